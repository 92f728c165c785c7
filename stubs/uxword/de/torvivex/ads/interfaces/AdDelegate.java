package de.torvivex.ads.interfaces;

import com.mh.mainlib.AdPlacement;

/**
 * Stand-in for the maker's ads library (the ad service is not rebuilt): the host activity that
 * shows interstitial ads for a placement.
 */
public interface AdDelegate {

    void showInterstitial(AdPlacement placement, boolean force);
}
