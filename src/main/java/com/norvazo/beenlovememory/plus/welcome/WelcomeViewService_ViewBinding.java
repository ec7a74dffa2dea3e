/*
 * Connects nine views of the welcome layout to the fields of WelcomeViewService, and sends taps on
 * the close and home images to onClickClose and onClickHome. The two clickable views are kept in
 * fields so unbind can remove their listeners. unbind clears every field it set and may run only
 * once.
 */
package com.norvazo.beenlovememory.plus.welcome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;
import com.scottyab.HeartBeatView;

public class WelcomeViewService_ViewBinding implements Unbinder {
  private WelcomeViewService target;

  private View viewIvClose;

  private View viewIvHome;

  public WelcomeViewService_ViewBinding(final WelcomeViewService target, View source) {
    this.target = target;

    // Reused for the two clickable views in turn.
    View view;
    // Each lookup throws if the layout has no view with that id or the view has the wrong type,
    // and the message names the field.
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'viewAds'", FrameLayout.class);
    target.ivBG = Utils.findRequiredViewAsType(source, R.id.ivBG, "field 'ivBG'", ImageView.class);
    target.ivAvaBoy = Utils.findRequiredViewAsType(source, R.id.ivAvaBoy, "field 'ivAvaBoy'", ImageView.class);
    target.ivAvaGirl = Utils.findRequiredViewAsType(source, R.id.ivAvaGirl, "field 'ivAvaGirl'", ImageView.class);
    target.tvDayCounter = Utils.findRequiredViewAsType(source, R.id.tvDayCounter, "field 'tvDayCounter'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
    target.heartBeatView = Utils.findRequiredViewAsType(source, R.id.heartbeat, "field 'heartBeatView'", HeartBeatView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // The error message names the method here, because this view has no field and is only a click
    // target.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickClose'");
    viewIvClose = view;
    // The debouncing listener drops a second tap that comes before the first has been handled, so
    // stopSelf and startActivity do not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'onClickHome'");
    viewIvHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHome();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeViewService target = this.target;
    // A second call throws instead of trying to clear listeners on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAds = null;
    target.ivBG = null;
    target.ivAvaBoy = null;
    target.ivAvaGirl = null;
    target.tvDayCounter = null;
    target.tvTopTitle = null;
    target.tvBottomTitle = null;
    target.heartBeatView = null;
    target.root = null;

    // Removing the listener stops a later tap from calling into the service after it is unbound.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvHome.setOnClickListener(null);
    viewIvHome = null;
  }
}
