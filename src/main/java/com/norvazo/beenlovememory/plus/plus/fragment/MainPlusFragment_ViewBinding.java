/*
 * Wires MainPlusFragment to its inflated layout. The constructor looks up each required view by id
 * in source, stores it in the matching fragment field with a type check, and attaches click
 * handlers that forward to the fragment's onClick methods. The private View fields keep the
 * clickable views so that unbind can later detach their listeners. unbind must follow the
 * constructor and can run only once; it clears every fragment field and listener so the fragment
 * no longer holds the view tree.
 */
package com.norvazo.beenlovememory.plus.plus.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;
import com.scottyab.HeartBeatView;

import me.itangqi.waveloadingview.ShapeImageView;
import me.itangqi.waveloadingview.WaveLoadingView;
import me.relex.circleindicator.CircleIndicator;

public class MainPlusFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MainPlusFragment target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners. There is one such
   * field for each view given a click handler below.
   */
  private View heartBeatView;

  private View ivAvaBoyView;

  private View ivAvaGirlView;

  private View tvNicknameBoyView;

  private View tvNicknameGirlView;

  private View tvAgeBoyView;

  private View tvZodiacBoyView;

  private View tvAgeGirlView;

  private View tvZodiacGirlView;

  /**
   * Each lookup throws an exception naming the field if the id is absent from source, or if a
   * typed lookup finds a view of another class. The layout must therefore contain every id used
   * here, with matching view types.
   */
  public MainPlusFragment_ViewBinding(final MainPlusFragment target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    target.mWaveLoadingView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'mWaveLoadingView'", WaveLoadingView.class);
    // The view is fetched untyped first because one lookup serves both the field and the click
    // handler; castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.heartbeat, "field 'mHeartBeatView' and method 'onClickHeartBeatView'");
    target.mHeartBeatView = Utils.castView(view, R.id.heartbeat, "field 'mHeartBeatView'", HeartBeatView.class);
    heartBeatView = view;
    // The debounced listener ignores a second tap that arrives before it re-enables itself, so
    // quick repeated taps reach onClickHeartBeatView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHeartBeatView();
      }
    });
    // The same lookup, cast, store and listen pattern repeats for the two avatars, nicknames, ages
    // and zodiac views, each routed to its own fragment method.
    view = Utils.findRequiredView(source, R.id.ivAvaBoy, "field 'ivAvaBoy' and method 'onClickInfoBoy'");
    target.ivAvaBoy = Utils.castView(view, R.id.ivAvaBoy, "field 'ivAvaBoy'", ShapeImageView.class);
    ivAvaBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfoBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAvaGirl, "field 'ivAvaGirl' and method 'onClickInfoGirl'");
    target.ivAvaGirl = Utils.castView(view, R.id.ivAvaGirl, "field 'ivAvaGirl'", ShapeImageView.class);
    ivAvaGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfoGirl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNicknameBoy, "field 'tvNicknameBoy' and method 'onClickNicknameBoy'");
    target.tvNicknameBoy = Utils.castView(view, R.id.tvNicknameBoy, "field 'tvNicknameBoy'", TextView.class);
    tvNicknameBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNicknameBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNicknameGirl, "field 'tvNicknameGirl' and method 'onClickNicknameGirl'");
    target.tvNicknameGirl = Utils.castView(view, R.id.tvNicknameGirl, "field 'tvNicknameGirl'", TextView.class);
    tvNicknameGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNicknameGirl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgeBoy, "field 'tvAgeBoy' and method 'onClickAgeBoy'");
    target.tvAgeBoy = Utils.castView(view, R.id.tvAgeBoy, "field 'tvAgeBoy'", TextView.class);
    tvAgeBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgeBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvZodiacBoy, "field 'tvZodiacBoy' and method 'onClickZodiacBoy'");
    target.tvZodiacBoy = Utils.castView(view, R.id.tvZodiacBoy, "field 'tvZodiacBoy'", TextView.class);
    tvZodiacBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickZodiacBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgeGirl, "field 'tvAgeGirl' and method 'onClickAgeGirl'");
    target.tvAgeGirl = Utils.castView(view, R.id.tvAgeGirl, "field 'tvAgeGirl'", TextView.class);
    tvAgeGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgeGirl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvZodiacGirl, "field 'tvZodiacGirl' and method 'onClickZodiacGirl'");
    target.tvZodiacGirl = Utils.castView(view, R.id.tvZodiacGirl, "field 'tvZodiacGirl'", TextView.class);
    tvZodiacGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickZodiacGirl();
      }
    });
    // root gets no listener, so it needs no saved View field for cleanup.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    MainPlusFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to views of a layout that is being torn
    // down.
    target.mPager = null;
    target.mIndicator = null;
    target.mWaveLoadingView = null;
    target.mHeartBeatView = null;
    target.ivAvaBoy = null;
    target.ivAvaGirl = null;
    target.tvNicknameBoy = null;
    target.tvNicknameGirl = null;
    target.tvAgeBoy = null;
    target.tvZodiacBoy = null;
    target.tvAgeGirl = null;
    target.tvZodiacGirl = null;
    target.root = null;

    // Removing the listeners breaks the links from the views back to the fragment, which the
    // anonymous listeners capture.
    heartBeatView.setOnClickListener(null);
    heartBeatView = null;
    ivAvaBoyView.setOnClickListener(null);
    ivAvaBoyView = null;
    ivAvaGirlView.setOnClickListener(null);
    ivAvaGirlView = null;
    tvNicknameBoyView.setOnClickListener(null);
    tvNicknameBoyView = null;
    tvNicknameGirlView.setOnClickListener(null);
    tvNicknameGirlView = null;
    tvAgeBoyView.setOnClickListener(null);
    tvAgeBoyView = null;
    tvZodiacBoyView.setOnClickListener(null);
    tvZodiacBoyView = null;
    tvAgeGirlView.setOnClickListener(null);
    tvAgeGirlView = null;
    tvZodiacGirlView.setOnClickListener(null);
    tvZodiacGirlView = null;
  }
}
