/*
 * Binds MainFragment's views from the inflated layout, using the butterknife helpers, and wires
 * their clicks back to the fragment. The constructor looks up each view by id, casts it where the
 * field needs a concrete type, stores it in the fragment, and attaches a click listener that calls
 * the matching fragment method. Views that receive a listener are also kept in fields of this
 * binder. unbind later clears the fragment's view fields and detaches those listeners. It may run
 * only once per binder.
 */
package com.norvazo.beenlovememory.plus.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;
import com.daimajia.slider.library.SliderLayout;
import com.scottyab.HeartBeatView;

import me.itangqi.waveloadingview.ShapeImageView;
import me.itangqi.waveloadingview.WaveLoadingView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private MainFragment target;

  /**
   * These seven fields keep every view that got a click listener, so unbind can detach it later;
   * views with no listener are cleared only through the fragment's own fields.
   */
  private View heartbeatView;
  private View avaBoyView;
  private View avaGirlView;
  private View nicknameBoyView;
  private View loveStatusView;
  private View nicknameGirlView;
  private View viewWave;

  /**
   * Each lookup throws if the id is missing from source, and each cast throws if the view has
   * another type, so the layout must contain every id used here with a matching class.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
    View view;
    // The quoted text names both the field and the click method, so a missing view reports every
    // binding that depends on it; the view is found once and then cast, with the same lookup
    // reused for the field and the listener.
    view = Utils.findRequiredView(source, R.id.heartbeat, "field 'mHeartBeatView' and method 'onClickHeartBeatView'");
    target.mHeartBeatView = Utils.castView(view, R.id.heartbeat, "field 'mHeartBeatView'", HeartBeatView.class);
    heartbeatView = view;
    // A debouncing listener drops further clicks until the main thread resets it, so a double tap
    // within one frame calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHeartBeatView();
      }
    });
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAvaBoy, "field 'ivAvaBoy' and method 'onClickInfoBoy'");
    target.ivAvaBoy = Utils.castView(view, R.id.ivAvaBoy, "field 'ivAvaBoy'", ShapeImageView.class);
    avaBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfoBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAvaGirl, "field 'ivAvaGirl' and method 'onClickInfoGirl'");
    target.ivAvaGirl = Utils.castView(view, R.id.ivAvaGirl, "field 'ivAvaGirl'", ShapeImageView.class);
    avaGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfoGirl();
      }
    });
    target.mWaveLoadingView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'mWaveLoadingView'", WaveLoadingView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
    target.tvDayCounter = Utils.findRequiredViewAsType(source, R.id.tvDayCounter, "field 'tvDayCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNicknameBoy, "field 'tvNicknameBoy' and method 'onClickNicknameBoy'");
    target.tvNicknameBoy = Utils.castView(view, R.id.tvNicknameBoy, "field 'tvNicknameBoy'", TextView.class);
    nicknameBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNicknameBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoveStatus, "field 'tvLoveStatus' and method 'onClickLoveStatus'");
    target.tvLoveStatus = Utils.castView(view, R.id.tvLoveStatus, "field 'tvLoveStatus'", TextView.class);
    loveStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoveStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNicknameGirl, "field 'tvNicknameGirl' and method 'onClickNicknameGirl'");
    target.tvNicknameGirl = Utils.castView(view, R.id.tvNicknameGirl, "field 'tvNicknameGirl'", TextView.class);
    nicknameGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNicknameGirl();
      }
    });
    // root and viewNativeFAN are plain View fields, so they are taken without a cast.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.viewNativeFAN = Utils.findRequiredView(source, R.id.viewNativeFAN, "field 'viewNativeFAN'");
    target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", LinearLayout.class);
    // viewWave has no field in the fragment; it is looked up only to attach the click handler and
    // is kept here so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.viewWave, "method 'onClickViewWave'");
    viewWave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewWave();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so the guard above holds even if a later step
    // throws.
    this.target = null;

    target.slider = null;
    target.mHeartBeatView = null;
    target.tvCopyright = null;
    target.ivAvaBoy = null;
    target.ivAvaGirl = null;
    target.mWaveLoadingView = null;
    target.tvTopTitle = null;
    target.tvBottomTitle = null;
    target.tvDayCounter = null;
    target.tvNicknameBoy = null;
    target.tvLoveStatus = null;
    target.tvNicknameGirl = null;
    target.root = null;
    target.viewNativeFAN = null;
    target.native_ad_container = null;

    // Each anonymous listener holds the final target parameter, so removing it stops a view that
    // outlives the fragment from keeping the fragment reachable.
    heartbeatView.setOnClickListener(null);
    heartbeatView = null;
    avaBoyView.setOnClickListener(null);
    avaBoyView = null;
    avaGirlView.setOnClickListener(null);
    avaGirlView = null;
    nicknameBoyView.setOnClickListener(null);
    nicknameBoyView = null;
    loveStatusView.setOnClickListener(null);
    loveStatusView = null;
    nicknameGirlView.setOnClickListener(null);
    nicknameGirlView = null;
    viewWave.setOnClickListener(null);
    viewWave = null;
  }
}
