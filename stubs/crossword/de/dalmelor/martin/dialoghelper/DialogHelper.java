package de.dalmelor.martin.dialoghelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stands in for the maker's dialog helper library: builds an AlertDialog whose buttons all report
 * to one listener. A null negative text means no negative button.
 */
public class DialogHelper
{
	public static AlertDialog makeDialog(Context ctx, int title, int message, int positive, int negative, boolean cancelable, DialogInterface.OnClickListener listener)
	{
		return makeDialog(ctx, ctx.getString(title), ctx.getString(message), ctx.getString(positive), ctx.getString(negative), cancelable, listener);
	}

	public static AlertDialog makeDialog(Context ctx, String title, String message, String positive, String negative, boolean cancelable, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(positive, listener);
		if (negative != null)
			builder.setNegativeButton(negative, listener);
		return builder.create();
	}
}
