/*
 * Binds WaveFragment's wave, title, counter and root views from the inflated layout, and routes
 * debounced taps on the wave to onClickViewWave. waveView keeps the wave so that unbind can detach
 * its listener. unbind clears all bound fields and throws if called a second time.
 */
package com.norvazo.beenlovememory.plus.plus.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class WaveFragment_ViewBinding implements Unbinder {
  private WaveFragment target;

  private View waveView;

  public WaveFragment_ViewBinding(final WaveFragment target, View source) {
    this.target = target;

    View view;
    // The wave is fetched untyped so that one lookup serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.wave, "field 'mWaveLoadingView' and method 'onClickViewWave'");
    target.mWaveLoadingView = Utils.castView(view, R.id.wave, "field 'mWaveLoadingView'", WaveLoadingView.class);
    waveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewWave();
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
    target.tvDayCounter = Utils.findRequiredViewAsType(source, R.id.tvDayCounter, "field 'tvDayCounter'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    WaveFragment target = this.target;
    // target becomes null on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaveLoadingView = null;
    target.tvTopTitle = null;
    target.tvBottomTitle = null;
    target.tvDayCounter = null;
    target.root = null;

    // Only the wave has a listener to remove; the other views were bound without click handling.
    waveView.setOnClickListener(null);
    waveView = null;
  }
}
