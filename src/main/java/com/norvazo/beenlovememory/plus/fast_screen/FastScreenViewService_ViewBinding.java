/*
 * Connects FastScreenViewService's view fields to views found by id in an inflated layout, and
 * clears them again. The constructor looks up each id in the source view and assigns the result
 * straight to the target's field. A view that is absent or of the wrong type fails with the quoted
 * field name. unbind nulls every field and rejects any later call.
 */
package com.norvazo.beenlovememory.plus.fast_screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;
import com.scottyab.HeartBeatView;

import me.itangqi.waveloadingview.ShapeImageView;

public class FastScreenViewService_ViewBinding implements Unbinder {
  private FastScreenViewService target;

  public FastScreenViewService_ViewBinding(FastScreenViewService target, View source) {
    this.target = target;

    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivBG, "field 'ivMain'", ImageView.class);
    // root is taken as a plain View, so no type check applies to it.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.ivAvaBoy = Utils.findRequiredViewAsType(source, R.id.ivAvaBoy, "field 'ivAvaBoy'", ShapeImageView.class);
    target.ivAvaGirl = Utils.findRequiredViewAsType(source, R.id.ivAvaGirl, "field 'ivAvaGirl'", ShapeImageView.class);
    target.mHeartBeatView = Utils.findRequiredViewAsType(source, R.id.heartbeat, "field 'mHeartBeatView'", HeartBeatView.class);
    target.tvNicknameBoy = Utils.findRequiredViewAsType(source, R.id.tvNicknameBoy, "field 'tvNicknameBoy'", TextView.class);
    target.tvNicknameGirl = Utils.findRequiredViewAsType(source, R.id.tvNicknameGirl, "field 'tvNicknameGirl'", TextView.class);
  }

  @Override
  public void unbind() {
    FastScreenViewService target = this.target;
    // target is set to null on the first call, so a repeated unbind reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.root = null;
    target.ivAvaBoy = null;
    target.ivAvaGirl = null;
    target.mHeartBeatView = null;
    target.tvNicknameBoy = null;
    target.tvNicknameGirl = null;
  }
}
