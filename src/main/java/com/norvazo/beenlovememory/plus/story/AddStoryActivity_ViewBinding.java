/*
 * Connects AddStoryActivity to its layout in Butter Knife style. The constructor looks up each
 * required view, stores it in the activity's fields and attaches click listeners. These listeners
 * call clickSave, clickChoosePhoto, onClickChooseDate and onClickClose. The four clickable views
 * are kept so that unbind can detach their listeners. unbind then clears every field it set, and
 * it can run only once.
 */
package com.norvazo.beenlovememory.plus.story;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class AddStoryActivity_ViewBinding implements Unbinder {
  private AddStoryActivity target;

  private View tvDateView;
  private View ivThumbnailsView;
  private View btnCloseView;
  private View btnSaveView;

  public AddStoryActivity_ViewBinding(AddStoryActivity target) {
    // The one-argument form binds against the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public AddStoryActivity_ViewBinding(final AddStoryActivity target, View source) {
    this.target = target;

    View view;
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    // tvDate is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onClickChooseDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // Butter Knife's DebouncingOnClickListener drops taps that follow too closely, so a quick
    // double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivThumbnails, "field 'ivThumbnails' and method 'clickChoosePhoto'");
    target.ivThumbnails = Utils.castView(view, R.id.ivThumbnails, "field 'ivThumbnails'", ImageView.class);
    ivThumbnailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChoosePhoto();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.viewAds, "field 'viewAds'", FrameLayout.class);
    // btnClose and btnSave are only click targets and get no activity field.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClickClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'clickSave'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    AddStoryActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContent = null;
    target.tvDate = null;
    target.ivThumbnails = null;
    target.tvTitle = null;
    target.viewAds = null;

    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivThumbnailsView.setOnClickListener(null);
    ivThumbnailsView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
