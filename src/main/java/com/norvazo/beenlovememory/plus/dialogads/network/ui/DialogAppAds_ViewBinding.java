/*
 * Wires a DialogAppAds to an inflated dialog_app_ads view. The constructor finds each required
 * view by id, assigns it to the matching field, and sets a debounced click listener on the close
 * view that calls clickClose. unbind clears those fields and the listener again.
 */
package com.norvazo.beenlovememory.plus.dialogads.network.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class DialogAppAds_ViewBinding implements Unbinder {
  private DialogAppAds target;

  private View viewIvClose;

  public DialogAppAds_ViewBinding(final DialogAppAds target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the view or the view has another type, with
    // the quoted field name in the message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tvBody, "field 'tvBody'", TextView.class);
    target.btnInstall = Utils.findRequiredViewAsType(source, R.id.btnInstall, "field 'btnInstall'", Button.class);
    target.cbDontShow = Utils.findRequiredViewAsType(source, R.id.cbDontShow, "field 'cbDontShow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'clickClose'");
    // Kept so that unbind can detach the listener later.
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAppAds target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above instead of
    // repeating the work.
    this.target = null;

    target.ivIcon = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvBody = null;
    target.btnInstall = null;
    target.cbDontShow = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
