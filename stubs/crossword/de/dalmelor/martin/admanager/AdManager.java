package de.dalmelor.martin.admanager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dalmelor.martin.logger.Logger;
import de.dalmelor.martin.market.Market;

/**
 * Stand-in for the maker's ad library (ads are not rebuilt): the banner is a grey placeholder
 * labelled "Ad" in the given container, interstitials are only logged.
 */
public class AdManager
{
	private static AdManager instance;
	private TextView banner;

	public static AdManager getInstance()
	{
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void showBanner(Activity activity, Market.MarketNames market, int containerId, int unused)
	{
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		if (container == null || (banner != null && banner.getParent() == container))
			return;
		remove();
		banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
		container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showInterstitial(Activity activity, Market.MarketNames market, long minInterval, int unused)
	{
		Logger.log("AdManager", "interstitial (stand-in, nothing shown)");
	}

	public void remove()
	{
		if (banner != null && banner.getParent() != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		banner = null;
	}
}
