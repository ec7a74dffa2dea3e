/*
 * Binds the letter fragment's four text views from its inflated root by id and nulls them on
 * unbind, which may be called only once.
 */
package com.norvazo.beenlovememory.plus.loveletter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class LoveLetterFragment_ViewBinding implements Unbinder {
  private LoveLetterFragment target;

  /**
   * Throws through ButterKnife's required-view check if any id is missing from source or names a
   * view that is not a TextView.
   */
  public LoveLetterFragment_ViewBinding(LoveLetterFragment target, View source) {
    this.target = target;

    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvTo, "field 'tvTo'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tvHashTag, "field 'tvHashTag'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind throws IllegalStateException instead of
    // running again.
    LoveLetterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.tvTo = null;
    target.tvContent = null;
    target.tvHashTag = null;
  }
}
