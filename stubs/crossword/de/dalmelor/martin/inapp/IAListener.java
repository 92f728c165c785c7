package de.dalmelor.martin.inapp;

/**
 * Stand-in for the maker's in-app billing library: what the billing manager reports to the app.
 */
public interface IAListener
{
	void onError(ErrorCode errorCode, String message);

	void onIsPremium(String purchaseID);

	String getPayload();

	void onStartPurchase();

	void onFinishPurchase();

	boolean verifyDeveloperPayload(String payload);

	void onHasSubscription(String purchaseID);

	void onConsumed(String purchaseID);

	void onRevoked(String purchaseID);
}
