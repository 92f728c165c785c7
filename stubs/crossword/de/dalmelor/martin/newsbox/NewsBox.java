package de.dalmelor.martin.newsbox;

import android.app.Activity;

import de.dalmelor.martin.logger.Logger;
import de.dalmelor.martin.market.Market;

/**
 * Stand-in for the maker's news service (not rebuilt): there is no news to show.
 */
public class NewsBox
{
	private static NewsBox instance;

	public static void setTestMode(boolean testMode)
	{
	}

	public static NewsBox getInstance()
	{
		if (instance == null)
			instance = new NewsBox();
		return instance;
	}

	public void showNextNews(Activity activity, Market.MarketNames market)
	{
		Logger.log("NewsBox", "no news (stand-in)");
	}
}
