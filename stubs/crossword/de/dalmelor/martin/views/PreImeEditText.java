package de.dalmelor.martin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Stands in for the maker's views library: an EditText that reports its text when back closes
 * the keyboard, before the input method handles the key.
 */
public class PreImeEditText extends EditText
{
	public interface KeyboardDismissListener
	{
		void onKeyboardDismissed(String last);

		boolean getKeyBoardStatus();
	}

	private KeyboardDismissListener keyboardDismissListener;

	public PreImeEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setKeyboardDismissListener(KeyboardDismissListener listener)
	{
		keyboardDismissListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyboardDismissListener != null && keyboardDismissListener.getKeyBoardStatus())
			keyboardDismissListener.onKeyboardDismissed(getText().toString());
		return super.onKeyPreIme(keyCode, event);
	}
}
