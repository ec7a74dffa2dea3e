/*
 * Connects a MenuFragment to the views of its inflated layout. The constructor looks up each
 * required view under the given root. It stores thirteen of them (seven image views, the version
 * label, four switches and the hide-ads view) in the fragment's fields. It wires seventeen more as
 * debounced click targets, each calling its matching fragment handler. The click views are kept in
 * this object only so that unbind() can detach their listeners later. Build one binding per
 * inflated view, and call unbind() once when that view goes away; a second call throws.
 */
package com.norvazo.beenlovememory.plus.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value marks the binding as already
   * released, which is how a repeated unbind() is detected.
   */
  private MenuFragment target;

  /**
   * Each View field from here down holds a click target only so unbind() can remove its listener.
   * The fragment itself gets no reference to these views.
   */
  private View viewChangeTopTitleColor;

  private View viewChangeLoveDaysColor;

  private View viewChangeTitleBottomColor;

  private View viewChangeNickname1Color;

  private View viewChangeNickname2Color;

  private View viewChangeLoveStatusColor;

  private View tvFanpage;

  private View tvHideAds;

  private View viewLoveLetter;

  private View tvTos;

  private View viewChangeThemeColor;

  private View tvChangeFont;

  private View tvChangeWall;

  private View tvWebVersion;

  private View tvRating;

  private View tvFeedback;

  private View tvShare4Friend;

  /**
   * source must be a root containing every listed id. Utils.findRequiredView and
   * findRequiredViewAsType throw IllegalStateException when an id is absent, and the typed form
   * also throws when the view has another class. The message carries the quoted field or method
   * text, so a layout that drops one of these views fails here at bind time. target is final
   * because the anonymous listeners capture it, which keeps the fragment reachable from each view
   * until unbind().
   */
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    target.ivTopTitleColor = Utils.findRequiredViewAsType(source, R.id.ivTopTitleColor, "field 'ivTopTitleColor'", ImageView.class);
    target.ivLoveDaysColor = Utils.findRequiredViewAsType(source, R.id.ivLoveDaysColor, "field 'ivLoveDaysColor'", ImageView.class);
    target.ivBottomTitleColor = Utils.findRequiredViewAsType(source, R.id.ivBottomTitleColor, "field 'ivBottomTitleColor'", ImageView.class);
    target.ivNickname1Color = Utils.findRequiredViewAsType(source, R.id.ivNickname1Color, "field 'ivNickname1Color'", ImageView.class);
    target.ivNickname2Color = Utils.findRequiredViewAsType(source, R.id.ivNickname2Color, "field 'ivNickname2Color'", ImageView.class);
    target.ivThemeColor = Utils.findRequiredViewAsType(source, R.id.ivThemeColor, "field 'ivThemeColor'", ImageView.class);
    target.ivLoveStatusColor = Utils.findRequiredViewAsType(source, R.id.ivLoveStatusColor, "field 'ivLoveStatusColor'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // The four switches are only stored; no listener is attached to them here.
    target.swLockScreen = Utils.findRequiredViewAsType(source, R.id.swLockScreen, "field 'swLockScreen'", SwitchCompat.class);
    target.swPIN = Utils.findRequiredViewAsType(source, R.id.swPIN, "field 'swPIN'", SwitchCompat.class);
    target.swNotibar = Utils.findRequiredViewAsType(source, R.id.swNotibar, "field 'swNotibar'", SwitchCompat.class);
    target.swNotch = Utils.findRequiredViewAsType(source, R.id.swNotch, "field 'swNotch'", SwitchCompat.class);
    // viewHideAds is stored as a plain View, so no class check applies to it.
    target.viewHideAds = Utils.findRequiredView(source, R.id.viewHideAds, "field 'viewHideAds'");
    viewChangeTopTitleColor = Utils.findRequiredView(source, R.id.viewChangeTopTitleColor, "method 'onClickChangeTopTitleColor'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a fast double tap runs the handler once. Handlers take no
    // arguments, so the tapped view is not passed on.
    viewChangeTopTitleColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeTopTitleColor();
      }
    });
    viewChangeLoveDaysColor = Utils.findRequiredView(source, R.id.viewChangeLoveDaysColor, "method 'onClickChangeLoveDaysTitleColor'");
    viewChangeLoveDaysColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeLoveDaysTitleColor();
      }
    });
    viewChangeTitleBottomColor = Utils.findRequiredView(source, R.id.viewChangeTitleBottomColor, "method 'onClickChangeBottomTitleColor'");
    viewChangeTitleBottomColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeBottomTitleColor();
      }
    });
    viewChangeNickname1Color = Utils.findRequiredView(source, R.id.viewChangeNickname1Color, "method 'onClickChangeNickname1Color'");
    viewChangeNickname1Color.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeNickname1Color();
      }
    });
    viewChangeNickname2Color = Utils.findRequiredView(source, R.id.viewChangeNickname2Color, "method 'onClickChangeNickname2Color'");
    viewChangeNickname2Color.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeNickname2Color();
      }
    });
    viewChangeLoveStatusColor = Utils.findRequiredView(source, R.id.viewChangeLoveStatusColor, "method 'onClickChangeLoveStatusColor'");
    viewChangeLoveStatusColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeLoveStatusColor();
      }
    });
    tvFanpage = Utils.findRequiredView(source, R.id.tvFanpage, "method 'onClickFanpage'");
    tvFanpage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFanpage();
      }
    });
    tvHideAds = Utils.findRequiredView(source, R.id.tvHideAds, "method 'onClickHideAds'");
    tvHideAds.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHideAds();
      }
    });
    viewLoveLetter = Utils.findRequiredView(source, R.id.viewLoveLetter, "method 'onClickLoveLetter'");
    viewLoveLetter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoveLetter();
      }
    });
    tvTos = Utils.findRequiredView(source, R.id.tvTos, "method 'onClickTos'");
    tvTos.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTos();
      }
    });
    viewChangeThemeColor = Utils.findRequiredView(source, R.id.viewChangeThemeColor, "method 'onClickChangeThemeColor'");
    viewChangeThemeColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeThemeColor();
      }
    });
    tvChangeFont = Utils.findRequiredView(source, R.id.tvChangeFont, "method 'onClickChangeFont'");
    tvChangeFont.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeFont();
      }
    });
    tvChangeWall = Utils.findRequiredView(source, R.id.tvChangeWall, "method 'onClickChangeWall'");
    tvChangeWall.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeWall();
      }
    });
    // The view id and the handler name differ here (tvWebVersion calls onClickFullVer), just as
    // tvRating calls onClickRate. Trace by the handler name when following which row does what.
    tvWebVersion = Utils.findRequiredView(source, R.id.tvWebVersion, "method 'onClickFullVer'");
    tvWebVersion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullVer();
      }
    });
    tvRating = Utils.findRequiredView(source, R.id.tvRating, "method 'onClickRate'");
    tvRating.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRate();
      }
    });
    tvFeedback = Utils.findRequiredView(source, R.id.tvFeedback, "method 'onClickFeedback'");
    tvFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    tvShare4Friend = Utils.findRequiredView(source, R.id.tvShare4Friend, "method 'onClickShare4Friend'");
    tvShare4Friend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare4Friend();
      }
    });
  }

  /**
   * Releases the fragment's view fields and the click listeners. target is copied to a local and
   * this.target is nulled first, so a second call finds null and throws "Bindings already
   * cleared." instead of touching the views twice.
   */
  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the old view hierarchy be collected while the fragment instance
    // lives on. Fragment code that reads them after unbind() will get null.
    target.ivTopTitleColor = null;
    target.ivLoveDaysColor = null;
    target.ivBottomTitleColor = null;
    target.ivNickname1Color = null;
    target.ivNickname2Color = null;
    target.ivThemeColor = null;
    target.ivLoveStatusColor = null;
    target.tvVersion = null;
    target.swLockScreen = null;
    target.swPIN = null;
    target.swNotibar = null;
    target.swNotch = null;
    target.viewHideAds = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // holds the fragment. Otherwise a view kept alive elsewhere could still call into the unbound
    // fragment.
    viewChangeTopTitleColor.setOnClickListener(null);
    viewChangeTopTitleColor = null;
    viewChangeLoveDaysColor.setOnClickListener(null);
    viewChangeLoveDaysColor = null;
    viewChangeTitleBottomColor.setOnClickListener(null);
    viewChangeTitleBottomColor = null;
    viewChangeNickname1Color.setOnClickListener(null);
    viewChangeNickname1Color = null;
    viewChangeNickname2Color.setOnClickListener(null);
    viewChangeNickname2Color = null;
    viewChangeLoveStatusColor.setOnClickListener(null);
    viewChangeLoveStatusColor = null;
    tvFanpage.setOnClickListener(null);
    tvFanpage = null;
    tvHideAds.setOnClickListener(null);
    tvHideAds = null;
    viewLoveLetter.setOnClickListener(null);
    viewLoveLetter = null;
    tvTos.setOnClickListener(null);
    tvTos = null;
    viewChangeThemeColor.setOnClickListener(null);
    viewChangeThemeColor = null;
    tvChangeFont.setOnClickListener(null);
    tvChangeFont = null;
    tvChangeWall.setOnClickListener(null);
    tvChangeWall = null;
    tvWebVersion.setOnClickListener(null);
    tvWebVersion = null;
    tvRating.setOnClickListener(null);
    tvRating = null;
    tvFeedback.setOnClickListener(null);
    tvFeedback = null;
    tvShare4Friend.setOnClickListener(null);
    tvShare4Friend = null;
  }
}
