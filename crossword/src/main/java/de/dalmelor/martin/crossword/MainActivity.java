/*
 * Hosts the app's fragments, starting with FragMenu, and manages ads and the in-app purchase that
 * removes them. onCreate sets up the start counter, logging and bug reports, and creates the
 * purchase manager for the Google market. The purchase listener fills mapPremium, and
 * areAdsRemoved reads it to decide whether onResume shows a banner or collapses the ad area. The
 * static market, isPaid and startCounter fields are shared with the fragments, which read them to
 * decide on interstitials.
 */
package de.dalmelor.martin.crossword;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;

import de.dalmelor.martin.admanager.AdManager;
import de.dalmelor.martin.bugreports.BugReport;
import de.dalmelor.martin.displayhelper.DisplayHelper;
import de.dalmelor.martin.fragmenthelper.FragmentHelper;
import de.dalmelor.martin.inapp.ErrorCode;
import de.dalmelor.martin.inapp.IAListener;
import de.dalmelor.martin.inapp.IASource;
import de.dalmelor.martin.inapp.google.GoogleIAManager;
import de.dalmelor.martin.logger.Logger;
import de.dalmelor.martin.market.Market;
import de.dalmelor.martin.newsbox.NewsBox;
import de.torvivex.kreuzwortraetsel.R;

import java.util.HashMap;

import startcounter.StartCounter;

public class MainActivity extends FragmentActivity
{
	public static final String debugTag = MainActivity.class.getName();

	public static final String FB_API = "YOUR_FACEBOOK_APP_ID";

    public static final Market.MarketNames market = Market.MarketNames.GOOGLE;
    /**
     * True for every market except GOOGLE; with market set to GOOGLE it is false, so ads and the
     * remove-ads item are active.
     */
    public static final boolean isPaid = !(market == Market.MarketNames.GOOGLE);
	private GoogleIAManager iaManager;
	/**
	 * Sent with each purchase and checked again in verifyDeveloperPayload.
	 */
	private static final String PAYLOAD = debugTag;
	private static final String SKU_REMOVE_ADS = "remove_ads";
	/**
	 * Reassigned on every onCreate and read statically by FragView; a count() of 1 is treated as
	 * the first start, which suppresses news and interstitials.
	 */
	public static StartCounter startCounter;
	private String[] skuPremium = new String[] {SKU_REMOVE_ADS};
	private String[] skuSubscriptions = null;
	private String[] skuConsumable = null;
	/**
	 * Keyed by purchase ID. onIsPremium only ever stores true, so an absent key means not bought.
	 */
	private HashMap<String, Boolean> mapPremium = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> mapSubscription = new HashMap<String, Boolean>();
	private HashMap<String, Integer> mapConsumables = new HashMap<String, Integer>();

	/**
	 * Tells the purchase manager which products exist; only the single premium SKU is offered, and
	 * the subscription and consumable lists are null.
	 */
	IASource iaSource = new IASource()
	{
		@Override
		public String[] getSKUPremium ()
		{
			return skuPremium;
		}

		@Override
		public String[] getSKUSubscription ()
		{
			return skuSubscriptions;
		}

		@Override
		public String[] getSKUConsumable ()
		{
			return skuConsumable;
		}

		@Override
		public String getBase64EncodedPublicKey ()
		{
			return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		}
	};

	IAListener iaListener = new IAListener()
	{
		@Override
		public void onError (ErrorCode errorCode, String message)
		{
			Toast.makeText(MainActivity.this, errorCode.getErrorText() + " " + message, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onIsPremium (String purchaseID)
		{
			mapPremium.put(purchaseID, true);
			// Collapses the ads right away once the remove-ads purchase is reported, not only on
			// the next resume.
			if (areAdsRemoved())
			{
				removeAds();
			}
		}

		@Override
		public String getPayload ()
		{
			return PAYLOAD;
		}

		@Override
		public void onStartPurchase ()
		{
		}

		@Override
		public void onFinishPurchase ()
		{
		}

		@Override
		public boolean verifyDeveloperPayload (String payload)
		{
			// A null payload fails instead of throwing.
			return payload != null && payload.equals(PAYLOAD);
		}

		@Override
		public void onHasSubscription (String purchaseID)
		{
		}

		@Override
		public void onConsumed (String purchaseID)
		{
		}

		@Override
		public void onRevoked (String purchaseID)
		{
		}
	};


	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startCounter = new StartCounter(this);

		Logger.enable();
		BugReport.enableReports(this);
		NewsBox.setTestMode(false);
		DisplayHelper.logDisplayInfo(this);

		setContentView(R.layout.activity_main);

		// Only on first creation; after recreation the fragment manager restores its own
		// fragments. An existing FragMenu with the tag is reused rather than duplicated.
		if (savedInstanceState == null)
		{
			FragMenu frag = (FragMenu) getSupportFragmentManager().findFragmentByTag(FragMenu.debugTag);
			if (frag == null)
				frag = new FragMenu();
			FragmentHelper.replaceSupportFragment(this, frag, R.id.llMain, false, FragMenu.debugTag);
		}

		// The null check keeps an existing manager from being replaced.
		if (market == Market.MarketNames.GOOGLE && iaManager == null)
			iaManager = new GoogleIAManager(this, iaSource, iaListener);
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		AdManager.getInstance().remove();
		if (iaManager != null)
			iaManager.close();
		Logger.log(debugTag, "onDestroy");
	}

	@Override
	public void onResume ()
	{
		super.onResume();

		// News is shown on every start except the first.
		if (startCounter.count() != 1)
		{
			NewsBox.getInstance().showNextNews(this, market);
		}

		if (!isPaid)
		{
			// In an unpaid build the banner is shown only when ad removal has not been bought.
			if (areAdsRemoved())
			{
				removeAds();
			}
			else
				AdManager.getInstance().showBanner(this, market, R.id.rlAds, 13);
		}

		AppEventsLogger.activateApp(this, FB_API);
		Logger.log(debugTag, "onResume");
	}

	public void buyRemoveAds ()
	{
		if (iaManager != null)
		{
			// The same SKU string as SKU_REMOVE_ADS; nothing happens when no purchase manager
			// exists.
			iaManager.buyPremium(this, "remove_ads");
		}
	}

	/**
	 * Always false for the AMAZON market. Otherwise it stays false until onIsPremium has stored
	 * "remove_ads".
	 */
	public boolean areAdsRemoved ()
	{
		if (market == Market.MarketNames.AMAZON)
			return false;

		boolean ret = false;
		Boolean hasAds = mapPremium.get("remove_ads");
		if (hasAds != null)
		{
			ret = hasAds;
			Logger.log("Has ads", Boolean.toString(ret));
		}

		return ret;
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if (iaManager != null)
		{
			// Purchase results go to the purchase manager first, and the superclass only sees
			// results it did not handle.
			if (!iaManager.handleResult(requestCode, resultCode, data))
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity, menu);
		if (isPaid)
			menu.findItem(R.id.menu_remove_ads).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		// The item is hidden in a paid build, and in an unpaid one once ad removal has been
		// bought.
		if (isPaid)
			menu.findItem(R.id.menu_remove_ads).setVisible(false);
		else
			menu.findItem(R.id.menu_remove_ads).setVisible(!areAdsRemoved());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_remove_ads:
				if (!areAdsRemoved())
					buyRemoveAds();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shrinks the ad container to a height of 1 after removing the ads. On Honeycomb and later it
	 * rebuilds the menu so onPrepareOptionsMenu can hide the remove-ads item.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void removeAds ()
	{
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rlAds);
		if (adContainer != null)
		{
			AdManager.getInstance().remove();
			adContainer.getLayoutParams().height = 1;
			ViewGroup parent = (ViewGroup) adContainer.getParent();
			if (parent != null)
			{
				parent.invalidate();
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			invalidateOptionsMenu();
	}
}
