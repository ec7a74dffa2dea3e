/*
 * Shows a promotional dialog for another app, described by one AppListResponse.AppItem. On each
 * call, show inflates a fresh layout and binds its views into the annotated fields. It fills them
 * with texts picked by device language and with the icon and screenshot images, then wires up the
 * install button and the "don't show" checkbox. Both controls save the item's package name into
 * SettingConfigs.app_ads_package, and show displays the dialog only when that saved value differs
 * from the item's package. As a result, one saved package keeps that same app's dialog from
 * appearing again.
 */
package com.norvazo.beenlovememory.plus.dialogads.network.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;

import java.util.Locale;

import unnamed.AppListResponse;
import unnamed.AppUtils;
import unnamed.FontUtils;
import unnamed.ImageLoader;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

public class DialogAppAds {

    private Context context;

    private AlertDialog.Builder mBuilder;
    /**
     * Holds the last created dialog, which clickClose and the install button dismiss through; show
     * keeps it instead of creating a new one while it is still on screen.
     */
    private AlertDialog mAlertDialog;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBody)
    TextView tvBody;
    @BindView(R.id.btnInstall)
    Button btnInstall;

    @BindView(R.id.cbDontShow)
    CheckBox cbDontShow;


    /**
     * Only stores the context and a builder; the views are inflated and bound on each show call.
     */
    public DialogAppAds(Context context) {
        this.context = context;
        mBuilder = new AlertDialog.Builder(context);
    }

    /**
     * ButterKnife binds this to the close view in the layout; it does nothing until a show call
     * has created a dialog.
     */
    @OnClick(R.id.ivClose)
    public void clickClose() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public void show(final AppListResponse.AppItem data) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_app_ads, null, false);
        // Points the annotated fields at this newly inflated view, so each call fills a new set of
        // views; the builder keeps this view for the next create.
        ButterKnife.bind(this, mView);
        mBuilder.setView(mView);
        FontUtils.setFont(context, mView.findViewById(R.id.root));
        mBuilder.setCancelable(true);
        // The dialog is created again unless the last one is still showing, so it shows this
        // call's view; the feature must be requested before show installs the content.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = mBuilder.create();
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Everything below runs only when the dialog is not on screen, so a call made while one is
        // showing leaves the visible dialog untouched.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            String name;
            String description;
            String button;
            // Pick the texts for the device language, falling back to "other"
            try {
                // getLanguage returns the ISO language code, such as "vi" for Vietnamese or "tr"
                // for Turkish; a device set to English yields "en" and takes the other texts.
                if (Locale.getDefault().getLanguage().toLowerCase().equals("vi")) {
                    name = data.name.vi;
                    description = data.description.vi;
                    button = data.button.vi;
                } else if (Locale.getDefault().getLanguage().toLowerCase().equals("tr")) {
                    name = data.name.tr;
                    description = data.description.tr;
                    button = data.button.tr;
                } else {
                    name = data.name.other;
                    description = data.description.other;
                    button = data.button.other;
                }
            } catch (Exception e) {
                // If reading the localized fields throws, all three texts are reset to the other
                // variants, so a partly assigned set never mixes languages.
                name = data.name.other;
                description = data.description.other;
                button = data.button.other;
            }

            tvTitle.setText(name);
            tvBody.setText(description);
            btnInstall.setText(button);

            // The icon is fetched scaled to 128 by 128 and cropped to fill; with no icon URL the
            // view is hidden, which needs no undo because each call inflates a new layout.
            if (!AppUtils.isNullOrEmpty(data.icon)) {
                ImageLoader.with(context)
                        .load(data.icon)
                        .override(128, 128)
                        .centerCrop()
                        .into(ivIcon);
            } else {
                ivIcon.setVisibility(View.GONE);
            }

            if (!AppUtils.isNullOrEmpty(data.screenshot)) {
                ImageLoader.with(context)
                        .load(data.screenshot)
                        .into(ivCover);
            } else {
                ivCover.setVisibility(View.GONE);
            }

            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before leaving for the store page.
                    mAlertDialog.dismiss();
                    SettingConfigs settingConfigs = SettingsManager.getInstance(context).getSettingConfigs();
                    // Saving the package before opening the store means later show calls with this
                    // same item keep the dialog hidden.
                    settingConfigs.app_ads_package = data.package_name;
                    SettingsManager.getInstance(context).saveSettingConfigs(settingConfigs);
                    Uri uri = Uri.parse("market://details?id=" + data.package_name);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The store screen opens in a new task of its own and is not kept in the back
                    // stack once the user leaves it.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // When no installed app handles market links, the same details page is
                        // opened as a web address instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + data.package_name)));
                    }
                }
            });

            // Checking stores the package so this app's dialog stops appearing; unchecking stores
            // an empty string, so a later show with this item is no longer blocked by it.
            cbDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SettingConfigs settingConfigs = SettingsManager.getInstance(context).getSettingConfigs();
                    if (b) {
                        settingConfigs.app_ads_package = data.package_name;
                    } else {
                        settingConfigs.app_ads_package = "";
                    }
                    SettingsManager.getInstance(context).saveSettingConfigs(settingConfigs);
                }
            });

            // Only show when this app was not already installed or dismissed for good
            if (!SettingsManager.getInstance(context).getSettingConfigs().app_ads_package.equals(data.package_name)) {
                // For example, after install is tapped for package A the saved value is A, so a
                // later call for A stays hidden while one for package B still shows.
                mAlertDialog.show();
            }
        }
    }
}
