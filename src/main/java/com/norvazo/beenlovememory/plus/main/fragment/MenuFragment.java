/*
 * Drives the settings drawer: it shows the saved colors and switches, and turns user choices into
 * stored settings, services, dialogs and outside intents. onCreateView binds the views, loads the
 * settings into mSetting, paints the color swatches, then sets each switch state before attaching
 * its listener. Every change is written back through SettingsManager. Color changes post a
 * ColorChangedEvent. A theme change restarts MainActivity. The fragment is registered with the
 * default EventBus between onStart and onStop, and it casts its host to MainActivity to close the
 * drawer.
 */
package com.norvazo.beenlovememory.plus.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenService;
import com.norvazo.beenlovememory.plus.loveletter.LoveLetterActivity;
import com.norvazo.beenlovememory.plus.main.dialog.choicefont.FontListFragment;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.pin.PassActivity;
import com.norvazo.beenlovememory.plus.wallpaper.ui.WallpaperActivity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ColorChangedEvent;
import unnamed.FontUtils;
import unnamed.HideAdsEvent;
import unnamed.NotificationHelper;
import unnamed.PurchaseEvent;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

public class MenuFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    //Service
    private Intent mService;
    public static final String BASE_URL_STORE = "market://details?id=";
    private String mParam1;
    private String mParam2;
    /**
     * Working copy of the settings shared by all handlers; most handlers fetch it again from
     * SettingsManager just before reading or writing it.
     */
    private SettingConfigs mSetting;
    @BindView(R.id.swNotibar)
    SwitchCompat swNotibar;
    @BindView(R.id.swLockScreen)
    SwitchCompat swLockScreen;
    @BindView(R.id.swPIN)
    SwitchCompat swPIN;
    @BindView(R.id.swNotch)
    SwitchCompat swNotch;
    private boolean isLoadAgain = false;

    //Color
    @BindView(R.id.ivThemeColor)
    ImageView ivThemeColor;
    @BindView(R.id.ivTopTitleColor)
    ImageView ivTopTitleColor;
    @BindView(R.id.ivBottomTitleColor)
    ImageView ivBottomTitleColor;
    @BindView(R.id.ivLoveDaysColor)
    ImageView ivLoveDaysColor;
    @BindView(R.id.ivNickname1Color)
    ImageView ivNickname1Color;
    @BindView(R.id.ivNickname2Color)
    ImageView ivNickname2Color;
    @BindView(R.id.ivLoveStatusColor)
    ImageView ivLoveStatusColor;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.viewHideAds)
    View viewHideAds;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments travel in the Bundle rather than through the constructor, so they are restored
     * when the system recreates the fragment.
     */
    public static MenuFragment newInstance(String param1, String param2) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding must come before any @BindView field is read below.
        ButterKnife.bind(this, view);
        FontUtils.setFont(getContext(), view.findViewById(R.id.root));

        tvVersion.setText(getContext().getResources().getString(R.string.version)+" (1.1.24)");
        // loadColorConfigIntoMenu reads mSetting without loading it, so this assignment must stay
        // ahead of it; the other loaders fetch their own copy.
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        loadColorConfigIntoMenu();
        loadSettingLockScreen();
        loadPINSetting();
        loadNotiBarSetting();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventPurchased(PurchaseEvent purchaseEvent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        // Brings the switch in line with the stored PIN after returning, for example from
        // PassActivity. The listener is already attached, so a change from on to off here also
        // runs its clearing branch and saves.
        swPIN.setChecked(mSetting.pins != null);
    }

    private void closeDrawer() {
        // The host must be a MainActivity; any other activity would throw ClassCastException here.
        if (getActivity() != null)
            ((MainActivity) getActivity()).closeDrawer();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    private void loadNotiBarSetting() {
        // One helper per loaded view; the listener below captures it and reuses it for each
        // toggle.
        NotificationHelper nUtils = new NotificationHelper(getContext());
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        // The switch state is set before the listener is attached, so loading it does not show or
        // cancel the notification or save anything; the other switches follow the same order.
        swNotibar.setChecked(mSetting.isNotiBar);
        swNotibar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nUtils.showNoti();
                } else {
                    nUtils.cancelNoti();
                }
                //Save setting
                mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
                mSetting.isNotiBar = isChecked;
                SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void loadPINSetting() {
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        swPIN.setChecked(mSetting.pins != null);
        swPIN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Turning the switch on saves nothing here; PassActivity sets the PIN, and
                    // onResume unchecks the switch again if pins is still null.
                    startActivity(new Intent(getContext(), PassActivity.class).putExtra("isValidate", false));
                } else {
                    // Turning it off removes the PIN along with the security question and answer,
                    // then saves.
                    mSetting.pins = null;
                    mSetting.security_passcode_question = "";
                    mSetting.security_passcode_answer = "";

                    SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
                }
            }
        });
    }

    /**
     * Turns each character into one digit, for example "1234" into {1, 2, 3, 4}. A string shorter
     * than four leaves trailing zeros, a fifth character throws ArrayIndexOutOfBoundsException,
     * and a non-digit throws NumberFormatException.
     */
    private int[] getPINFromString(String encoded) {
        int[] pins = new int[4];
        for (int i = 0; i < encoded.length(); i++) {
            pins[i] = Integer.parseInt(String.valueOf(encoded.charAt(i)));
        }
        return pins;
    }

    private void loadSettingLockScreen() {
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        // The same intent is kept in a field, so the stop call names the same service component
        // that the start call used.
        mService = new Intent(getActivity(), LockScreenService.class);

        swLockScreen.setChecked(mSetting.isLockScreen);
        swLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The drawer closes before any permission screen or service change takes place.
                closeDrawer();

                if (isChecked) {
                    // The lock view is an overlay: ask for drawing over other apps when not allowed.
                    if (!Settings.canDrawOverlays(getActivity())) {
                        // Opens the system overlay permission screen for this package; the service
                        // is still started on the next line, without waiting for a result.
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())));
                    }
                    getActivity().startService(mService);
                } else {
                    getActivity().stopService(mService);
                }

                //Save setting
                mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
                mSetting.isLockScreen = isChecked;
                SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
            }
        });
    }

    private void loadColorConfigIntoMenu() {
        // Color.parseColor throws IllegalArgumentException unless each stored hex has the form
        // #RRGGBB or #AARRGGBB. MULTIPLY tints each swatch with its color.
        ivThemeColor.setColorFilter(Color.parseColor(mSetting.theme_color_hex), PorterDuff.Mode.MULTIPLY);
        ivTopTitleColor.setColorFilter(Color.parseColor(mSetting.top_title_color_hex), PorterDuff.Mode.MULTIPLY);
        ivLoveDaysColor.setColorFilter(Color.parseColor(mSetting.love_days_title_color_hex), PorterDuff.Mode.MULTIPLY);
        ivBottomTitleColor.setColorFilter(Color.parseColor(mSetting.bottom_title_color_hex), PorterDuff.Mode.MULTIPLY);
        ivNickname1Color.setColorFilter(Color.parseColor(mSetting.nickname1_title_color_hex), PorterDuff.Mode.MULTIPLY);
        ivNickname2Color.setColorFilter(Color.parseColor(mSetting.nickname2_title_color_hex), PorterDuff.Mode.MULTIPLY);
        ivLoveStatusColor.setColorFilter(Color.parseColor(mSetting.love_letter_color_hex), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * id picks the setting: 1 top title, 2 love days, 3 bottom title, 4 nickname 1, 5 nickname 2,
     * 6 love status. Any other id starts the picker with no initial color and saves the settings
     * unchanged, while still tinting iv.
     */
    private void showDialogSelectColor(ImageView iv, int id) {
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();

        // Returns when the activity has saved its state or the fragment is detached, since the
        // dialog needs a live, attached fragment.
        if (getActivity().getSupportFragmentManager().isStateSaved() || !isAdded()) {
            return;
        }
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getContext());
        // Start the picker on the color currently saved for this item
        if (id == 1) {
            builder.initialColor(mSetting.top_title_color_res);
        } else if (id == 2) {
            builder.initialColor(mSetting.love_days_title_color_res);
        } else if (id == 3) {
            builder.initialColor(mSetting.bottom_title_color_res);
        } else if (id == 4) {
            builder.initialColor(mSetting.nickname1_title_color_res);
        } else if (id == 5) {
            builder.initialColor(mSetting.nickname2_title_color_res);
        } else if (id == 6) {
            builder.initialColor(mSetting.love_letter_color_res);
        }

        builder.setTitle(getContext().getResources().getString(R.string.select_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .showAlphaSlider(false)
                .setPositiveButton(getContext().getResources().getString(android.R.string.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        //Save color
                        String colorHexString = "#" + Integer.toHexString(selectedColor).toUpperCase();
                        iv.setColorFilter(Color.parseColor(colorHexString), PorterDuff.Mode.MULTIPLY);
                        // The hex string and the int are stored as a pair: the hex feeds
                        // parseColor in loadColorConfigIntoMenu, and the int seeds initialColor
                        // the next time.
                        switch (id) {
                            case 1:
                                mSetting.top_title_color_hex = colorHexString;
                                mSetting.top_title_color_res = selectedColor;
                                break;
                            case 2:
                                mSetting.love_days_title_color_hex = colorHexString;
                                mSetting.love_days_title_color_res = selectedColor;
                                break;
                            case 3:
                                mSetting.bottom_title_color_hex = colorHexString;
                                mSetting.bottom_title_color_res = selectedColor;
                                break;
                            case 4:
                                mSetting.nickname1_title_color_hex = colorHexString;
                                mSetting.nickname1_title_color_res = selectedColor;
                                break;
                            case 5:
                                mSetting.nickname2_title_color_hex = colorHexString;
                                mSetting.nickname2_title_color_res = selectedColor;
                                break;
                            case 6:
                                mSetting.love_letter_color_hex = colorHexString;
                                mSetting.love_letter_color_res = selectedColor;
                                break;
                        }

                        SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
                        // Posted after the save, so subscribers that read the settings see the new
                        // color.
                        EventBus.getDefault().post(new ColorChangedEvent());
                    }
                })
                .setNegativeButton(getContext().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.viewChangeThemeColor)
    public void onClickChangeThemeColor() {
        // Same guard as in showDialogSelectColor, and it matters here because SpectrumDialog is
        // shown through the fragment manager.
        if (getActivity().getSupportFragmentManager().isStateSaved() || !isAdded()) {
            return;
        }
        //Cache Map Color
        int[] colorList = getResources().getIntArray(R.array.theme_color);
        //Map for check valid color, then set the color index.
        final Map<String, Integer> mapThemeColor = new HashMap<>();
        // Keys use the same "#" + upper-case hex format as the selection handler, so a picked
        // color can be matched exactly. The value is a 1-based position: the first color in the
        // array maps to theme_index 1.
        for (int i = 0; i < colorList.length; i++) {
            String colorHexString = "#" + Integer.toHexString(colorList[i]).toUpperCase();
            mapThemeColor.put(colorHexString, (i + 1));
        }

        SpectrumDialog.Builder builder = new SpectrumDialog.Builder(getContext())
                .setColors(R.array.theme_color)
                .setSelectedColor(mSetting.theme_color_res)
                .setTitle(getString(R.string.select_color))
                .setDismissOnColorSelected(false)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean selected, int color) {
                        if (selected) {
                            String colorHexString = "#" + Integer.toHexString(color).toUpperCase();
                            // A color outside the theme array leaves all three theme fields
                            // unchanged, but the swatch is still tinted and the settings are
                            // saved.
                            if (mapThemeColor.containsKey(colorHexString)) {
                                mSetting.theme_index = mapThemeColor.get(colorHexString);
                                mSetting.theme_color_hex = colorHexString;
                                mSetting.theme_color_res = color;
                            }
                            ivThemeColor.setColorFilter(Color.parseColor(colorHexString), PorterDuff.Mode.MULTIPLY);
                            SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);

                            // The current activity finishes and MainActivity starts again with
                            // CLEAR_TOP and no animation, so the screen is built anew from the
                            // saved settings.
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    }
                });

        SpectrumDialog spectrumDialog = builder.build();
        spectrumDialog.show(getActivity().getSupportFragmentManager(), "ThemeColorPickerDialog");
    }

    @OnClick(R.id.viewChangeTopTitleColor)
    public void onClickChangeTopTitleColor() {
        showDialogSelectColor(ivTopTitleColor, 1);
    }

    @OnClick(R.id.viewChangeTitleBottomColor)
    public void onClickChangeBottomTitleColor() {
        showDialogSelectColor(ivBottomTitleColor, 3);
    }

    @OnClick(R.id.viewChangeLoveDaysColor)
    public void onClickChangeLoveDaysTitleColor() {
        showDialogSelectColor(ivLoveDaysColor, 2);
    }

    @OnClick(R.id.viewChangeNickname1Color)
    public void onClickChangeNickname1Color() {
        showDialogSelectColor(ivNickname1Color, 4);
    }

    @OnClick(R.id.viewChangeNickname2Color)
    public void onClickChangeNickname2Color() {
        showDialogSelectColor(ivNickname2Color, 5);
    }

    @OnClick(R.id.viewChangeLoveStatusColor)
    public void onClickChangeLoveStatusColor() {
        showDialogSelectColor(ivLoveStatusColor, 6);
    }

    /**
     * getPackageInfo throws when the named app is not installed; the catch then returns the web
     * address instead of the app's own link.
     */
    private Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/coupleapp"));
        }
    }

    @OnClick(R.id.tvHideAds)
    public void onClickHideAds() {
        // Posted sticky so subscribers that register later still get the event.
        EventBus.getDefault().postSticky(new HideAdsEvent("msg"));
        viewHideAds.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvWebVersion)
    public void onClickFullVer() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://couple-app.example/full-version"));
            startActivity(intent);
        } catch (Exception e) {
            // Catches the failure when no app can open the link and shows a short toast instead of
            // crashing.
            Toast.makeText(requireContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tvChangeWall)
    public void onClickChangeWall() {
        // Opens WallpaperActivity with request code 10 and then closes the drawer.
        startActivityForResult(new Intent(getContext(), WallpaperActivity.class), 10);
        closeDrawer();
    }

    @OnClick(R.id.tvChangeFont)
    public void onClickChangeFont() {
        // Uses the activity's platform fragment manager, not the support one used for the theme
        // dialog, so FontListFragment must be a platform dialog fragment.
        FontListFragment.newInstance(1).show(getActivity().getFragmentManager(), "dialogchangefontlist");
    }

    @OnClick(R.id.tvShare4Friend)
    public void onClickShare4Friend() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Been Love Memory Plus" +
                "\nInstall now: " + "https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus");
        sendIntent.setType("text/plain");
        // The chooser lets the user choose which app receives the plain-text message.
        startActivity(Intent.createChooser(sendIntent, null));
    }

    @OnClick(R.id.tvFanpage)
    public void onClickFanpage() {
        startActivity(getOpenFacebookIntent(getContext()));
    }

    @OnClick(R.id.tvTos)
    public void onClickTos() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://couple-app.example/policy_other.html"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(requireActivity(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tvFeedback)
    public void onClickFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type limits the targets to email apps; if none can take it, the user
        // gets a toast.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@couple-app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Been Love Memory Plus");


        try {
            startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.viewLoveLetter)
    public void onClickLoveLetter() {
        startActivity(new Intent(getContext(), LoveLetterActivity.class));
    }

    @OnClick(R.id.tvRating)
    public void onClickRate() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // Tries the store app's market link for this package first; if no app handles it, the
            // catch falls back to the store web page.
            rateIntent.setData(Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName())));
            startActivity(rateIntent);
        } catch (Exception e) {
            //if play store is not installed
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus"));
            startActivity(rateIntent);
        }
    }

}
