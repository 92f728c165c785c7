package de.dalmelor.martin.fragmenthelper;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Stands in for the maker's fragment helper library: swaps fragments and sets the action bar.
 */
public class FragmentHelper
{
	public static void replaceSupportFragment(FragmentActivity activity, Fragment fragment, int containerId, boolean addToBackStack, String tag)
	{
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment, tag);
		if (addToBackStack)
			transaction.addToBackStack(tag);
		transaction.commit();
	}

	public static void setTitle(Activity activity, int titleId)
	{
		activity.setTitle(titleId);
	}

	public static void setTitle(Activity activity, String title)
	{
		activity.setTitle(title);
	}

	public static void enableHomeButton(Activity activity)
	{
		setHomeButton(activity, true);
	}

	public static void disableHomeButton(Activity activity)
	{
		setHomeButton(activity, false);
	}

	private static void setHomeButton(Activity activity, boolean enabled)
	{
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null)
		{
			actionBar.setHomeButtonEnabled(enabled);
			actionBar.setDisplayHomeAsUpEnabled(enabled);
		}
	}
}
