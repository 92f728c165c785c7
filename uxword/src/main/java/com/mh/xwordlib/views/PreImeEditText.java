package com.mh.xwordlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key that closes the soft keyboard, with the text typed so far.
 */
public class PreImeEditText extends EditText {

    public interface KeyboardDismissListener {
        void onKeyboardDismissed(String text);
    }

    private KeyboardDismissListener keyboardDismissListener;

    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreImeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboardDismissListener(KeyboardDismissListener listener) {
        this.keyboardDismissListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The IME sees back first and closes itself; the text is reported once, on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyboardDismissListener != null) {
            keyboardDismissListener.onKeyboardDismissed(getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
