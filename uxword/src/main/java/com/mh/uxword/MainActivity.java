package com.mh.uxword;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.mh.mainlib.AdPlacement;
import com.mh.mainlib.ProgressListener;
import com.mh.mainlib.impl.XUserSaver;
import com.mh.mainlib.views.progress.XProgressView;
import com.mh.oldversionlib.BaseActivity;
import com.mh.oldversionlib.R;
import com.mh.oldversionlib.fragments.FragPreview;
import com.mh.oldversionlib.fragments.FragView;
import com.mh.oldversionlib.impl.XUserLoader;
import com.mh.oldversionlib.legacy.CacheConversion;
import com.mh.uxword.notifications.MainActivityNotificationManager;
import com.mh.xwordlib.impl.XIndexLoaderImpl;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.impl.XWordMapper;
import com.mh.xwordlib.interfaces.XPreviewUpdate;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XUserSettings;

import de.torvivex.ads.interfaces.AdDelegate;

import java.io.IOException;

/**
 * The start: loads the user settings, converts progress saved by older versions, shows the
 * previews of the recent set, opens the chosen puzzle and sets the daily clue notification. It
 * is also the fragments' AdDelegate, a stand-in that shows no ads.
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

        // Progress of older versions is converted first: AsyncTasks run one after another, so the
        // previews load after it.
        if (!getSharedPreferences(CacheConversion.SAVESTRING, MODE_PRIVATE).getAll().isEmpty()) {
            new ConversionTask().execute();
        }
        // A daily clue notification; setting it again replaces the alarm set before.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, MainActivityNotificationManager.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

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
    public void showInterstitial(final AdPlacement placement, final boolean force) {
        // Ads stand-in: no ad service is linked, so nothing is shown.
        Log.d(TAG, "Interstitial " + placement);
    }

    /**
     * Converts the old cache of every language and difficulty, showing its progress on the loading
     * overlay.
     */
    private class ConversionTask extends AsyncTask<Void, Float, Void> implements ProgressListener {

        private final XProgressView progressView = (XProgressView) findViewById(R.id.loadingProgress);
        private final int languageCount = getResources().getStringArray(R.array.available_languages_short).length;

        @Override
        protected Void doInBackground(final Void... params) {
            final int[] languageIds = new int[languageCount];
            for (int i = 0; i < languageCount; i++) languageIds[i] = i;
            try {
                new CacheConversion(new XProgressManager(MainActivity.this), new XIndexLoaderImpl(MainActivity.this),
                        new XWordMapper(MainActivity.this), MainActivity.this).convert(languageIds, new int[] { 0, 1, 2 }, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgress(final float progress) {
            publishProgress(progress);
        }

        @Override
        protected void onProgressUpdate(final Float... values) {
            progressView.setProgress(values[0]);
        }
    }
}
