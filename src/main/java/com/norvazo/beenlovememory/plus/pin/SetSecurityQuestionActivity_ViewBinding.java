/*
 * Binds the spinner, answer field, question label and title to SetSecurityQuestionActivity, and
 * wires btnApply to onClickApply through a debouncing listener. Unbind nulls those fields and
 * detaches the listener.
 */
package com.norvazo.beenlovememory.plus.pin;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class SetSecurityQuestionActivity_ViewBinding implements Unbinder {
  private SetSecurityQuestionActivity target;

  private View applyView;

  public SetSecurityQuestionActivity_ViewBinding(SetSecurityQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public SetSecurityQuestionActivity_ViewBinding(final SetSecurityQuestionActivity target,
      View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.mySpinner, "field 'spinner'", Spinner.class);
    target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edtAnswer, "field 'edtAnswer'", EditText.class);
    target.tvDplQuestion = Utils.findRequiredViewAsType(source, R.id.tvDplQuestion, "field 'tvDplQuestion'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // btnApply gets no field, only a click handler, so the view is kept in applyView for unbind.
    view = Utils.findRequiredView(source, R.id.btnApply, "method 'onClickApply'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApply();
      }
    });
  }

  @Override
  public void unbind() {
    SetSecurityQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.edtAnswer = null;
    target.tvDplQuestion = null;
    target.title = null;

    // Detaching the listener drops its reference to the activity.
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
