package de.dalmelor.martin.market;

/**
 * Stands in for the maker's market library: the app stores the app can be built for.
 */
public class Market
{
	public enum MarketNames
	{
		GOOGLE, AMAZON
	}
}
