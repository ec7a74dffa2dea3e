/*
 * Wraps an AlertDialog that edits a love status in one text field and hands the trimmed text to a
 * LoveStatusListener when OK is pressed. The builder is made once in the constructor and reused,
 * and every show call gives it a fresh view, binding and buttons before a dialog is possibly
 * created. Cancel only dismisses.
 */
package com.norvazo.beenlovememory.plus.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;

import unnamed.AppUtils;
import unnamed.FontUtils;

public class DialogEditLoveStatus {

    /**
     * Kept across calls; each show overwrites its view and button listeners.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Last dialog created from mBuilder; null until the first show.
     */
    private AlertDialog mAlertDialog;
    private LoveStatusListener mListenner;
    private Context context;

    /**
     * Set by ButterKnife.bind in show through DialogEditLoveStatus_ViewBinding; null before the
     * first show.
     */
    @BindView(R.id.edtInput)
    EditText edtInput;

    public DialogEditLoveStatus(@NonNull Context context, @NonNull final LoveStatusListener listener) {
        this.context = context;
        mBuilder = new AlertDialog.Builder(context);
        mListenner = listener;
    }

    /**
     * Each call inflates a new view and rebinds edtInput. The AlertDialog is created again unless
     * the last one is still showing.
     */
    public void show(String love_status) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_edit_love_status, null, false);
        ButterKnife.bind(this, view);
        mBuilder.setView(view);
        FontUtils.setFont(context, view.findViewById(R.id.root));
        mBuilder.setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                if(mListenner != null) {
                    // The trimmed text passes through AppUtils.valueOrDefault with the love_status
                    // string resource as fallback; for example "  Happy " is handed over as
                    // "Happy".
                    mListenner.onSetLoveStatus(
                            AppUtils.valueOrDefault(edtInput.getText().toString().trim(),
                                    context.getResources().getString(R.string.love_status)));
                }
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // A dialog that is not showing is created again, so it shows this call's view and
        // buttons. The feature must be requested before show installs the dialog content.
        if(mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = mBuilder.create();
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            // A null or empty argument leaves the field as the layout defines it.
            if(!AppUtils.isNullOrEmpty(love_status)) {
                edtInput.setText(love_status);
            }
            mAlertDialog.show();
        }
    }

    /**
     * Supplied by the caller; onSetLoveStatus runs after the dialog has been dismissed.
     */
    public interface LoveStatusListener {
        void onSetLoveStatus(String love_status);
    }
}
