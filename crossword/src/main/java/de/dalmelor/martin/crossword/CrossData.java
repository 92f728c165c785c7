/*
 * Loads one crossword puzzle from an asset file, builds a grid of shared cells from its entries,
 * and serves as both the data source for the grid view and the handler of its taps and text input.
 * Construction reads the file, migrates any older stored progress, and then restores user answers
 * through the CrossDataSource, which also decides the play mode. A tap resolves to an entry that
 * becomes currentSelection. Typed, cleared or solved answers update that entry's cells, after
 * which progress is recomputed, reported to the progress listener and saved back through the data
 * source.
 */
package de.dalmelor.martin.crossword;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;

import de.dalmelor.martin.crossword.CrossEntry.AnswerState;
import de.dalmelor.martin.logger.Logger;
import de.torvivex.kreuzwortraetsel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class CrossData implements CrossViewDataSource,ViewInputListener,CrossViewSelectionListener
{
	/**
	 * Bundle keys used by saveToBundle, save and load; the data source sees the same keys in
	 * onSave and onLoad.
	 */
	public static final String PREF_ID = "ID";
	public static final String PREF_DIFFICULTY = "Difficulty";
	public static final String PREF_LANGUAGE = "Language";
	public static final String PREF_SOLUTIONS = "solutionStrings";
	public static final String PREF_SOLUTIONS_NEEDED = "solutionsNeeded";
	public static final String PREF_PROGRESS_USER = "progressUser";
	public static final String PREF_PROGRESS_SOLUTIONS = "progressSolutions";

	public static final String PREF_CURRENT_SELECTION = "currentSelection";

	public enum CellType
	{
		NONE, ANSWER, SINGLEQUESTION, DOUBLEQUESTION
	}

	/**
	 * Puzzle identity, checked in the constructor (id and difficulty at least 1, language at least
	 * 0); together these values pick the asset file and key the saved progress.
	 */
	private int id,difficulty,language;

	private Point size;

	private InputRequestListener inputRequestListener;

	private CrossDataSource crossDataSource;
	private ArrayList<CrossEntry> entries;
	/**
	 * Grid indexed [x][y]; positions that no entry covers stay null. Crossing entries hold the
	 * same CrossCell object at their intersection.
	 */
	private CrossCell[][] cells;
	/**
	 * Entry chosen by the last tap, or null; typing, clearing and solving all act on it.
	 */
	private CrossEntry currentSelection;
	private ProgressUpdateListener progressUpdateListener;

	/**
	 * Percentages computed by updateProgress; in the mode that allows wrong entries,
	 * progressSolutions stays 0.
	 */
	private float progressUser,progressSolutions;

	/**
	 * Number of times the solution button was used; it is restored by load and subtracted when
	 * progressSolutions is computed.
	 */
	private int solutionsNeeded;

	/**
	 * Text typed but not yet committed; null when nothing is being entered.
	 */
	private String displayText = null;

	/**
	 * Throws IOException if the asset cannot be opened; number format errors from a malformed file
	 * propagate as unchecked exceptions.
	 */
	public CrossData(Context ctx,int id,int difficulty,int language,CrossDataSource crossDataSource) throws IOException
	{
		if(id<=0)throw new IllegalArgumentException("Id must be >=1");
		if(difficulty<=0)throw new IllegalArgumentException("Difficulty "+difficulty+ "not allowed, EASY = 1, MEDIUM = 2, HARD = 3");
		if(language<0) throw new IllegalArgumentException("Language "+language+" not allowed, must be >=0");
		this.id = id;
		this.difficulty = difficulty;
		this.language = language;

		// The data source must be set before reading, because readFileContent ends by migrating
		// and loading answers through it.
		setCrossDataSource(crossDataSource);

		readFileContent(ctx);
	}

	public void setProgressUpdateListener(ProgressUpdateListener updateListener)
	{
		if(updateListener != null)
		{
			progressUpdateListener = updateListener;
			// Pushes the current progress at once, so a listener attached after construction is
			// not left without values.
			updateProgress();
		}
	}

	public void setInputRequestListener(InputRequestListener inputListener)
	{
		inputRequestListener = inputListener;
	}

	private void setCrossDataSource(CrossDataSource crossDataSource)
	{
		this.crossDataSource = crossDataSource;
	}

	/**
	 * For example, language 1, difficulty 2 and id 14 select the second short language code
	 * followed by _2_14.dat.
	 */
	private String getFileName(Context ctx)
	{
		// asset name: <language>_<difficulty>_<id>.dat
		// first line holds the size [x,y]; every further line: [defx,defy] [fromx,fromy] [tox,toy] [arrow] [question] [answer]

		return ctx.getResources().getStringArray(R.array.available_languages_short)[this.language]+"_"+difficulty+"_"+id+".dat";
	}

	/**
	 * Only the puzzle identity is stored; the Bundle constructor rebuilds everything else from the
	 * asset and the data source.
	 */
	public void saveToBundle(Bundle outState)
	{
		outState.putInt(PREF_ID, id);
		outState.putInt(PREF_DIFFICULTY, difficulty);
		outState.putInt(PREF_LANGUAGE, language);
	}

	/**
	 * Missing keys read as 0, which the main constructor rejects for id and difficulty.
	 */
	public CrossData(Context ctx,Bundle savedInstanceState,CrossDataSource crossDataSource) throws IOException
	{
		this(ctx,
				savedInstanceState.getInt(PREF_ID),
				savedInstanceState.getInt(PREF_DIFFICULTY),
				savedInstanceState.getInt(PREF_LANGUAGE),
				crossDataSource);
	}


	private void readFileContent(Context ctx) throws IOException
	{
		String fileName = getFileName(ctx);

		// The reader is closed once the entries are read, or when reading them fails.
		BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getAssets().open(fileName),"UTF-8"));
		try
		{
			String line = br.readLine();

			// The first line gives the grid width and height; for example, [10,12] yields
			// Point(10,12).
			String[] sa = parseInputString(line,0,true);

			size = new Point(Integer.valueOf(sa[0]).intValue(),Integer.valueOf(sa[1]).intValue());

			entries = new ArrayList<CrossEntry>();

			// Reading stops at the end of the file or at the first empty line.
			while(((line = br.readLine()) != null) && (line.length()>0))
			{
				sa = parseInputString(line,0,true);

				int defx = Integer.valueOf(sa[0]);
				int defy = Integer.valueOf(sa[1]);

				sa = parseInputString(line,1,true);

				int fromx = Integer.valueOf(sa[0]);
				int fromy = Integer.valueOf(sa[1]);

				sa = parseInputString(line,2,true);

				int tox = Integer.valueOf(sa[0]);
				int toy = Integer.valueOf(sa[1]);

				// Groups 3 to 5 are read without comma splitting, and only sa[0] is used.
				sa = parseInputString(line,3,false);

				int arrow = Integer.valueOf(sa[0]);

				sa = parseInputString(line,4,false);

				String question = sa[0];

				sa = parseInputString(line,5,false);

				String answer = sa[0];

				entries.add(new CrossEntry(defx,defy,fromx,fromy,tox,toy,question,answer,arrow));
			}
		}
		finally
		{
			br.close();
		}

		// The grid can only be built after all entries are read, because its size comes from the
		// first line.
		cells = new CrossCell[size.x][size.y];

		for(CrossEntry entry : entries)
		{
			// When two entries share a def position, the first entry creates the question cell and
			// the second is added to it.
			if(cells[entry.defx][entry.defy] == null)
			{
				cells[entry.defx][entry.defy] = CrossCell.newQuestion(entry);
			}
			else
			{
				cells[entry.defx][entry.defy].addQuestion(entry);
			}

			// Walks the answer span; for a horizontal entry fromy equals toy, so only x varies,
			// and the reverse holds for a vertical one. index counts letters, so the answer must
			// be at least as long as the span. A cell that a crossing entry already created is
			// reused rather than replaced.
			int index = 0;
			for(int xPos = entry.fromx;xPos<=entry.tox;xPos++)
			{
				for(int yPos = entry.fromy;yPos<=entry.toy;yPos++)
				{
					if(cells[xPos][yPos] == null)
					{
						// Each new cell gets its solution letter and the user letter, which is
						// null here because no answer has been loaded yet.
						cells[xPos][yPos] = CrossCell.newAnswer(String.valueOf(entry.answer.charAt(index)),entry.getAnswerCharAtIndex(index));
					}
					entry.cells.add(cells[xPos][yPos]);
					index++;
				}
			}

		}
		// Migration runs before load because it may save migrated answers through the data source,
		// and load then reads them back. Both need the cells built above, since setting an answer
		// writes into them.
		updateFromOldVersion(ctx);
		load();
	}
	/**
	 * The pending input text is cleared as well, because it belonged to the entry being
	 * deselected.
	 */
	private void deselect(CrossEntry entryToDeselect)
	{
		if(entryToDeselect != null)
		{
			entryToDeselect.setSelection(false);
			displayText = null;
		}
	}


	/**
	 * Entries already CORRECT can be picked only where finished entries may be reselected (expert
	 * mode). If two entries cross at the tapped
	 * cell, the one not already selected wins, so repeated taps switch between them. If nothing
	 * matches, the result is null.
	 */
	public CrossEntry selectEntryByPoint(Point clickedPoint,CrossEntry entryAlreadySelected)
	{
		boolean reselectSelectedEntry = true;
		if(crossDataSource!=null) reselectSelectedEntry = crossDataSource.allowSelectedEntryReselection(); 
		
		boolean reselectFinishedEntry = true;
		if(crossDataSource!=null) reselectFinishedEntry = crossDataSource.allowFinishedEntryReselection(); 
		
		ArrayList<CrossEntry> crossEntriesEntered = new ArrayList<CrossEntry>();

		for(CrossEntry crossEntry:entries)
		{
			if(crossEntry.containsPoint(clickedPoint))
			{
				if(crossEntry.getAnswerState() != AnswerState.CORRECT || reselectFinishedEntry) 
					crossEntriesEntered.add(crossEntry);
			}

		}

		if(crossEntriesEntered.size() == 1)
		{
			return crossEntriesEntered.get(0);
		}
		else
		{
			for(CrossEntry crossEntry : crossEntriesEntered)
			{

				if(crossEntry != entryAlreadySelected && (crossEntry.getAnswerState() != AnswerState.CORRECT || reselectFinishedEntry))
				{
					return select(crossEntry,entryAlreadySelected);
				}
			}
		}

		return select(null,null);
	}

	/**
	 * Marks and returns entryToSelect; when that is null it falls back to crossEntrySelected, so
	 * select(null,null) returns null.
	 */
	private CrossEntry select(CrossEntry entryToSelect, CrossEntry crossEntrySelected)
	{
		CrossEntry selection = entryToSelect==null?crossEntrySelected:entryToSelect;
		if(selection!=null)	selection.setSelection(true);

		return selection;
	}


	/**
	 * Returns the comma-separated parts of the bracketed group number step (0-based) in a line.
	 * Example: for "[2,3] [1,4] [5,4] [1] [Q] [A]" with step 2, two ']' are skipped, leaving "
	 * [5,4] [1] [Q] [A]"; then "5,4" is cut out and split into {"5","4"}.
	 */
	public static String[] parseInputString(String input, int step,boolean splitByComma)
	{
		String[] retStrings = null;
		String inputStr = input;
		int start;

		for(int i = 0; i<step; i++)
		{
			start = inputStr.indexOf("]");
			inputStr = inputStr.substring(start + 1);
		}

		start = inputStr.indexOf("[");
		int end = inputStr.indexOf("]");

		// If a bracket is missing, the exception is printed and the uncut remainder is parsed
		// further.
		try
		{
			inputStr = inputStr.substring(start + 1,end);
		}
		catch(StringIndexOutOfBoundsException s)
		{
			s.printStackTrace();
		}


		// Scope with brackets
		start = inputStr.indexOf("(");
		end = inputStr.indexOf(")");

		if((start < 0) && (end < 0))
		{
			if(splitByComma)
			{
				retStrings = inputStr.split(",");

			}
			else
			{
				retStrings = new String[1];
				retStrings[0] = inputStr;
			}

		}
		else
		{
			// When parentheses are present, splitByComma is not consulted: the text is split at
			// commas only if its first comma lies outside the parentheses, and otherwise it is
			// returned whole.
			int pos = inputStr.indexOf(",");

			if((pos < start) || (pos > end))
			{
				retStrings = inputStr.split(",");
			}
			else
			{
				retStrings = new String[1];
				retStrings[0] = inputStr;
			}
		}

		return retStrings;
	}

	
	
	
	
	/**
	 * These lookups throw NullPointerException on a grid position without a cell, as declared;
	 * updateProgress catches that exception to skip empty positions.
	 */
	public int getArrowDirection(Point position, int level) throws NullPointerException
	{
		return cells[position.x][position.y].getArrowDirection(level);
	}

	public CellType getCellType(Point position) throws NullPointerException
	{
		return cells[position.x][position.y].getCellType();
	}

	public String[] getText(Point position, int question) throws NullPointerException
	{
		return cells[position.x][position.y].getContent(question);
	}

	public AnswerState getAnswerState(Point position) throws NullPointerException
	{
		return cells[position.x][position.y].getAnswerState();
	}

	public boolean isSelectedFirst(Point position) throws NullPointerException
	{
		return cells[position.x][position.y].isFirst(currentSelection);
	}



	/**
	 * difficulty is 1-based, so difficulty 2 picks the second name and gives, for example, "14.
	 * (<name>)".
	 */
	public String getLevelDescription(Context ctx)
	{
		String returnString;
		try
		{
			returnString = id + ". (" + ctx.getResources().getStringArray(R.array.difficulties)[difficulty-1] + ")";
		}
		catch(StringIndexOutOfBoundsException s)
		{
			s.printStackTrace();
			returnString = "" + id;
		}
		
		return returnString;
	}


	@Override
	public Point getSize()
	{
		return size;
	}

	@Override
	public void onPositionSelected(Point position)
	{

		// Passing the current selection lets a second tap on a crossing cell switch to the other
		// entry.
		CrossEntry entry = selectEntryByPoint(position,currentSelection);

		try
		{
			// When the tap matches nothing, entry is null: the old selection is deselected,
			// currentSelection becomes null and setSelection throws, and the catch below turns
			// that into a request to remove the input.
			if(entry != currentSelection)
			{
				deselect(currentSelection);
				currentSelection = entry;
				currentSelection.setSelection(true);
			}
			if(inputRequestListener != null && currentSelection != null)
			{
				inputRequestListener.onRequestInput(currentSelection);
			}
			if(progressUpdateListener != null)
			{
				progressUpdateListener.onAnswerEntering();
			}
		}
		catch(NullPointerException n)
		{
			inputRequestListener.onRemoveInput();
		}

	}

	@Override
	public void onAnswerEntered(String answer)
	{
		// When false entries are not allowed, only a correct answer is stored and the listener
		// receives onAnswer with the verdict; otherwise any answer is stored and no verdict is
		// sent.
		boolean correctOnly = false;
		if(crossDataSource != null)
		{
			correctOnly = !crossDataSource.allowFalseEntries();
		}
		boolean isCorrect = currentSelection.isCorrect(answer);

		if(!correctOnly)
			currentSelection.setAnswer(answer);
		else if(isCorrect)
			currentSelection.setAnswer(answer);

		displayText = null;

		// Marks the current entry's cells selected again after their content changed.
		select(null,currentSelection);

		updateProgress();

		// Every commit is saved, so progress is kept without a separate save call.
		save();

		if(progressUpdateListener != null && correctOnly) progressUpdateListener.onAnswer(isCorrect);
	}

	@Override
	public void onAnswerEntering(String answer)
	{

		displayText = answer;
		if(progressUpdateListener != null) progressUpdateListener.onAnswerEntering();
	}

	@Override
	public String getCurrentInput()
	{
		return displayText;
	}

	/**
	 * A single Point is reused across calls; callers receive the same object, and the next call
	 * overwrites it.
	 */
	private Point input = new Point();

	@Override
	public Point getInputPosition()
	{
		if(currentSelection == null)
		{
			return null;
		}
		else
		{
			input.set(currentSelection.fromx,currentSelection.fromy);
			return input;
		}
	}

	@Override
	public boolean getInputDirection()
	{
		// True when the entry spans more rows than columns, that is, when it runs downward: from
		// (2,1) to (2,5) gives 0 < 4.
		return (currentSelection!=null)&&(currentSelection.tox - currentSelection.fromx < currentSelection.toy - currentSelection.fromy);
	}

	/**
	 * Joins user answers in entry order with commas and writes <null> for unanswered entries, for
	 * example "HAUS,<null>,BAUM". The last entry is found by identity, so no trailing comma is
	 * added.
	 */
	private String saveString()
	{
		String userAnswersString = "";

		if(entries != null)
		{
			for(CrossEntry entry:entries)
			{
				userAnswersString += (entry.userAnswer==null?"<null>":entry.userAnswer);
				userAnswersString += ((entry == entries.get(entries.size() - 1))?"":",");
			}

			Logger.log("SaveString", userAnswersString);
		}

		return userAnswersString;
	}

	/**
	 * Restores answers by position, so it relies on entries being in the same file order as when
	 * they were saved.
	 */
	private void loadFromSaveString(String s)
	{
		if(s != null)
		{
			String[] sArray = s.split(",");

			Logger.log("Strings",""+sArray.length);

			Logger.log("Entries",""+entries.size());

			int index = 0;

			for(CrossEntry entry : entries)
			{
				if(!sArray[index].equalsIgnoreCase("<null>"))
				{
					Logger.log("Loading",sArray[index]);
					entry.setAnswer(sArray[index]);
				}

				index++;
			}
		}
	}

	/**
	 * Sends the identity together with the answers and progress, so the data source can store each
	 * puzzle separately.
	 */
	private void save()
	{
		if(crossDataSource!=null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt(PREF_ID, id);
			bundle.putInt(PREF_DIFFICULTY, difficulty);
			bundle.putInt(PREF_LANGUAGE, language);

			bundle.putInt(PREF_SOLUTIONS_NEEDED, solutionsNeeded);
			bundle.putString(PREF_SOLUTIONS, saveString());

			bundle.putInt(PREF_PROGRESS_USER, (int)progressUser);
			bundle.putInt(PREF_PROGRESS_SOLUTIONS, (int)progressSolutions);
			crossDataSource.onSave(bundle);
		}
	}

	private void load()
	{
		// The bundle carries only the identity, and the data source fills in the rest. Absent keys
		// read as 0 and null, and a null answer string leaves all answers empty.
		if(crossDataSource!=null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt(PREF_ID, id);
			bundle.putInt(PREF_DIFFICULTY, difficulty);
			bundle.putInt(PREF_LANGUAGE, language);

			crossDataSource.onLoad(bundle);

			solutionsNeeded = bundle.getInt(PREF_SOLUTIONS_NEEDED);
			
			loadFromSaveString(bundle.getString(PREF_SOLUTIONS));
		}
		
		// Runs even without a data source, so the progress fields are always set.
		updateProgress();
	}

	private void updateProgress()
	{
		boolean correctOnly = false;
		if(crossDataSource != null)
		{
			correctOnly = !crossDataSource.allowFalseEntries();
		}
		// In correct-only mode progress counts entries; otherwise it counts letter cells.
		if(correctOnly)
		{
			Logger.log("Simple", "mode");
			int correct = 0;

			for(CrossEntry entry:entries)
			{
				if(entry.getAnswerState() == AnswerState.CORRECT)
				{
					correct++;
				}
			}

			// Integer arithmetic: with 3 of 8 entries correct and 1 solution used, progressUser is
			// 300/8 = 37 and progressSolutions is 200/8 = 25.
			progressUser = correct * 100 / (entries.size());
			progressSolutions = (correct - solutionsNeeded) * 100 / (entries.size());
			boolean finished = (correct == entries.size());


			// inform about progress change
			if(progressUpdateListener != null)
			{
				progressUpdateListener.onProgressUpdate(progressUser,progressSolutions,finished,solutionsNeeded);
			}
		}
		else
		{
			Logger.log("Expert", "mode");
			int correct;
			int amount;

			amount = 0;
			correct = 0;

			// Counting cells means a letter shared by two entries counts once. Empty positions
			// throw NullPointerException on getCellType, and the catch skips them.
			for(int i = 0; i < getSize().x; i++)
			{
				for(int j = 0; j < getSize().y; j++)
				{
					try
					{
						if(cells[i][j].getCellType() == CellType.ANSWER)
						{
							amount++;

							if(cells[i][j].getAnswerState() == AnswerState.CORRECT)
							{
								correct++;
							}
						}
					}
					catch(NullPointerException n)
					{
					}
				}
			}
			// For example, 45 correct out of 60 answer cells gives 75.
			progressUser = correct * 100 / amount;
			progressSolutions = 0;
			boolean finished = (correct == amount);

			// inform about progress change
			if(progressUpdateListener != null)
			{
				progressUpdateListener.onProgressUpdate(progressUser,0,finished,solutionsNeeded);
			}
		}

	}

	@Override
	public void onClearButton()
	{
        // Clears the entry's user answer and the letters in all its cells, including cells shared
        // with crossing entries.
        currentSelection.clearAnswer();
        updateProgress();
        save();
    }
	
	@Override
	public void onSolutionButton()
	{
		// Each use raises the count subtracted in progressSolutions, and the listener is told the
		// answer was correct.
		solutionsNeeded++;

		displayText = null;
        
		currentSelection.solve();
		
		select(null,currentSelection);
		
		updateProgress();
		
		save();
		
		if(progressUpdateListener != null) progressUpdateListener.onAnswer(true);
	}
	
	@Override
	public void onAnswerCancelled(String answer)
	{
		displayText = null;
	}

	@Override
	public boolean drawAsSelected(Point position)
	{
		// Includes the entry's question cell, because containsPoint also matches defx/defy.
		if(currentSelection!=null) return (currentSelection.containsPoint(position));
		return false;
	}

	/**
	 * Resets the solution count and every answer, then saves the empty state.
	 */
	public void clearSolutions()
	{
		solutionsNeeded = 0;
		
		for(CrossEntry crossEntry:entries)
		{
			crossEntry.clearAnswer();
		}
		
		updateProgress();
		save();
	}

	/**
	 * Runs once per puzzle: a flag in the per-puzzle preferences defaults to true, so on the first
	 * run the solution count and the per-answer solved flags are read from the package-wide
	 * preferences. Matching entries are solved and saved through the data source, and then the
	 * flag is cleared.
	 */
	public void updateFromOldVersion(Context ctx)
	{
		String prefID = "pref_" + language + "_" + difficulty + "_" + id;
		SharedPreferences oldPrefs = ctx.getSharedPreferences(ctx.getPackageName(),Context.MODE_PRIVATE);
		SharedPreferences prefs = ctx.getSharedPreferences(prefID,Context.MODE_PRIVATE);
		
		boolean needsUpdate = prefs.getBoolean("updatedCW",true);
		Logger.log("Needs Update",""+needsUpdate);
		
		if(!needsUpdate) return;
		
		solutionsNeeded = oldPrefs.getInt(language + "_"+difficulty+"_"+id+"_solutions",0);
		
		for(CrossEntry crossEntry:entries)
		{
			boolean isSolved = oldPrefs.getBoolean(language+"_"+difficulty+"_"+id+"_"+crossEntry.answer,false);
			Logger.log("Loading Entry "+language + "_"+difficulty+"_"+id+"_"+crossEntry.answer,"Solved : "+isSolved);
			if(isSolved) crossEntry.solve();
		}
		
		updateProgress();
		save();
		
		// commit writes synchronously; once the flag is false, later constructions return early at
		// the check above.
		prefs.edit().putBoolean("updatedCW",false).commit();
	}
	
	
}
