/*
 * Shows the preview list for one language and difficulty pair and reloads it when either selector
 * changes. The pair lives in index, which is read from the arguments or the saved state and
 * written back on save. The difficulty selector comes from the layout and the language selector
 * from the menu's action view. Each change builds a new pair from its own value plus the other
 * selector's current value. Loading goes through the host's LoadDelegate, which answers through
 * onPreview, and the list is then shown with selections passed on to the host.
 */
package com.mh.oldversionlib.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.mh.mainlib.interfaces.ActionBarDelegate;
import com.mh.mainlib.views.preview.PreviewView;
import com.mh.oldversionlib.R;
import com.mh.oldversionlib.views.DifficultyView;
import com.mh.oldversionlib.views.LanguageView;
import com.mh.xwordlib.Difficulty;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.interfaces.DifficultyChangeListener;
import com.mh.xwordlib.interfaces.LanguageChangeListener;
import com.mh.xwordlib.interfaces.XPreviewListener;
import com.mh.xwordlib.interfaces.XPreviewSelectionListener;
import com.mh.xwordlib.interfaces.XPreviewUpdate;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.loader.LoadDelegate;

import de.torvivex.ads.interfaces.AdDelegate;

import java.util.List;

public class FragPreview extends Fragment implements DifficultyChangeListener, LanguageChangeListener, XPreviewListener {
    public static final String TAG = "com.mh.oldversionlib.fragments.FragPreview";

    private PreviewView previewView;
    private DifficultyView difficultyView;
    private LanguageView languageView;
    private LoadDelegate loadDelegate;
    private XPreviewSelectionListener previewSelectionListener;
    private ActionBarDelegate actionBarDelegate;
    private AdDelegate adDelegate;
    private XIndex index;

    /**
     * Stores the index as JSON under the "index" key, the same key that onCreate and
     * onSaveInstanceState use, so the fragment can be rebuilt from either bundle.
     */
    public static Fragment getInstance(XIndex index) {
        Fragment fragment = new FragPreview();
        Bundle bundle = new Bundle();
        bundle.putString("index", index.toJson());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement all four interfaces, because any one that is missing
        // makes its cast throw ClassCastException on attach.
        loadDelegate = (LoadDelegate) context;
        previewSelectionListener = (XPreviewSelectionListener) context;
        actionBarDelegate = (ActionBarDelegate) context;
        adDelegate = (AdDelegate) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later callbacks, such as an animation that ends after detach, find null
        // and skip the host.
        loadDelegate = null;
        previewSelectionListener = null;
        actionBarDelegate = null;
        adDelegate = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a pair changed with the selectors survives
        // recreation instead of going back to the one given to getInstance.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        index = XIndex.fromJson(args.getString("index"));
        Log.i(TAG, "Create with Index " + index.toString());
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("index", index.toJson());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        previewView = view.findViewById(R.id.previewView);
        difficultyView = view.findViewById(R.id.difficultyView);

        // Guarded because loadDelegate is set only while the fragment is attached.
        if (loadDelegate != null) {
            loadDelegate.loadPreview(index, this);
        }

        difficultyView.setDifficultyChangeListener(this);
        // The stored difficulty must be a valid ordinal of Difficulty, or this array lookup goes
        // out of bounds.
        difficultyView.setCurrentDifficulty(Difficulty.values()[index.difficulty()]);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_menu, menu);

        MenuItem item = menu.findItem(R.id.action_language);
        View actionView = MenuItemCompat.getActionView(item);
        // languageView exists only after the menu is built, which is why onDifficultyChanged
        // checks it for null.
        languageView = actionView.findViewById(R.id.languageView);
        languageView.setLanguageChangeListener(this);
        languageView.setCurrentLanguage(index.language());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onLanguageChanged(int from, int to) {
        Log.d(TAG, "Language Changed "+to);
        // Returns early while detached or before the view exists, because the new pair needs the
        // difficulty selector's value.
        if (loadDelegate == null || difficultyView == null) return;

        XIndex newIndex = new XIndex(to, difficultyView.getCurrentDifficulty().ordinal());
        // Skips the hide and the reload when the pair is unchanged, for example when the language
        // already shown is picked again.
        if (newIndex.equals(index)) return;

        // Set before hiding, so the load at animation end uses the newest pair even if another
        // change arrived during the animation. A fragment detached by then loads nothing: the one
        // that replaces it starts from the saved pair.
        index = newIndex;
        previewView.hide(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (loadDelegate != null) loadDelegate.loadPreview(index, FragPreview.this);
            }
        });
    }

    @Override
    public void onDifficultyChanged(Difficulty from, Difficulty to) {
        Log.d(TAG, "Difficulty Changed "+to.ordinal());
        // Needs the language selector from the menu, so a difficulty change is ignored until the
        // menu has been created.
        if (loadDelegate == null || languageView == null) return;

        XIndex newIndex = new XIndex(languageView.getCurrentLanguage(), to.ordinal());
        if (newIndex.equals(index)) return;

        index = newIndex;
        previewView.hide(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (loadDelegate != null) loadDelegate.loadPreview(index, FragPreview.this);
            }
        });
    }

    @Override
    public void onPreview(List<XProgress> progressList) {
        // The wrapper reads previewSelectionListener at click time, so each click goes to the host
        // that is attached at that moment.
        previewView.show(progressList, new XPreviewSelectionListener() {
            @Override
            public void onPreviewSelected(XProgress progress, XPreviewUpdate update) {
                previewSelectionListener.onPreviewSelected(progress, update);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On this screen the back button is turned off and the app name is the title.
        actionBarDelegate.setBackButton(false);
        // Falls back to getContext() when getActivity() returns null.
        Resources res = getActivity() == null ? getContext().getResources() : getActivity().getResources();
        actionBarDelegate.setTitle(res.getString(R.string.app_name));
    }
}
