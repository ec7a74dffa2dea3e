/*
 * Binds the fragment's status text and loading spinner from the inflated view and nulls both on
 * unbind; ButterKnife.bind in onCreateView creates it.
 */
package com.norvazo.beenlovememory.plus.open_ai;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class LoveStatusFragment_ViewBinding implements Unbinder {
  private LoveStatusFragment target;

  public LoveStatusFragment_ViewBinding(LoveStatusFragment target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or has the wrong type.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoveStatusFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.loading = null;
  }
}
