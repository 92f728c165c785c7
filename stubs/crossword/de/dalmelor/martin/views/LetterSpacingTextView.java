package de.dalmelor.martin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for the maker's views library: a TextView whose letter spacing is given in dp
 * rather than in ems.
 */
public class LetterSpacingTextView extends TextView
{
	public LetterSpacingTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setLetterSpacing(float spacing)
	{
		super.setLetterSpacing(spacing * getResources().getDisplayMetrics().density / getTextSize());
	}
}
