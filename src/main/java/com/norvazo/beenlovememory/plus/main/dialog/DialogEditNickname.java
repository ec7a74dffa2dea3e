/*
 * Wraps an AlertDialog that edits one partner's nickname in a single text field and reports the
 * trimmed text through NicknameListener when OK is pressed. The type passed to show picks which
 * listener method fires and which string resource is the fallback. The builder is made once and
 * reused, and each show sets a new view, binding and buttons on it. Cancel only dismisses.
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
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;

import unnamed.AppUtils;
import unnamed.FontUtils;

public class DialogEditNickname {

    /**
     * Kept across calls; each show overwrites its view and button listeners.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Last dialog created from mBuilder; null until the first show.
     */
    private AlertDialog mAlertDialog;
    private NicknameListener mListenner;
    private Context context;

    /**
     * Set by ButterKnife.bind in show through DialogEditNickname_ViewBinding; null before the
     * first show.
     */
    @BindView(R.id.edtInput)
    EditText edtInput;

    public DialogEditNickname(@NonNull Context context, @NonNull final NicknameListener listener) {
        this.context = context;
        mBuilder = new AlertDialog.Builder(context);
        mListenner = listener;
    }

    /**
     * type 1 calls onSetBoyNickname with default nickname1. type 0 calls onSetGirlNickname with
     * default nickname2. Any other value only dismisses on OK. The AlertDialog is created again
     * unless the last one is still showing.
     */
    public void show(String nickname, final int type) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_edit_nickname, null, false);
        ButterKnife.bind(this, view);
        mBuilder.setView(view);
        FontUtils.setFont(context, view.findViewById(R.id.root));
        mBuilder.setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                // type is captured as a final parameter, so each OK click reports for the type of
                // the show call that built these buttons.
                if(type == MainActivity.TYPE_BOY) {
                    if(mListenner != null) {
                        // The trimmed text goes through AppUtils.valueOrDefault with nickname1 as
                        // fallback; for example " Bo " is passed as "Bo".
                        mListenner.onSetBoyNickname(
                                AppUtils.valueOrDefault(edtInput.getText().toString().trim(),
                                        context.getResources().getString(R.string.nickname1)));
                    }
                } else if (type == MainActivity.TYPE_GIRL) {
                    if(mListenner != null) {
                        // Same trimming, with nickname2 as the fallback.
                        mListenner.onSetGirlNickname(
                                AppUtils.valueOrDefault(edtInput.getText().toString().trim(),
                                        context.getResources().getString(R.string.nickname2)));
                    }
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
            // A null or empty nickname leaves the field as the layout defines it.
            if(!AppUtils.isNullOrEmpty(nickname)) {
                edtInput.setText(nickname);
            }
            mAlertDialog.show();
        }
    }

    /**
     * One method per partner; which fires depends on the type given to show.
     */
    public interface NicknameListener {
        void onSetBoyNickname(String nickname);
        void onSetGirlNickname(String nickname);
    }
}
