/*
 * ButterKnife binding for DialogEditLoveStatus: the constructor finds edtInput in the given view
 * and stores it on the target, and unbind clears that field once.
 */
package com.norvazo.beenlovememory.plus.main.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class DialogEditLoveStatus_ViewBinding implements Unbinder {
  private DialogEditLoveStatus target;

  @UiThread
  public DialogEditLoveStatus_ViewBinding(DialogEditLoveStatus target, View source) {
    this.target = target;

    // Throws if the view has no edtInput that is an EditText, naming the field in the message.
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edtInput, "field 'edtInput'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogEditLoveStatus target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtInput = null;
  }
}
