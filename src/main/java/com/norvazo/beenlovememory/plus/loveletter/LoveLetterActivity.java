/*
 * Screen that holds the love letter, applies the saved font to its main layout, hands the ad
 * container to a banner loader and offers to share a screenshot. Tapping the view with id root
 * opens a one-item dialog. Choosing that item captures the main layout as an image and sends it to
 * a share chooser.
 */
package com.norvazo.beenlovememory.plus.loveletter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;

import unnamed.AdBannerLoader;
import unnamed.FontUtils;
import unnamed.ImageUtils;
import unnamed.SettingsManager;

public class LoveLetterActivity extends AbstractActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_love_letter;
    }

    @BindView(R.id.main)
    RelativeLayout root;

    @BindView(R.id.viewAds)
    FrameLayout viewAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtils.setFont(this, root,
                SettingsManager.getInstance(this).getSettingConfigs().font);

        // The loader receives the container but is not stored, and nothing here refers to it
        // again.
        new AdBannerLoader(this, viewAds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The click view is R.id.root, while the field named root is the view with id main, and that
     * field is the one captured.
     */
    @OnClick(R.id.root)
    public void onClickShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{getResources().getString(R.string.share_for_friend)}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The ad container is hidden while root is captured, then shown as it was.
                int ads = viewAds.getVisibility();
                viewAds.setVisibility(View.GONE);
                Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, ImageUtils.getImageUri(LoveLetterActivity.this, ImageUtils.takeScreenshot(root)));
                viewAds.setVisibility(ads);
                // The chooser starts only after the visibility is restored, because the capture
                // has already been taken by then.
                startActivity(Intent.createChooser(share, null));
            }
        });
        builder.show();

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
