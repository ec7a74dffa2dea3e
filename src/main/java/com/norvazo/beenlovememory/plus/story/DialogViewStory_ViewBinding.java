/*
 * Assigns the three views of a story dialog layout to DialogViewStory's fields. ButterKnife.bind
 * in DialogViewStory.show makes one per call, and unbind clears the fields once and throws if
 * called a second time.
 */
package com.norvazo.beenlovememory.plus.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.beenlovememory.plus.R;

public class DialogViewStory_ViewBinding implements Unbinder {
  private DialogViewStory target;

  public DialogViewStory_ViewBinding(DialogViewStory target, View source) {
    this.target = target;

    // A missing id fails with the quoted field name.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.ivThumbnails = Utils.findRequiredViewAsType(source, R.id.ivThumbnails, "field 'ivThumbnails'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogViewStory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvContent = null;
    target.ivThumbnails = null;
  }
}
