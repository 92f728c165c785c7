package de.dalmelor.martin.displayhelper;

import android.app.Activity;
import android.util.DisplayMetrics;

import de.dalmelor.martin.logger.Logger;

/**
 * Stands in for the maker's display helper library: reads the screen's size and density.
 */
public class DisplayHelper
{
	private static DisplayMetrics getMetrics(Activity activity)
	{
		return activity.getResources().getDisplayMetrics();
	}

	public static void logDisplayInfo(Activity activity)
	{
		DisplayMetrics dm = getMetrics(activity);
		Logger.log("Display", dm.widthPixels + "x" + dm.heightPixels + " px, density " + dm.density);
	}

	/**
	 * Width in pixels.
	 */
	public static float getScreenWidth(Activity activity)
	{
		return getMetrics(activity).widthPixels;
	}

	public static float getScreenDensity(Activity activity)
	{
		return getMetrics(activity).density;
	}
}
