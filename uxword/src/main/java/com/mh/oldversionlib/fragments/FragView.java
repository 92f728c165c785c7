/*
 * Hosts one crossword game made of the grid view, the question input and a progress bar, driven by
 * a game loaded for the stored index. The index comes from the arguments or the saved state, and a
 * mapper loaded for it turns the index id into the number shown in the title. On every start the
 * host's LoadDelegate loads the game with this fragment as its XWordListener. The game then pushes
 * the question, answer, drawing and progress through the listener methods, which pass them on to
 * the input and grid views. The options menu edits the user's play settings through UserDelegate
 * and rebuilds itself after each change, while finished words and games bring toasts,
 * interstitials and dialogs.
 */
package com.mh.oldversionlib.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mh.mainlib.AdPlacement;
import com.mh.mainlib.DialogFactory;
import com.mh.mainlib.controller.DialogInterface;
import com.mh.mainlib.interfaces.ActionBarDelegate;
import com.mh.mainlib.views.progress.XProgressBar;
import com.mh.oldversionlib.R;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XUserSettingsImpl;
import com.mh.xwordlib.impl.XWordMapper;
import com.mh.xwordlib.interfaces.TouchListener;
import com.mh.xwordlib.interfaces.UserDelegate;
import com.mh.xwordlib.interfaces.XInput;
import com.mh.xwordlib.interfaces.XInputListener;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XUserSettings;
import com.mh.xwordlib.interfaces.XView;
import com.mh.xwordlib.interfaces.XWordDrawInfo;
import com.mh.xwordlib.interfaces.XWordListener;
import com.mh.xwordlib.interfaces.loader.LoadDelegate;

import de.torvivex.ads.interfaces.AdDelegate;
import de.torvivex.rating.Rating;
import de.torvivex.utilslib.market.Market;

public class FragView extends Fragment implements XWordListener {
    public static String TAG = "com.mh.oldversionlib.fragments.FragView";

    /**
     * Turns index ids into display numbers. It is loaded in onCreate for the stored index and used
     * for the title in onResume.
     */
    private XWordMapper mapper;
    private LoadDelegate loadDelegate;
    private UserDelegate userDelegate;
    private DialogInterface dialogInterface;
    private ActionBarDelegate actionBarDelegate;
    private AdDelegate adDelegate;
    private XIndex index;
    private XView xView;
    private XProgressBar xProgress;
    private XInput xInput;
    /**
     * Kept from setInputListener so that menu actions can reach the game's input handling. It
     * stays null until the game sets it.
     */
    private XInputListener inputDelegate;

    public static Fragment getInstance(XIndex index) {
        Fragment fragment = new FragView();
        Bundle b = new Bundle();
        b.putString("index", index.toJson());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement all five interfaces, or the casts throw on attach.
        loadDelegate = (LoadDelegate) context;
        actionBarDelegate = (ActionBarDelegate) context;
        userDelegate = (UserDelegate) context;
        dialogInterface = (DialogInterface) context;
        adDelegate = (AdDelegate) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loadDelegate = null;
        actionBarDelegate = null;
        userDelegate = null;
        dialogInterface = null;
        adDelegate = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so the index survives recreation.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        index = XIndex.fromJson(args.getString("index"));
        mapper = new XWordMapper(getActivity());
        // The mapping has to be loaded here, before onResume maps the id for the title.
        mapper.loadMapping(index);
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
        return inflater.inflate(R.layout.frag_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        xView = view.findViewById(R.id.xview);
        xInput = view.findViewById(R.id.xinput);
        xProgress = view.findViewById(R.id.xprogress);
        // These fields back the listener methods below, and in the fragment lifecycle the load
        // started in onStart comes after this view creation.
        xProgress.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress));
    }

    @Override
    public void setQuestion(String question) {
        xInput.setQuestion(question);
    }

    @Override
    public void setAnswer(String answerMask) {
        xInput.setAnswer(answerMask);
    }

    @Override
    public void setHintText(String text) {
        xInput.setHintText(text);
    }

    @Override
    public void setLetterCount(int letterCount) {
        xInput.setLetterCount(letterCount);
    }

    @Override
    public void clearInput() {
        xInput.clearInput();
    }

    @Override
    public void setInputListener(XInputListener listener) {
        // Passed on to the input view, and also kept for the menu actions.
        xInput.setInputListener(listener);
        inputDelegate = listener;
    }

    @Override
    public void showInput() {
        xInput.showInput();
    }

    @Override
    public void hideInput() {
        xInput.hideInput();
    }

    @Override
    public void showKeyboard() {
        xInput.showKeyboard();
    }

    @Override
    public void hideKeyboard() {
        xInput.hideKeyboard();
    }

    @Override
    public void setTouchListener(TouchListener listener) {
        xView.setTouchListener(listener);
    }

    @Override
    public void setDrawInfo(final XWordDrawInfo drawInfo) {
        xView.setDrawInfo(drawInfo);
    }

    @Override
    public void update() {
        xView.update();
    }

    /**
     * Builds a toast from a custom layout inflated without a parent, sets the given drawable as
     * the text view's background, and centers the toast on screen.
     */
    private void showToast(final String message, final int background) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_toast, null);
        TextView tvText = view.findViewById(R.id.tvText);
        tvText.setText(message);
        tvText.setBackgroundResource(background);
        toast.setView(view);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home goes back only while a host is attached.
            if (actionBarDelegate != null) {
                actionBarDelegate.onBackPressed();
            }
        } else if (id == R.id.action_delete) {
            if (inputDelegate != null) {
                inputDelegate.onDeleteAllButton();
            }
        } else if (id == R.id.action_mode_normal) {
            // A preset overwrites all six settings at once, and the game is then told about the
            // change through onModeChange.
            setNewMode(XUserSettingsImpl.NORMAL);
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_expert) {
            setNewMode(XUserSettingsImpl.EXPERT);
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_allow_false_input) {
            // Each toggle flips one setting, which can leave the settings unequal to both presets,
            // so the menu then shows the custom mode.
            userDelegate.getUser().setSolutionAllowFalseInput(!userDelegate.getUser().solutionAllowFalseInput());
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_allow_single_selection) {
            userDelegate.getUser().setSelectionAllowSingleLetter(!userDelegate.getUser().selectionAllowSingleLetter());
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_need_enter_confirmation) {
            userDelegate.getUser().setInputNeedConfirmation(!userDelegate.getUser().inputNeedConfirmation());
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_need_full_word) {
            userDelegate.getUser().setInputNeedFullWord(!userDelegate.getUser().inputNeedFullWord());
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_show_solution_state) {
            userDelegate.getUser().setSolutionShouldShowState(!userDelegate.getUser().solutionShouldShowState());
            inputDelegate.onModeChange();
        } else if (id == R.id.action_mode_hide_keyboard) {
            userDelegate.getUser().setShouldHideKeyboard(!userDelegate.getUser().shouldHideKeyboard());
            inputDelegate.onModeChange();
        }
        // Invalidating makes the menu get prepared again, so onPrepareOptionsMenu redraws the
        // checks and the title from the new settings. This runs after every item, home included.
        ActivityCompat.invalidateOptionsMenu(getActivity());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each of the preset's six settings onto the current user object instead of replacing
     * that object.
     */
    private void setNewMode(XUserSettings mode) {
        userDelegate.getUser().setSelectionAllowSingleLetter(mode.selectionAllowSingleLetter());
        userDelegate.getUser().setSolutionAllowFalseInput(mode.solutionAllowFalseInput());
        userDelegate.getUser().setSolutionShouldShowState(mode.solutionShouldShowState());
        userDelegate.getUser().setInputNeedFullWord(mode.inputNeedFullWord());
        userDelegate.getUser().setInputNeedConfirmation(mode.inputNeedConfirmation());
        userDelegate.getUser().setShouldHideKeyboard(mode.shouldHideKeyboard());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_view, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        XUserSettings user = userDelegate.getUser();
        // Equality with a preset decides the mode, and settings that match neither preset count as
        // custom.
        boolean isNormal = user.equals(XUserSettingsImpl.NORMAL);
        boolean isExpert = user.equals(XUserSettingsImpl.EXPERT);
        boolean isCustom = !isNormal && !isExpert;

        // Only the matching mode item is touched, and only to check it.
        if (isNormal) menu.findItem(R.id.action_mode_normal).setChecked(isNormal);
        if (isExpert) menu.findItem(R.id.action_mode_expert).setChecked(isExpert);
        if (isCustom) menu.findItem(R.id.action_mode_custom).setChecked(isCustom);

        menu.findItem(R.id.action_mode_allow_false_input).setChecked(user.solutionAllowFalseInput());
        menu.findItem(R.id.action_mode_allow_single_selection).setChecked(user.selectionAllowSingleLetter());
        menu.findItem(R.id.action_mode_need_enter_confirmation).setChecked(user.inputNeedConfirmation());
        menu.findItem(R.id.action_mode_need_full_word).setChecked(user.inputNeedFullWord());
        menu.findItem(R.id.action_mode_show_solution_state).setChecked(user.solutionShouldShowState());
        menu.findItem(R.id.action_mode_hide_keyboard).setChecked(user.shouldHideKeyboard());
        // Picks the normal, expert or custom name in that order of checks and inserts it into the
        // mode string for the menu heading.
        String mode = getString(isNormal ? R.string.mode_normal : isExpert ? R.string.mode_expert : R.string.mode_custom);
        menu.findItem(R.id.action_modes).setTitle(getString(R.string.mode, mode));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to the fragment asks the host to
        // load the game again.
        if (loadDelegate != null) {
            loadDelegate.loadXWord(index, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarDelegate.setBackButton(true);

        Resources res = getActivity() == null ? getContext().getResources() : getActivity().getResources();
        String[] languages = res.getStringArray(R.array.available_languages_long);
        String[] difficulties = res.getStringArray(R.array.available_difficulties);

        // The index's language and difficulty select entries of the two string arrays, so the
        // arrays must cover those values. The id goes through the mapper for the number, which
        // gives a title of the form language - difficulty - 12.
        String title = String.format("%s - %s - %d", languages[index.language()], difficulties[index.difficulty()], mapper.map(index.id()));

        actionBarDelegate.setTitle(title);

        if (adDelegate != null) {
            // A pre-game interstitial is requested on every resume while a host is attached.
            adDelegate.showInterstitial(AdPlacement.PREGAME, true);
        }
    }

    @Override
    public void setProgress(float[] progress) {
        // Entries 0 and 1 become the primary and secondary progress times 100, so 0.5 is shown as
        // 50.
        xProgress.setProgress(progress[0] * 100f);
        xProgress.setSecondaryProgress(progress[1] * 100f);
    }

    @Override
    public void onWordFinished(boolean right, XUserSettings user) {
        // The toast appears only if the user wants to see the solution state and the fragment
        // still has a context. It is green for a right word and red for a wrong one.
        if (user.solutionShouldShowState() && getContext() != null) {
            showToast(getString(right ? R.string.correct : R.string.wrong), right ? R.drawable.toast_background_green : R.drawable.toast_background_red);
        }

        if (adDelegate != null) {
            // Requested after every finished word, right or wrong.
            adDelegate.showInterstitial(AdPlacement.GAME, true);
        }
    }

    @Override
    public void onFinished(XProgress xProgress) {
        // A click on the finish dialog leads to the rating dialog only while an activity is
        // present and only if rating.isRated reports no rating yet.
        android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int i) {
                Rating rating = new Rating(Market.GOOGLE);
                if (getActivity() != null && !rating.isRated(getActivity())) {
                    DialogFactory.getRatingDialog(getActivity(), rating).show();
                }
            }
        };
        DialogFactory.getFinishDialog(getActivity(), listener).show();
    }
}
