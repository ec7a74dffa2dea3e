/*
 * Binds StoryActivity's background image and ad container, and makes btnAdd and btnClose call
 * clickAdd and clickClose. The story list is not bound here; StoryActivity looks it up itself.
 * unbind clears both fields, detaches both listeners and throws if called twice.
 */
package com.norvazo.beenlovememory.plus.story;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  private View btnAddView;
  private View btnCloseView;

  public StoryActivity_ViewBinding(StoryActivity target) {
    // Uses the decor view, so the content view must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StoryActivity_ViewBinding(final StoryActivity target, View source) {
    this.target = target;

    View view;
    target.ivBG = Utils.findRequiredViewAsType(source, R.id.ivBG, "field 'ivBG'", ImageView.class);
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'viewAds'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'clickAdd'");
    btnAddView = view;
    // The debouncing listener drops taps that follow too closely, so a quick double tap opens
    // AddStoryActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'clickClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    StoryActivity target = this.target;
    // target is cleared on the first call, so a second unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBG = null;
    target.viewAds = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
