/*
 * Input panel that shows the current clue, its letter count and the answer pattern in animated
 * text switchers, takes the typed answer in an edit field, and forwards events to an
 * XInputListener. Typed text goes out uppercased and trimmed: each edit goes to onInputEntering
 * while the keyboard is shown, the Done action to onInputFinished, and a dismissed keyboard to
 * onInputAborted. The solution and delete buttons call their own delegate callbacks. The
 * showingKeyboard flag records whether the change watcher is attached, so showKeyboard,
 * hideKeyboard and onKeyboardDismissed must keep it in step. The panel starts gone, then slides in
 * through showInput and out through hideInput.
 */
package com.mh.mainlib.views.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mh.mainlib.R;
import com.mh.xwordlib.interfaces.XInput;
import com.mh.xwordlib.interfaces.XInputListener;
import com.mh.xwordlib.views.PreImeEditText;

import org.apache.commons.lang3.StringUtils;

public class XInputImpl extends RelativeLayout implements XInput, PreImeEditText.KeyboardDismissListener, ViewSwitcher.ViewFactory {
    private TextSwitcher txtQuestion, txtLetterCount, txtAnswer;
    private PreImeEditText etInput;
    private XInputListener inputDelegate;

    private TextWatcher etWatcher;

    private ImageButton btnSolution;
    private ImageButton btnDelete;

    /**
     * True exactly while etWatcher is attached to etInput.
     */
    private boolean showingKeyboard = false;

    /**
     * Factory for all three switchers, each of which calls it twice; TextSwitcher rejects any
     * child that is not a TextView, so the inflated layout must be one.
     */
    @Override
    public View makeView() {
        return inflate(getContext(), R.layout.view_textswitcher, null);
    }
    @Override
    public void setInputListener(XInputListener listener) {
        inputDelegate = listener;
    }

    /**
     * Puts a no-break space between every pair of characters and gives each space a ScaleXSpan of
     * the ratio; for example, "AB_" becomes "A B _" with no-break spaces, five characters in all.
     */
    private Spannable applyKerning(CharSequence src, float ratio) {
        if (src==null)
            return null;
        final int srcLength = src.length();
        // Strings of length zero or one have no gaps, so they are returned unchanged, wrapped only
        // when they are not already Spannable.
        if (srcLength<2)
            return src instanceof Spannable ? (Spannable) src : new SpannableString(src);

        final String nbsp = "\u00A0";
        // A SpannableStringBuilder passed in is modified in place instead of copied.
        final SpannableStringBuilder builder = src instanceof SpannableStringBuilder ?
                (SpannableStringBuilder)src : new SpannableStringBuilder(src);
        // The loop walks backward so that each insert shifts only characters already handled; for
        // "ABC", i=2 gives "AB C", then i=1 gives "A B C".
        for (int i = srcLength-1; i >= 1; i--) {
            builder.insert(i, nbsp);
            builder.setSpan(new ScaleXSpan(ratio),i,i+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public XInputImpl(Context context) {
        super(context);
        init();
    }

    public XInputImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XInputImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_input, this);

        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.switcher_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.switcher_out);

        txtQuestion = (TextSwitcher)findViewById(R.id.txtQuestion);
        txtQuestion.setInAnimation(in);
        txtQuestion.setOutAnimation(out);
        txtQuestion.setFactory(this);

        txtLetterCount = (TextSwitcher)findViewById(R.id.txtLetterCount);
        txtLetterCount.setInAnimation(in);
        txtLetterCount.setOutAnimation(out);
        txtLetterCount.setFactory(this);

        txtAnswer = (TextSwitcher)findViewById(R.id.txtAnswer);
        txtAnswer.setInAnimation(in);
        txtAnswer.setOutAnimation(out);
        txtAnswer.setFactory(this);

        etInput = (PreImeEditText)findViewById(R.id.etInput);
        etInput.setKeyboardDismissListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Without a listener the action is not consumed and the editor keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && inputDelegate != null) {
                    String text = v.getText().toString().toUpperCase().trim();
                    // The listener's result tells the editor whether the Done action was consumed.
                    return inputDelegate.onInputFinished(text);
                }

                return false;
            }
        });

        // The watcher is attached only while the keyboard is shown, so text set while it is
        // hidden, such as by clearInput, is not reported as entering.
        etWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputDelegate != null) {
                    String text = s.toString().toUpperCase().trim();
                    inputDelegate.onInputEntering(text);
                }
            }
        };

        btnSolution = (ImageButton) findViewById(R.id.btnSolution);
        btnDelete = (ImageButton) findViewById(R.id.btnDelete);

        btnSolution.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputDelegate != null)
                    inputDelegate.onSolutionButton();
            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputDelegate != null)
                    inputDelegate.onDeleteButton();
            }
        });

        // Starts hidden; showingKeyboard is still false here, so hideKeyboard does not try to
        // detach the watcher.
        hideImmediate();
    }

    /**
     * Needs a listener, because the delegate is dereferenced without a null check, so
     * setInputListener must be called before showInput.
     */
    private void setButtonStates() {
        boolean solutionButton = inputDelegate.shouldShowSolutionButton();
        boolean deleteButton = inputDelegate.shouldShowDeleteButton();
        btnSolution.setVisibility(solutionButton ? VISIBLE : GONE);
        btnDelete.setVisibility(deleteButton ? VISIBLE : GONE);
    }

    public void setQuestion(String question) {
        txtQuestion.setText(question);
    }

    public void setAnswer(String answer) {
        // The switcher receives plain text, so the inserted spaces remain but the scale spans are
        // dropped.
        txtAnswer.setText(applyKerning(answer, 2f).toString());
    }

    public void setHintText(String hint) {
        setAnswer(hint);
        // Limits input to the number of underscores in the hint; for example, "___" allows three
        // characters.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(StringUtils.countMatches(hint, "_")), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion, so it is let through.
                if (source.equals(""))
                    return source; // for backspace

                // Only the first character of an inserted chunk is checked, and if it is not a
                // letter the whole chunk is dropped.
                if (source.length() > 0 && !Character.isLetter(source.charAt(0)))
                    return "";
                return source;
            }
        }});
    }

    public void setLetterCount(int letters) {
        // For example, 5 is shown as "(5)".
        txtLetterCount.setText(String.format("(%d)", letters));
    }

    public void clearInput() {
        etInput.setText("");
    }

    public void showInput() {
        setButtonStates();

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.input_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible when the slide-in starts, not after it ends.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    /**
     * Hides without animation, dropping the keyboard first.
     */
    protected void hideImmediate() {
        hideKeyboard();
        setVisibility(View.GONE);
    }

    public void hideInput() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.input_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is set to GONE only after the slide-out ends, so it stays visible
                // while it animates away.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    public void showKeyboard() {
        // TextView keeps duplicate watchers, so this guard stops a second showKeyboard from
        // delivering each change twice.
        if (!showingKeyboard) {
            etInput.addTextChangedListener(etWatcher);
        }

        etInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(etInput, 0);

        showingKeyboard = true;
    }

    public void hideKeyboard() {
        // The watcher is removed only when it was added, which keeps the flag and the attachment
        // in step.
        if (showingKeyboard) {
            etInput.removeTextChangedListener(etWatcher);
        }

        etInput.clearFocus();

        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);

        showingKeyboard = false;
    }

    /**
     * Reached through PreImeEditText when the keyboard is dismissed; it reports the current text
     * as aborted and slides the panel out.
     */
    @Override
    public void onKeyboardDismissed(String text) {
        if (inputDelegate != null) {
            inputDelegate.onInputAborted(text);
        }

        // Resetting the flag and detaching the watcher lets the next showKeyboard attach it
        // exactly once.
        showingKeyboard = false;
        etInput.removeTextChangedListener(etWatcher);
        hideInput();
    }

    public boolean getKeyboardStatus() {
        return showingKeyboard;
    }
}
