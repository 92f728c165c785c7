/*
 * Builds the app's AlertDialogs: confirmations for deleting one or all entries and for showing
 * solutions, a finish notice, a rating prompt and a news prompt. Each public method takes its
 * title, message and button labels from resources or from the news data, hands them with click
 * listeners to getDialogBuilder, and returns the created dialog without showing it.
 */
package com.mh.mainlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import de.torvivex.news.News;
import de.torvivex.rating.Rating;

public class DialogFactory {

    /**
     * Sets all three buttons in one call. A null label hides that button, and a null listener
     * makes the button only dismiss the dialog, which is how the dialogs below leave out their
     * neutral or negative button.
     */
    private static AlertDialog.Builder getDialogBuilder(Context ctx, String title, String message, String pos, String neutral, String neg,
                                                        DialogInterface.OnClickListener listenPos,
                                                        DialogInterface.OnClickListener listenNeutral,
                                                        DialogInterface.OnClickListener listenNeg) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(pos, listenPos);
        builder.setNeutralButton(neutral, listenNeutral);
        builder.setNegativeButton(neg, listenNeg);
        return builder;
    }

    public static Dialog getDeleteAllDialog(Context ctx, DialogInterface.OnClickListener listenOk) {
        // OK runs listenOk; Cancel has no listener, so it only closes the dialog and nothing is
        // deleted.
        return getDialogBuilder(ctx, ctx.getString(R.string.title_delete_all), ctx.getString(R.string.message_delete_all),
                ctx.getString(android.R.string.ok), null, ctx.getString(android.R.string.cancel),
                listenOk, null, null).create();
    }

    public static Dialog getDeleteEntryDialog(Context ctx, DialogInterface.OnClickListener listenOk) {
        return getDialogBuilder(ctx, ctx.getString(R.string.title_delete), ctx.getString(R.string.message_delete),
                ctx.getString(android.R.string.ok), null, ctx.getString(android.R.string.cancel),
                listenOk, null, null).create();
    }

    public static Dialog getSolutionsDialog(Context ctx, DialogInterface.OnClickListener listenOk) {
        return getDialogBuilder(ctx, ctx.getString(R.string.title_solution), ctx.getString(R.string.message_solution),
                ctx.getString(android.R.string.ok), null, ctx.getString(android.R.string.cancel),
                listenOk, null, null).create();
    }


    public static Dialog getFinishDialog(Context ctx, DialogInterface.OnClickListener listenOk) {
        // Null neutral and negative labels leave OK as the only button.
        return getDialogBuilder(ctx, ctx.getString(R.string.title_finished), ctx.getString(R.string.message_finished),
                ctx.getString(android.R.string.ok), null, null,
                listenOk, null, null).create();
    }

    public static Dialog getRatingDialog(final Context ctx, final Rating r) {
        // Yes calls both r.rate and r.openMarket, while no calls only r.rate. Later has no
        // listener, so it just closes the dialog and never calls r.rate.
        return getDialogBuilder(ctx, ctx.getString(R.string.rate_title), ctx.getString(R.string.rate_message),
                ctx.getString(R.string.rate_yes), ctx.getString(R.string.rate_later), ctx.getString(R.string.rate_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //user has rated; stop asking
                        r.rate(ctx);
                        //open market to rate
                        r.openMarket(ctx);
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //user does not want to rate; stop asking
                        r.rate(ctx);
                    }
                }).create();
    }

    public static Dialog getNewsDialog(final Context ctx, final News.NewsData d, final News n, News.NewsListener l) {
        // Title, message and labels come straight from the news data rather than from resources.
        // Only the positive button acts, passing d and the listener l on to n.handleNewsData; the
        // negative button just closes the dialog.
        return getDialogBuilder(ctx, d.title, d.message,
                d.positive, null, d.negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        n.handleNewsData(ctx, d, l);
                    }
                }, null, null).create();
    }

}
