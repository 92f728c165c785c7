/*
 * Base activity that hosts fragments, the action bar, dialogs and a progress overlay for loading
 * crosswords. onCreate must run first: it sets the layout, finds the progress view and creates the
 * start counter. loadPreview records the index on the user settings and starts LoadPreviewTask.
 * That task loads an index list off the main thread, shows percentage progress on the overlay and
 * hands the loaded progress list to the listener. loadXWord records the index and builds an
 * XWordController. Subclasses supply the user settings and handle preview selection.
 */
package com.mh.oldversionlib;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mh.mainlib.DialogFactory;
import com.mh.mainlib.controller.DialogInterface;
import com.mh.mainlib.controller.XWordController;
import com.mh.mainlib.interfaces.ActionBarDelegate;
import com.mh.mainlib.views.progress.XProgressView;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XIndexLoaderImpl;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.impl.XWordLoaderImpl;
import com.mh.xwordlib.interfaces.UserDelegate;
import com.mh.xwordlib.interfaces.XPreviewListener;
import com.mh.xwordlib.interfaces.XPreviewSelectionListener;
import com.mh.xwordlib.interfaces.XPreviewUpdate;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XUserSettings;
import com.mh.xwordlib.interfaces.XWordListener;
import com.mh.xwordlib.interfaces.loader.LoadDelegate;
import com.mh.xwordlib.interfaces.loader.XIndexLoader;

import de.torvivex.utilslib.startcounter.StartCounter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity implements LoadDelegate, XPreviewSelectionListener, ActionBarDelegate,
	UserDelegate, DialogInterface {
	
	public static final String TAG = "BaseActivity";

	/**
	 * Paired with outAnims by index. Both arrays must be non-empty, because addFragment passes the
	 * shorter length to nextInt, which throws on 0.
	 */
	private int[] inAnims = new int[] { R.anim.frag_in };
	private int[] outAnims = new int[] { R.anim.frag_out };
	private XProgressView progressView;
	
	protected StartCounter startCounter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		progressView = (XProgressView) findViewById(R.id.loadingProgress);
		startCounter = new StartCounter(this);
	}

	protected void addFragment(final Fragment fragment, final int containerId, final boolean addBackstack, final String tag) {
		// Only indices present in both arrays can be drawn. With one entry in each, the index is
		// always 0.
		final int rndAnimIndex = new Random().nextInt(Math.min(outAnims.length, inAnims.length));

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		final int in = inAnims[rndAnimIndex];
		final int out = outAnims[rndAnimIndex];
		// The same pair is reused for the pop animations, so going back plays the same enter and
		// exit animations.
		transaction.setCustomAnimations(in, out, in, out);
		if (addBackstack) transaction.addToBackStack(tag);
		// replace removes whatever fragment is in the container. When addBackstack is true,
		// pressing back restores it.
		transaction.replace(containerId, fragment, tag);
		transaction.commit();
	}

	@Override
	public void setTitle(final String title) {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) return;
		actionBar.setTitle(title);
	}

	@Override
	public void setBackButton(final boolean visible) {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) return;
		actionBar.setHomeButtonEnabled(visible);
		actionBar.setDisplayHomeAsUpEnabled(visible);
		actionBar.setDisplayShowHomeEnabled(visible);
	}

	@Override
	public Dialog getSolutionDialog(final android.content.DialogInterface.OnClickListener listener) {
		return DialogFactory.getSolutionsDialog(this, listener);
	}

	@Override
	public Dialog getDeleteDialog(final android.content.DialogInterface.OnClickListener listener) {
		return DialogFactory.getDeleteEntryDialog(this, listener);
	}

	@Override
	public Dialog getDeleteAllDialog(final android.content.DialogInterface.OnClickListener listener) {
		return DialogFactory.getDeleteAllDialog(this, listener);
	}

	@Override
	public void loadPreview(final XIndex index, final XPreviewListener listener) {
		Log.i("Index Preview", index.toString());
		// The index is stored before the task starts, so it is kept even if loading fails.
		getUser().setRecentPreviewIndex(index);
		new LoadPreviewTask(this, listener, progressView).execute(index);
	}

	@Override
	public void loadXWord(final XIndex index, final XWordListener listener) {

		getUser().setRecentXWordIndex(index);
		
		// A new controller is created on each call, with a plain XWordLoaderImpl and
		// XProgressManager.
		new XWordController(this, index, getUser(), listener, 
			new XWordLoaderImpl(this), new XProgressManager(this), this, null);
	}

	@Override
	public void onBackPressed() {

		// Both the service and the focused view can be null. In either case the keyboard step is
		// skipped and the normal back handling still runs.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			final View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}

		super.onBackPressed();
	}

	@Override
	public abstract XUserSettings getUser();

	@Override
	public abstract void onPreviewSelected(XProgress progress, XPreviewUpdate update);

	/**
	 * Holds the listener and progress view only weakly, so the task does not keep them alive. Each
	 * callback checks for null and skips any work whose target is gone.
	 */
	private class LoadPreviewTask extends AsyncTask<XIndex, Float, List<XProgress>> {

		private XIndexLoader indexLoader;
		private XProgressManager progressManager;
		private WeakReference<XPreviewListener> listenerRef;
		private WeakReference<XProgressView> progressRef;

		public LoadPreviewTask(final Context context, final XPreviewListener listener, final XProgressView progressView) {
			indexLoader = new XIndexLoaderImpl(context);
			// Uses MappedProgressManager, so each index in the list is translated before its
			// progress is loaded.
			progressManager = new MappedProgressManager(context);
			listenerRef = new WeakReference<>(listener);
			progressRef = new WeakReference<>(progressView);
		}

		@Override
		protected List<XProgress> doInBackground(XIndex... indices) {
			final XIndex index = indices[0];
			final List<XProgress> progress = new ArrayList<>();
			try {
				List<XIndex> list = indexLoader.load(index);
				// A float, so i / max is float division. With 4 entries the published values are
				// 0.25, 0.5, 0.75 and 1.0. An empty list skips the loop, so there is no division
				// by zero.
				final float max = list.size();
				int i = 0;
				for (XIndex idx: list) {
					i++;
					float percent = i / max;
					progress.add(progressManager.load(idx));
					publishProgress(percent);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return progress;
		}

		@Override
		public void onPostExecute(final List<XProgress> progressList) {
			XProgressView xProgressView = progressRef.get();
			if (xProgressView != null) {
				// Set to 1 before hiding, so the overlay reads 100% even when the loop ended
				// early.
				xProgressView.setProgress(1f);
				xProgressView.hide();
			}
			XPreviewListener listener = listenerRef.get();
			if (listener != null) {
				listener.onPreview(progressList);
			}
		}

		@Override
		public void onPreExecute() {
			XProgressView xProgressView = progressRef.get();
			if (xProgressView != null) {
				xProgressView.setProgress(0f);
				// bringToFront lifts the overlay above its sibling views so it is not drawn
				// beneath them.
				xProgressView.show();
				xProgressView.bringToFront();
			}
		}

		@Override
		public void onProgressUpdate(Float... values) {
			XProgressView xProgressView = progressRef.get();
			if (xProgressView != null) {
				// A fraction from 0 to 1. XProgressView shows it as a whole percent, so 0.75 reads
				// as 75%.
				xProgressView.setProgress(values[0]);
			}
		}
	}
}
