package com.mh.mainlib.controller;

import android.app.Dialog;

/**
 * Makes the confirmation dialogs of the play screen; the listener runs on OK.
 */
public interface DialogInterface {
    Dialog getSolutionDialog(android.content.DialogInterface.OnClickListener listener);

    Dialog getDeleteDialog(android.content.DialogInterface.OnClickListener listener);

    Dialog getDeleteAllDialog(android.content.DialogInterface.OnClickListener listener);
}
