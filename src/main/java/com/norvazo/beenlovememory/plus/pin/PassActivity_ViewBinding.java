/*
 * Binds the ad container and forgot button to PassActivity and routes forgot-button clicks to
 * onClickForgot. Unbind clears both fields and removes the listener. The one-argument constructor
 * uses the window's decor view as the search root.
 */
package com.norvazo.beenlovememory.plus.pin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class PassActivity_ViewBinding implements Unbinder {
  private PassActivity target;

  /**
   * Kept so unbind can detach the click listener after the target field is nulled.
   */
  private View forgotPwdView;

  public PassActivity_ViewBinding(PassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PassActivity_ViewBinding(PassActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnForgotPwd, "field 'btnForgotPwd' and method 'onClickForgot'");
    target.btnForgotPwd = Utils.castView(view, R.id.btnForgotPwd, "field 'btnForgotPwd'", TextView.class);
    forgotPwdView = view;
    // The debouncing listener ignores extra clicks that follow one another too closely, so a
    // double tap does not run onClickForgot twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgot();
      }
    });
    target.mViewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'mViewAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnForgotPwd = null;
    target.mViewAds = null;

    // Removes the listener, which holds the target activity.
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
  }
}
