/*
 * Binds the seven count-up text views of the custom clock to its fields by id and clears them on
 * unbind. A missing or wrongly typed view makes the constructor throw, and unbind is allowed only
 * once.
 */
package com.norvazo.beenlovememory.plus.lockscreen.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class CutomLoveClock_ViewBinding implements Unbinder {
  private CutomLoveClock target;

  public CutomLoveClock_ViewBinding(CutomLoveClock target) {
    // The clock is its own lookup source, since its layout is inflated into itself.
    this(target, target);
  }

  public CutomLoveClock_ViewBinding(CutomLoveClock target, View source) {
    this.target = target;

    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tvHours, "field 'tvHours'", TextView.class);
    target.tvMins = Utils.findRequiredViewAsType(source, R.id.tvMins, "field 'tvMins'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'tvSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing the target before the fields makes a second call throw IllegalStateException.
    CutomLoveClock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYear = null;
    target.tvMonth = null;
    target.tvWeek = null;
    target.tvDay = null;
    target.tvHours = null;
    target.tvMins = null;
    target.tvSecond = null;
  }
}
