/*
 * Builds, from one stored context, the three dialog shapes the UI uses: a yes/no confirmation, a
 * three-button choice and an indeterminate loading spinner. The first two return AlertDialogs that
 * the caller must still show, while loadingDialog returns one that is already on screen.
 */
package com.WelreZo.UI.Dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A helper class that just generate different types of dialogs
 */
public class DialogFactory {
    private Context mCtx;
    public DialogFactory(Context ctx) {
        this.mCtx = ctx;
    }
    /**
     * Not cancelable, so back presses and outside taps do nothing; the user must pick yes, which
     * runs yesCLick, or no, which only dismisses.
     */
    public AlertDialog confirmationDialog(String title, String text, DialogInterface.OnClickListener yesCLick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setTitle(title)
                .setMessage(text)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.yes, yesCLick)
                .setCancelable(false)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }
                );
        return builder.create();
    }
    /**
     * Buttons are bound by Android role, not by meaning: each label goes with the callback in the
     * same slot, and callers decide which text lands where.
     */
    public AlertDialog optionsDialog(String title, String text,String positive, String negative,String neutral,
                                     DialogInterface.OnClickListener positiveCllbk,
                                     DialogInterface.OnClickListener negCllbk,
                                     DialogInterface.OnClickListener neuCllbk
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setTitle(title)
                .setMessage(text)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(true)
                .setPositiveButton(positive,positiveCllbk)
                .setNegativeButton(negative,negCllbk )
                .setNeutralButton(neutral,neuCllbk );

        return builder.create();
    }
    public ProgressDialog loadingDialog(boolean cancelable, String title, String message,
                                        DialogInterface.OnCancelListener cancelList){
        // ProgressDialog.show displays the dialog at once with indeterminate progress;
        // cancelability and the cancel listener are applied after it is already visible.
        ProgressDialog dialog = ProgressDialog.show( mCtx,title,message,true);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelList);

        return dialog;
    }
}
