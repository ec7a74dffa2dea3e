/*
 * Connects the sheet's RecyclerView with id list to the fragment's list field, and clears that
 * field again on unbind.
 */
package com.norvazo.beenlovememory.plus.waveshape.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class WallpaperEventBottomSheetFragment_ViewBinding implements Unbinder {
  private WallpaperEventBottomSheetFragment target;

  public WallpaperEventBottomSheetFragment_ViewBinding(WallpaperEventBottomSheetFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a RecyclerView, and the message
    // names the field.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WallpaperEventBottomSheetFragment target = this.target;
    // Unbinding can happen only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
