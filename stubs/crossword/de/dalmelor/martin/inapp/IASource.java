package de.dalmelor.martin.inapp;

/**
 * Stand-in for the maker's in-app billing library: what the app sells (null: none of that kind).
 */
public interface IASource
{
	String[] getSKUPremium();

	String[] getSKUSubscription();

	String[] getSKUConsumable();

	String getBase64EncodedPublicKey();
}
