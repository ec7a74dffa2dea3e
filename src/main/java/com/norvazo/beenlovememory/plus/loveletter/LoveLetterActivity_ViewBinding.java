/*
 * Binds the letter screen's main layout and ad container to its fields, wires the share click, and
 * undoes both on unbind.
 */
package com.norvazo.beenlovememory.plus.loveletter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class LoveLetterActivity_ViewBinding implements Unbinder {
  private LoveLetterActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View shareView;

  public LoveLetterActivity_ViewBinding(LoveLetterActivity target) {
    // For an activity, the window's decor view is the lookup source.
    this(target, target.getWindow().getDecorView());
  }

  public LoveLetterActivity_ViewBinding(final LoveLetterActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.main, "field 'root'", RelativeLayout.class);
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'viewAds'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root, "method 'onClickShare'");
    shareView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession after an
    // accepted one, so a fast double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    LoveLetterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.viewAds = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
