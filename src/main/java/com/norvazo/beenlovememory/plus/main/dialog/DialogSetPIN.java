/*
 * Shows a non-cancelable AlertDialog titled set_pin with two PIN fields bound by ButterKnife,
 * using the layout's own tvCancel and tvOK views in place of dialog buttons. The builder is made
 * once and reused, and each show sets a fresh view and click listeners before the dialog is
 * possibly created.
 */
package com.norvazo.beenlovememory.plus.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;

import unnamed.FontUtils;

public class DialogSetPIN {

    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private PinListener mListenner;
    private Context context;

    /**
     * Entry field, rebound to each newly inflated view in show.
     */
    @BindView(R.id.edtPIN)
    EditText edtPIN;

    /**
     * Confirmation field, rebound along with edtPIN.
     */
    @BindView(R.id.edtPINAgain)
    EditText edtPINAgain;

    public DialogSetPIN(@NonNull Context context, @NonNull final PinListener listener) {
        this.context = context;
        mBuilder = new AlertDialog.Builder(context);
    }

    public void show() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_set_pin, null, false);
        ButterKnife.bind(this, view);
        mBuilder.setView(view);
        FontUtils.setFont(context, view.findViewById(R.id.root));
        // setCancelable(false) stops back presses and outside touches from dismissing it; the
        // tvCancel listener below closes it instead.
        mBuilder.setTitle(context.getResources().getString(R.string.set_pin)).setCancelable(false);

        // The lambda reads mAlertDialog when clicked, not when set, so it dismisses whatever
        // dialog the field holds at that moment.
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if(mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvOK).setOnClickListener(v -> {
        });

        // The AlertDialog is created again unless the last one is still showing.
        if(mAlertDialog == null || !mAlertDialog.isShowing())
            mAlertDialog = mBuilder.create();

        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public interface PinListener {

    }
}
