/*
 * Shows one story in an AlertDialog with Edit, Delete and Close buttons and reports Edit and
 * Delete to a Listener. Each show call inflates a fresh layout, binds the fields to it, and sets
 * that layout and the three buttons on a builder kept across calls. A dialog is created from that
 * builder only when none is showing. The story's text, date and photo are filled in just before it
 * is shown.
 */
package com.norvazo.beenlovememory.plus.story;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;

import java.io.File;

import unnamed.StoryEntity;
import unnamed.CachePolicy;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.ScreenUtils;

public class DialogViewStory {

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivThumbnails)
    ImageView ivThumbnails;

    /**
     * Reused by every show call; each call replaces its view and buttons.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * The last dialog created. A second show while it is visible does nothing.
     */
    private AlertDialog mAlertDialog;
    private Listener listenner;
    private Activity context;

    public DialogViewStory(Activity context, Listener listenner) {
        this.context = context;
        mBuilder = new AlertDialog.Builder(context);
        this.listenner = listenner;
    }

    /**
     * Binding makes tvDate, tvContent and ivThumbnails point into the view inflated by this call,
     * so the values set below land in the new dialog.
     */
    public void show(final StoryEntity entityStory) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_story, null, false);
        ButterKnife.bind(this, view);
        mBuilder.setView(view);
        FontUtils.setFontPatrickHand(context, view.findViewById(R.id.root));
        mBuilder.setCancelable(true)
                .setPositiveButton(context.getResources().getString(R.string.edit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) dialog.dismiss();
                        if (listenner != null) {
                            listenner.onClickEdit(entityStory);
                        }
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) dialog.dismiss();
                        if (listenner != null) {
                            listenner.onClickDelete(entityStory);
                        }
                    }
                })
                .setNeutralButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) dialog.dismiss();
                    }
                });
        // The dialog is built again unless the last one is still showing, so it shows this call's
        // view and buttons. The feature must be requested before content is installed.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = mBuilder.create();
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // This is false only when the previous dialog is still visible. In that case this call's
        // view is never shown and its fields stay unset.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            tvContent.setText(entityStory.content);
            tvDate.setText(entityStory.date);

            // A missing photo file hides the image view instead of showing a placeholder.
            File file = new File(AppUtils.valueOrDefault(entityStory.photo, "file"));
            if (file.exists()) {
                ivThumbnails.setVisibility(View.VISIBLE);
                ImageLoader.with(context)
                        .load(file)
                        .override(ScreenUtils.getScreenWidth(context), (int) ScreenUtils.dpToPixels(context, 156))
                        .dontAnimate()
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .centerCrop()
                        .into(ivThumbnails);
            } else {
                ivThumbnails.setVisibility(View.GONE);
            }

            mAlertDialog.show();
        }
    }

    /**
     * Implemented by StoryActivity, which opens the editor on Edit and removes the row and its
     * photo on Delete.
     */
    public interface Listener {
        void onClickEdit(StoryEntity story);
        void onClickDelete(StoryEntity story);
    }
}
