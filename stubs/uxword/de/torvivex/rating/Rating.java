package de.torvivex.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.torvivex.utilslib.market.Market;

/**
 * Stand-in for the maker's rating library: remembers in the preferences whether the user has
 * rated (or declined to), and opens the app's page in the market.
 */
public class Rating {

    private static final String PREFS = "rating";
    private static final String KEY_RATED = "rated";

    private Market market;

    public Rating(Market market) {
        this.market = market;
    }

    public boolean isRated(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
    }

    /**
     * Marks the app as rated, so isRated answers true from now on.
     */
    public void rate(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply();
    }

    public void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market.detailsUri(context.getPackageName())));
        context.startActivity(intent);
    }
}
