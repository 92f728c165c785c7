package com.mh.uxword;

import android.os.Bundle;
import android.util.Log;

import com.mh.mainlib.AdPlacement;
import com.mh.mainlib.impl.XUserSaver;
import com.mh.oldversionlib.BaseActivity;
import com.mh.oldversionlib.R;
import com.mh.oldversionlib.fragments.FragPreview;
import com.mh.oldversionlib.fragments.FragView;
import com.mh.oldversionlib.impl.XUserLoader;
import com.mh.xwordlib.interfaces.XPreviewUpdate;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XUserSettings;

import de.torvivex.ads.interfaces.AdDelegate;

import java.io.IOException;

/**
 * The start: loads the user settings, shows the previews of the recent set and opens the chosen
 * puzzle. It is also the fragments' AdDelegate, a stand-in that shows no ads.
 */
public class MainActivity extends BaseActivity implements AdDelegate {

    public static final String TAG = "MainActivity";

    private XUserSettings user;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            user = new XUserLoader().load(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate(savedInstanceState);

        // After a restart the fragment manager brings back the fragments itself.
        if (savedInstanceState == null) {
            addFragment(FragPreview.getInstance(user.getRecentPreviewIndex()), R.id.container, false, FragPreview.TAG);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            new XUserSaver(this).save(user);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public XUserSettings getUser() {
        return user;
    }

    @Override
    public void onPreviewSelected(final XProgress progress, final XPreviewUpdate update) {
        addFragment(FragView.getInstance(progress.index()), R.id.container, true, FragView.TAG);
    }

    @Override
    public void showInterstitial(final AdPlacement placement, final boolean b) {
        // Ads stand-in: no ad service is linked, so nothing is shown.
        Log.d(TAG, "Interstitial " + placement);
    }
}
