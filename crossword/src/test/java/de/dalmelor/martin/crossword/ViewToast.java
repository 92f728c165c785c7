package de.dalmelor.martin.crossword;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Test shadow: Robolectric's text toasts have no view, a device's have one below target SDK 30,
 * and FragView colours it.
 */
@Implements(Toast.class)
public class ViewToast extends ShadowToast
{
	@Implementation
	protected static Toast makeText(Context context, int resId, int duration)
	{
		return makeText(context, context.getString(resId), duration);
	}

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration)
	{
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
