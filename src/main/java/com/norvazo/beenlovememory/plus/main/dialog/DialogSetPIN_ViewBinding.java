/*
 * ButterKnife binding for DialogSetPIN: the constructor finds edtPIN and edtPINAgain in the given
 * view and stores them on the target, and unbind nulls both once.
 */
package com.norvazo.beenlovememory.plus.main.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class DialogSetPIN_ViewBinding implements Unbinder {
  private DialogSetPIN target;

  @UiThread
  public DialogSetPIN_ViewBinding(DialogSetPIN target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not an EditText, so a layout lacking either
    // field fails when show binds it.
    target.edtPIN = Utils.findRequiredViewAsType(source, R.id.edtPIN, "field 'edtPIN'", EditText.class);
    target.edtPINAgain = Utils.findRequiredViewAsType(source, R.id.edtPINAgain, "field 'edtPINAgain'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogSetPIN target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPIN = null;
    target.edtPINAgain = null;
  }
}
