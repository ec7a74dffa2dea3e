/*
 * Wraps an AlertDialog that edits a top or bottom title in one text field and reports the trimmed
 * text through TitleListener when OK is pressed. The builder is made once and reused, and each
 * show sets a fresh view, binding and buttons on it before the dialog is possibly created. Cancel
 * only dismisses.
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

public class DialogEditTitle {

    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private TitleListener mListenner;
    private Context context;

    /**
     * Set by ButterKnife.bind in show through DialogEditTitle_ViewBinding; null before the first
     * show.
     */
    @BindView(R.id.edtInput)
    EditText edtInput;

    public DialogEditTitle(@NonNull Context context, @NonNull final TitleListener listener) {
        this.context = context;
        mBuilder = new AlertDialog.Builder(context);
        mListenner = listener;
    }

    /**
     * type_title picks the fallback string: "top" uses top_title, "bottom" uses bottom_title, and
     * any other value makes OK only dismiss. Both cases call the same onEditTitle, so the listener
     * learns nothing of which title was edited from the call itself.
     */
    public void show(String sentence, final String type_title) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_edit_title, null, false);
        ButterKnife.bind(this, view);
        mBuilder.setView(view);
        FontUtils.setFont(context, view.findViewById(R.id.root));
        mBuilder.setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog != null) {
                    dialog.dismiss();
                }

                // A String switch compares with equals, so case matters: "Top" matches neither
                // case.
                switch (type_title) {
                    case "top":
                        if(mListenner != null) {
                            // The trimmed text goes through AppUtils.valueOrDefault with top_title
                            // as fallback; for example " Us " is passed as "Us".
                            mListenner.onEditTitle(
                                    AppUtils.valueOrDefault(edtInput.getText().toString().trim(),
                                            context.getResources().getString(R.string.top_title)));
                        }
                        break;
                    case "bottom":
                        if(mListenner != null) {
                            mListenner.onEditTitle(
                                    AppUtils.valueOrDefault(edtInput.getText().toString().trim(),
                                            context.getResources().getString(R.string.bottom_title)));
                        }
                        break;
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
            // A null or empty sentence leaves the field as the layout defines it.
            if(!AppUtils.isNullOrEmpty(sentence)) {
                edtInput.setText(sentence);
            }
            mAlertDialog.show();
        }
    }

    /**
     * Supplied by the caller; onEditTitle runs after the dialog has been dismissed.
     */
    public interface TitleListener {
        void onEditTitle(String edit_title);
    }
}
