/*
 * Represents one clue: the position of its question, the span of grid cells its answer fills, the
 * solution and the user's answer. The cells are shared with crossing entries, so writing an answer
 * here changes letters that crossing entries also show. The answer state is not stored; it is
 * derived from the cells each time it is asked for.
 */
package de.dalmelor.martin.crossword;

import android.graphics.Point;

import de.dalmelor.martin.logger.Logger;

import java.util.ArrayList;

public class CrossEntry 
{
	public static final String debugTag = "CrossViewEntry";
	
	public int defx,defy;
	public int fromx,fromy;
	public int tox,toy;
	public ArrayList<CrossCell> cells = new ArrayList<CrossCell>();
	public String question;
	public String[] questionBroken;
	public String userAnswer;
	public String answer;
	public int arrow;
	
	public CrossEntry(int defx, int defy, int fromx, int fromy, int tox,	int toy, String question, String answer,int arrow) 
	{
		this.defx = defx;
		this.defy = defy;
		this.fromx = fromx;
		this.fromy = fromy;
		this.tox = tox;
		this.toy = toy;
		this.question = question;
		this.questionBroken = this.question.split("#");
		this.answer = answer;
		this.arrow = arrow;
		this.userAnswer = null;
		

		Logger.log("Data", defx+"/"+defy+" | "+fromx+"/"+fromy+" | "+tox+"/"+toy+" | "+question+"/"+answer+" | "+ userAnswer);
		
	}
	
	
	/**
	 * Returns the state of the first cell that is NONE or WRONG, and CORRECT otherwise; an entry
	 * with no cells counts as CORRECT.
	 */
	public AnswerState getAnswerState() 
	{
		AnswerState baseState = AnswerState.CORRECT;
		
		for(CrossCell cell:cells)
		{
			if((cell.getAnswerState() == AnswerState.NONE) || (cell.getAnswerState() == AnswerState.WRONG)) 
			{ 
				baseState = cell.getAnswerState(); 
				break;
			}
		}
		
		return baseState;
	}
	public void setSelection(boolean isSelected)
	{
		for(CrossCell cell:cells)
		{
			cell.setSelection(isSelected);
		}
	}
	
	/**
	 * Returns null when no answer is set or the answer is shorter than index+1.
	 */
	public String getAnswerCharAtIndex(int index) 
	{
		String result = null;
		try
		{
			result = String.valueOf(userAnswer.charAt(index));
		}
		catch(IndexOutOfBoundsException e){}
		catch(NullPointerException n){}
		return result;
	}
	/**
	 * Shows the letters of correct cells and underscores elsewhere, for example "H_U_".
	 */
	public String getHint()
	{
		String prompt = "";
		for(CrossCell cell:cells)
		{
			if(cell.getAnswerState() == AnswerState.CORRECT)
			{
				prompt += cell.getContent(0)[0];
			}
			else
			{
				prompt += "_";
			}
		}
		
		return prompt;
	}
	public boolean isCorrect(String userAnswer) 
	{
		return (answer.equalsIgnoreCase(userAnswer));
	}
	
	/**
	 * Writes each letter of userAnswer into the matching cell; positions past its end get null.
	 */
	public void updateCells() 
	{
		int index = 0;
		
		for(CrossCell cell: cells)
		{
			cell.setContent(getAnswerCharAtIndex(index));
			index++;
		}
	}
	
	public void setAnswer(String answer) 
	{
		userAnswer = answer;
		updateCells();		
	}
	public void clearAnswer()
	{
		userAnswer = null;
		updateCells();		
	}
	public void solve()
	{
		this.userAnswer = answer;
		updateCells();
	}
	
	/**
	 * A "-#" joins a hyphenated break and a plain "#" becomes a space: "Tele-#phone#pole" gives
	 * "Telephone pole".
	 */
	public String getDisplayText()
	{
		return question.replace("-#", "").replace("#", " ");
	}
	public String getLetterCount()
	{
		return "("+answer.length()+")";
	}
	/**
	 * True for the question cell or any cell of the span. For a horizontal entry fromy equals toy,
	 * so the column test matches only the first cell and the row test covers the rest.
	 */
	public boolean containsPoint(Point point) 
	{
		return (defx == point.x && defy == point.y)
		|| (
				(fromx == point.x)
				&&
				(point.y >= fromy)
				&&
				(point.y <= toy)
			)
		||
			(
				(fromy == point.y)
				&&
				(point.x >= fromx)
				&&
				(point.x <= tox)
			);
	}

	public enum AnswerState
	{
		NONE,WRONG,CORRECT
	}

}
