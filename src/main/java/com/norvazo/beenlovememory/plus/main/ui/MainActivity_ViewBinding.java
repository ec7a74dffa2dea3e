/*
 * Binds a MainActivity to its views. It stores ivBG, tvTitle, mViewAds and ivPremium in the
 * activity's fields and attaches debounced click listeners to six views, two of which (tvTitle and
 * ivPremium) are also stored fields. The listener views are kept here so unbind() can detach them.
 * unbind() may run once; a second call throws.
 */
package com.norvazo.beenlovememory.plus.main.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tvTitle;

  private View ivPremium;

  private View ivMenu;

  private View ivShare;

  private View ivBack;

  private View ivRating;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set; otherwise the required lookups throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.ivBG = Utils.findRequiredViewAsType(source, R.id.ivBG, "field 'ivBG'", ImageView.class);
    View view;
    // tvTitle is both a field and a click target. The view is found once, with a message naming
    // both uses, and castView then checks that it is a TextView before storing it. The same View
    // is also kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onClickRatingTitle'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRatingTitle();
      }
    });
    target.mViewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'mViewAds'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPremium, "field 'ivPremium' and method 'onClickRemoveAd'");
    // ivPremium is stored untyped, so the activity receives a plain View without a class check.
    target.ivPremium = view;
    ivPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "method 'onClickMenu'");
    ivMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClickShareSS'");
    ivShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareSS();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBack'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRating, "method 'onClickRatingImage'");
    ivRating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRatingImage();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four stored fields are nulled on the activity. The six listener views are released
    // below through this object's own references, which also cover tvTitle and ivPremium.
    target.ivBG = null;
    target.tvTitle = null;
    target.mViewAds = null;
    target.ivPremium = null;

    tvTitle.setOnClickListener(null);
    tvTitle = null;
    ivPremium.setOnClickListener(null);
    ivPremium = null;
    ivMenu.setOnClickListener(null);
    ivMenu = null;
    ivShare.setOnClickListener(null);
    ivShare = null;
    ivBack.setOnClickListener(null);
    ivBack = null;
    ivRating.setOnClickListener(null);
    ivRating = null;
  }
}
