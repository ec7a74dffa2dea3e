/*
 * Binds the three @BindView fields of WallpaperActivity to views looked up from the decor view or
 * a given root, and clears them on unbind. A missing view, or one of the wrong type, fails in the
 * constructor through findRequiredViewAsType.
 */
package com.norvazo.beenlovememory.plus.wallpaper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class WallpaperActivity_ViewBinding implements Unbinder {
  private WallpaperActivity target;

  @UiThread public WallpaperActivity_ViewBinding(WallpaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'viewAds'", FrameLayout.class);
  }

  @Override @CallSuper public void unbind() {
    WallpaperActivity target = this.target;
    // target is nulled before the fields are cleared, so any second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivMain = null;
    target.viewAds = null;
  }
}
