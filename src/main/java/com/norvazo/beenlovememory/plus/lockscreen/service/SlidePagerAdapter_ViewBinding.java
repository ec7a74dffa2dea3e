/*
 * Connects the lock-screen pager's view fields to views found inside a given source view, and
 * clears them again later. The constructor looks up each view by id and casts it to the field's
 * type. unbind nulls every field and may run only once for each binding instance.
 */
package com.norvazo.beenlovememory.plus.lockscreen.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.lockscreen.view.CustomDigitalClock;
import com.scottyab.HeartBeatView;

import me.itangqi.waveloadingview.ShapeImageView;
import me.itangqi.waveloadingview.WaveLoadingView;

public class SlidePagerAdapter_ViewBinding implements Unbinder {
  /**
   * Holds the bound object until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private SlidePagerAdapter target;

  /**
   * Each lookup fails at once through ButterKnife's required-view check if the id is absent from
   * source or the view is not of the stated class; the quoted field name labels that error. Some
   * field names differ from their ids: clock comes from tvTime, mHeartBeatView from heartbeat,
   * mWaveLoadingView from wave and mWaveBottom from wave_bottom.
   */
  public SlidePagerAdapter_ViewBinding(SlidePagerAdapter target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAM = Utils.findRequiredViewAsType(source, R.id.tvAM, "field 'tvAM'", TextView.class);
    target.clock = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'clock'", CustomDigitalClock.class);
    target.mHeartBeatView = Utils.findRequiredViewAsType(source, R.id.heartbeat, "field 'mHeartBeatView'", HeartBeatView.class);
    target.ivAvaBoy = Utils.findRequiredViewAsType(source, R.id.ivAvaBoy, "field 'ivAvaBoy'", ShapeImageView.class);
    target.ivAvaGirl = Utils.findRequiredViewAsType(source, R.id.ivAvaGirl, "field 'ivAvaGirl'", ShapeImageView.class);
    target.mWaveLoadingView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'mWaveLoadingView'", WaveLoadingView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
    target.tvDayCounter = Utils.findRequiredViewAsType(source, R.id.tvDayCounter, "field 'tvDayCounter'", TextView.class);
    target.tvNicknameBoy = Utils.findRequiredViewAsType(source, R.id.tvNicknameBoy, "field 'tvNicknameBoy'", TextView.class);
    target.tvNicknameGirl = Utils.findRequiredViewAsType(source, R.id.tvNicknameGirl, "field 'tvNicknameGirl'", TextView.class);
    target.tvAgeBoy = Utils.findRequiredViewAsType(source, R.id.tvAgeBoy, "field 'tvAgeBoy'", TextView.class);
    target.tvAgeGirl = Utils.findRequiredViewAsType(source, R.id.tvAgeGirl, "field 'tvAgeGirl'", TextView.class);
    target.tvZodiacBoy = Utils.findRequiredViewAsType(source, R.id.tvZodiacBoy, "field 'tvZodiacBoy'", TextView.class);
    target.tvZodiacGirl = Utils.findRequiredViewAsType(source, R.id.tvZodiacGirl, "field 'tvZodiacGirl'", TextView.class);
    target.mWaveBottom = Utils.findRequiredViewAsType(source, R.id.wave_bottom, "field 'mWaveBottom'", WaveLoadingView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled, so a
    // repeated call throws IllegalStateException instead of clearing twice.
    SlidePagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvAM = null;
    target.clock = null;
    target.mHeartBeatView = null;
    target.ivAvaBoy = null;
    target.ivAvaGirl = null;
    target.mWaveLoadingView = null;
    target.tvTopTitle = null;
    target.tvBottomTitle = null;
    target.tvDayCounter = null;
    target.tvNicknameBoy = null;
    target.tvNicknameGirl = null;
    target.tvAgeBoy = null;
    target.tvAgeGirl = null;
    target.tvZodiacBoy = null;
    target.tvZodiacGirl = null;
    target.mWaveBottom = null;
  }
}
