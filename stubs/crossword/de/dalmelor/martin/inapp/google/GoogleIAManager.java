package de.dalmelor.martin.inapp.google;

import android.app.Activity;
import android.content.Intent;

import de.dalmelor.martin.inapp.ErrorCode;
import de.dalmelor.martin.inapp.IAListener;
import de.dalmelor.martin.inapp.IASource;

/**
 * Stand-in for the maker's Google Play billing manager (billing is not rebuilt): it always answers
 * unpaid. Nothing is owned, so onIsPremium is never called; a purchase ends with an error.
 */
public class GoogleIAManager
{
	private IAListener listener;

	public GoogleIAManager(Activity activity, IASource source, IAListener listener)
	{
		this.listener = listener;
	}

	public void buyPremium(Activity activity, String sku)
	{
		listener.onStartPurchase();
		listener.onError(ErrorCode.BILLING_UNAVAILABLE, sku);
		listener.onFinishPurchase();
	}

	public boolean handleResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void close()
	{
	}
}
