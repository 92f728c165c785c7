package de.dalmelor.martin.ratingbox;

import android.app.AlertDialog;
import android.app.Activity;

import de.dalmelor.martin.market.Market;

/**
 * Stand-in for the maker's rating service (the app store is not reached): a plain prompt asking
 * for a rating, whose buttons only close it.
 */
public class RatingBox
{
	private static RatingBox instance;

	public static RatingBox getInstance()
	{
		if (instance == null)
			instance = new RatingBox();
		return instance;
	}

	public void showRatingBox(Activity activity, Market.MarketNames market)
	{
		new AlertDialog.Builder(activity).setMessage("Rate this app?").setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show();
	}
}
