/*
 * Copies three views from a given root into LockViewService's ivMain, mPager and mViewAds fields,
 * and clears them again. Each lookup uses Butter Knife's findRequiredViewAsType, which throws if
 * the id is missing or the view has another type. unbind() nulls the fields and its target, so a
 * second call throws IllegalStateException.
 */
package com.norvazo.beenlovememory.plus.lockscreen.service;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class LockViewService_ViewBinding implements Unbinder {
  private LockViewService target;

  public LockViewService_ViewBinding(LockViewService target, View source) {
    this.target = target;

    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mViewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'mViewAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LockViewService target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.mPager = null;
    target.mViewAds = null;
  }
}
