/*
 * Shows the couple's main screen and saves each edit back through UserConfigManager and
 * SettingsManager. The screen has a day counter with a wave progress gauge, editable titles,
 * nicknames, avatars, a love status line, a beating heart and a photo slideshow. onCreateView
 * binds the views, then loads user data, colors, fonts, avatars and slideshow photos in a fixed
 * order, because several loaders read the mSetting snapshot that init fills. Changes made on other
 * screens arrive as EventBus events, which are delivered between onStart, where the fragment
 * registers, and onStop, where it unregisters. Taps on avatars and nicknames go to the host
 * through OnFragmentInteractionListener, while the wave area opens an options dialog whose
 * callbacks edit titles, the start date, the wallpaper and the wave shape.
 */
package com.norvazo.beenlovememory.plus.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditLoveStatus;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditTitle;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;
import com.norvazo.beenlovememory.plus.wallpaper.ui.WallpaperActivity;
import com.norvazo.beenlovememory.plus.waveshape.ui.WallpaperEventBottomSheetFragment;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.scottyab.HeartBeatView;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import me.itangqi.waveloadingview.ShapeImageView;
import me.itangqi.waveloadingview.WaveLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.AvatarChangedEvent;
import unnamed.AvatarCroppedEvent;
import unnamed.AvatarLoader;
import unnamed.ColorChangedEvent;
import unnamed.DateChangedEvent;
import unnamed.DateDifferenceUtils;
import unnamed.DatePickerHelper;
import unnamed.FontChangedEvent;
import unnamed.FontUtils;
import unnamed.HideAdsEvent;
import unnamed.NicknameChangedEvent;
import unnamed.NotificationHelper;
import unnamed.OptionsDialog;
import unnamed.SelectAlbumPhotosEvent;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;
import unnamed.WaveShapeChangedEvent;

/**
 * The host activity serves as OnFragmentInteractionListener and is also cast to MainActivity in
 * onTakeSS and onGetEventHideAds, so it must be both.
 */
public class MainFragment extends Fragment {

    /**
     * Root of the inflated layout; loadFontConfigs applies the saved font to the view tree under
     * it.
     */
    @BindView(R.id.root)
    View root ;

    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;

    /**
     * changePercent parses this text back into an int, so the counter is both display and the
     * source of the gauge value.
     */
    @BindView(R.id.tvDayCounter)
    TextView tvDayCounter;

    @BindView(R.id.tvBottomTitle)
    TextView tvBottomTitle;

    @BindView(R.id.tvNicknameBoy)
    TextView tvNicknameBoy;

    @BindView(R.id.tvNicknameGirl)
    TextView tvNicknameGirl;

    @BindView(R.id.ivAvaBoy)
    ShapeImageView ivAvaBoy;

    @BindView(R.id.ivAvaGirl)
    ShapeImageView ivAvaGirl;

    @BindView(R.id.heartbeat)
    HeartBeatView mHeartBeatView;

    @BindView(R.id.viewNativeFAN)
    View viewNativeFAN;

    /**
     * Gauge whose fill changePercent sets from the day count.
     */
    @BindView(R.id.wave)
    WaveLoadingView mWaveLoadingView;

    @BindView(R.id.tvLoveStatus)
    TextView tvLoveStatus;

    @BindView(R.id.tvCopyright)
    TextView tvCopyright;

    @BindView(R.id.native_ad_container)
    LinearLayout native_ad_container;

    @BindView(R.id.slider)
    SliderLayout slider;

    /**
     * Avatar bitmaps from loadAvatar; onStop recycles them, and onStart loads them again when it
     * finds either recycled.
     */
    private Bitmap mAvaBoy;
    private Bitmap mAvaGirl;
    /**
     * Settings snapshot shared by most methods. Most reload it from SettingsManager before use,
     * but loadShapeBLM and loadHeartBeat read it as last loaded, so they depend on init having run
     * first.
     */
    private SettingConfigs mSetting;

    /**
     * User config snapshot. changePercent reloads it from storage, so any edit to it must be saved
     * before changePercent runs or this copy loses it.
     */
    private UserConfig mUser;

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Default slideshow list built by hardcodePhotoAlbum; it reaches settings only when the stored
     * list is empty.
     */
    private ArrayList<String> mPhotos;
    private static final int SELECT_PICTURE = 1010;


    /**
     * Set in onAttach; the avatar and nickname click handlers call it without a null check, so
     * they rely on onAttach having succeeded.
     */
    private OnFragmentInteractionListener mListener;

    public MainFragment() {

    }


    /**
     * Opens a date picker for the start date. On a pick it updates the counter, saves, refreshes
     * the gauge and posts DateChangedEvent. With no saved date the picker opens through
     * showDatePickerNow; otherwise showDatePicker receives the saved dateStart string.
     */
    private void changeDate() {
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
        if (AppUtils.isNullOrEmpty(mUser.dateStart)) {
            new DatePickerHelper(getActivity()).showDatePickerNow(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1: dayOfMonth 5 and monthOfYear 2
                    // produce "5/3/" followed by the year, the day/month/year form kept in
                    // dateStart.
                    String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    // mUser changes before parsing, so a ParseException below leaves the new date
                    // in memory while storage keeps the old one.
                    mUser.dateStart = date;

                    try {
                        tvDayCounter.setText(String.valueOf(DateDifferenceUtils.getDifferenceDays(getContext(), date)));
                        // Saving must precede changePercent, because changePercent reloads mUser
                        // from storage and would otherwise show the old date.
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                        changePercent();
                        // Notifies other subscribers; this fragment has no handler for
                        // DateChangedEvent.
                        EventBus.getDefault().post(new DateChangedEvent());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Same steps as the branch above, with the picker starting from the saved date.
            new DatePickerHelper(getActivity()).showDatePicker(mUser.dateStart, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    mUser.dateStart = date;

                    try {
                        tvDayCounter.setText(String.valueOf(DateDifferenceUtils.getDifferenceDays(getContext(), date)));
                        UserConfigManager.getInstance(getActivity()).saveUserConfigs(mUser);
                        changePercent();
                        EventBus.getDefault().post(new DateChangedEvent());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows viewZodiac only when the default locale's language is "vi" and hides it otherwise. If
     * the layout has no such view, the NullPointerException is swallowed and nothing changes.
     */
    private void configViewZodiac(View view) {
        try {
            final String language = Locale.getDefault().getLanguage().toLowerCase();
            if (language.equals("vi")) {
                view.findViewById(R.id.viewZodiac).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.viewZodiac).setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Seeds the slideshow with bundled wallpaper assets. The list must be stored before initSlider
     * reads it, which is why onCreateView calls this first.
     */
    private void hardcodePhotoAlbum() {
        mPhotos = new ArrayList<>();
        mPhotos.add("file:///android_asset/wall/w_73.webp");
        mPhotos.add("file:///android_asset/wall/w_72.webp");
        mPhotos.add("file:///android_asset/wall/w_71.webp");
        mPhotos.add("file:///android_asset/wall/w_70.webp");
        mPhotos.add("file:///android_asset/wall/w_69.webp");
        mPhotos.add("file:///android_asset/wall/w_68.webp");
        mPhotos.add("file:///android_asset/wall/w_67.webp");
        mPhotos.add("file:///android_asset/wall/w_66.webp");
        mPhotos.add("file:///android_asset/wall/w_65.webp");
        mPhotos.add("file:///android_asset/wall/w_64.webp");
        mPhotos.add("file:///android_asset/wall/w_63.webp");
        mPhotos.add("file:///android_asset/wall/w_62.webp");
        mPhotos.add("file:///android_asset/wall/w_61.webp");
        mPhotos.add("file:///android_asset/wall/w_60.webp");
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        // An empty saved list is the first-run case; a non-empty list, such as the user's own
        // selection, is left untouched.
        if (mSetting.photos.size() == 0) {
            mSetting.photos = mPhotos;
            SettingsManager.getInstance(getActivity()).saveSettingConfigs(mSetting);
        }
    }

    /**
     * Loads the user and settings snapshots, draws the counter and gauge, fills each title and
     * nickname that has a saved value, and sets the wave shape. Null or empty saved strings leave
     * the layout's own text in place.
     */
    private void init() {
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();

        changePercent();

        if (!AppUtils.isNullOrEmpty(mUser.top_title)) {
            tvTopTitle.setText(mUser.top_title);
        }
        if (!AppUtils.isNullOrEmpty(mUser.bottom_title)) {
            tvBottomTitle.setText(mUser.bottom_title);
        }
        if (!AppUtils.isNullOrEmpty(mUser.nickname_boy)) {
            tvNicknameBoy.setText(mUser.nickname_boy);
        }
        if (!AppUtils.isNullOrEmpty(mUser.nickname_girl)) {
            tvNicknameGirl.setText(mUser.nickname_girl);
        }

        // loadShapeBLM reads mSetting without reloading it, so it must follow the load above.
        loadShapeBLM();

    }

    /**
     * Rebuilds the slideshow from the saved photo list; it runs at creation and again when a new
     * album selection arrives.
     */
    private void initSlider() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        // Clearing first makes a rebuild replace the slides instead of appending a second copy.
        if(slider.getChildCount()>0){
            slider.removeAllSliders();
        }
        for (String photo : mSetting.photos) {
            // Each photo gets a new slider view; the field keeps only the last one created.
            mTextSliderView = new TextSliderView(getActivity());
            // Bundled wallpapers are loaded by asset URL, user photos from a file
            if (photo.contains("android_asset")) {
                mTextSliderView.image(photo);
            } else {
                mTextSliderView.image(new File(photo));
            }

            // Empty and error states both show the app logo. The empty description and the
            // listener that does nothing leave each slide as a plain image.
            mTextSliderView
                    .empty(R.drawable.logo_512)
                    .error(R.drawable.logo_512)
                    .description("")
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                        }
                    });
            slider.addSlider(mTextSliderView);
        }
        // Accordion page transition, a center-bottom indicator that is then made invisible, and
        // 5000 ms between slides.
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(5000L);
        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
    }

    private TextSliderView mTextSliderView;

    /**
     * Reads both avatars under the keys "avatar_boy" and "avatar_girl"; a null bitmap leaves that
     * image view as it is. Shapes are applied afterwards in either case.
     */
    private void loadAvatar() {
        mAvaBoy = AvatarLoader.with(getContext(), "avatar_boy").getBitmap();
        mAvaGirl = AvatarLoader.with(getContext(), "avatar_girl").getBitmap();
        if (mAvaBoy != null)
            ivAvaBoy.setImageBitmap(mAvaBoy);
        if (mAvaGirl != null)
            ivAvaGirl.setImageBitmap(mAvaGirl);

        loadShapeAva();
    }

    /**
     * Applies each saved text color, with "#ffffff" passed to valueOrDefault as the fallback.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, which ends the
     * method before the remaining views.
     */
    private void loadColorConfigs() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        tvTopTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.top_title_color_hex, "#ffffff")));
        tvDayCounter.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_days_title_color_hex, "#ffffff")));
        tvBottomTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.bottom_title_color_hex, "#ffffff")));
        tvNicknameGirl.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.nickname2_title_color_hex, "#ffffff")));
        tvNicknameBoy.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.nickname1_title_color_hex, "#ffffff")));
        tvLoveStatus.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_letter_color_hex, "#ffffff")));
    }

    private void loadFontConfigs() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        FontUtils.setFont(getActivity(), root, mSetting.font);
        tvCopyright.setTypeface(FontUtils.getType(getContext(),
                FontUtils.ProximaNova));
        FontUtils.setFontAds(getContext(),native_ad_container);
    }

    /**
     * Runs the heart at 150 beats per minute, tinted with the saved color or "#ff4081". It reads
     * mSetting without reloading, so init must run first.
     */
    private void loadHeartBeat() {
        mHeartBeatView.setDurationBasedOnBPM(150);
        mHeartBeatView.setColorFilter(Color.parseColor(AppUtils.valueOrDefault(mSetting.heart_beat_color_hex, "#ff4081")));
        mHeartBeatView.start();
    }

    /**
     * Shows the saved status text, falling back to the love_status string resource.
     */
    private void loadLoveStatusConfig() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        tvLoveStatus.setText(AppUtils.valueOrDefault(mSetting.love_status, getActivity().getString(R.string.love_status)));
    }

    /**
     * Reloads settings and gives each avatar the shape whose drawable name is saved, resolved to
     * an id by getIdFromDrawableName.
     */
    private void loadShapeAva() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        ivAvaBoy.setShape(AppUtils.getIdFromDrawableName(getContext(), mSetting.ava_shape_boy_2));
        ivAvaGirl.setShape(AppUtils.getIdFromDrawableName(getContext(), mSetting.ava_shape_girl_2));
    }

    /**
     * Uses the mSetting snapshot as it stands; onGetEventChangeShapeWave reloads settings itself
     * before applying a shape.
     */
    private void loadShapeBLM() {
        mWaveLoadingView.setShape_type(AppUtils.getIdFromDrawableName(getContext(), mSetting.wave_shape_2));
    }

    /**
     * The two strings travel in the arguments Bundle, so they survive fragment recreation, and
     * onCreate reads them back.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every result, including the one from the wallpaper screen started with request code 10,
     * becomes the host activity's own result with the same code and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity().setResult(resultCode, data);
    }

    @OnClick(R.id.heartbeat)
    public void onClickHeartBeatView() {
        showDialogHeartbeatColor();
    }

    /**
     * Color picker for the heart. It stays open after a pick because dismissal on selection is
     * off, and only a callback with onColorClicked true is applied.
     */
    private void showDialogHeartbeatColor() {
        SpectrumDialog.Builder mColorPickerDialogBuilder = new SpectrumDialog.Builder(getActivity());
        mColorPickerDialogBuilder
                .setColors(R.array.array_color)
                .setTitle(getString(R.string.select_color))
                .setDismissOnColorSelected(false);

        mColorPickerDialogBuilder.setOnColorSelectedListener(
                new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean onColorClicked, int heart_beat_color_res) {
                        if (onColorClicked) {
                            // The int is an ARGB color: 0xFFFF4081 gives "ffff4081" from
                            // toHexString, stored as "#FFFF4081", which parseColor reads as alpha,
                            // red, green, blue. The hex string and the raw int both go into
                            // mSetting before saving.
                            mHeartBeatView.setColorFilter(Color.parseColor("#" + Integer.toHexString(heart_beat_color_res).toUpperCase()));
                            mSetting.heart_beat_color_hex = "#" + Integer.toHexString(heart_beat_color_res).toUpperCase();
                            mSetting.heart_beat_color_res = heart_beat_color_res;
                            SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
                        }
                    }
                }
        )
                .build()
                .show(getFragmentManager(), "HeartBeatColorPickerDialog");
    }

    /**
     * Opens the status editor prefilled with the trimmed current text. On confirm it shows the new
     * text, then reloads settings before setting love_status, so only that field differs from what
     * was stored.
     */
    @OnClick(R.id.tvLoveStatus)
    public void onClickLoveStatus() {
        final DialogEditLoveStatus dialogEditLoveStatus = new DialogEditLoveStatus(getActivity(),
                new DialogEditLoveStatus.LoveStatusListener() {
                    @Override
                    public void onSetLoveStatus(String loveStatus) {
                        tvLoveStatus.setText(loveStatus);
                        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
                        mSetting.love_status = loveStatus;
                        SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
                    }
                });
        dialogEditLoveStatus.show(tvLoveStatus.getText().toString().trim());
    }

    /**
     * Nickname taps behave exactly like taps on the matching avatar.
     */
    @OnClick(R.id.tvNicknameBoy)
    public void onClickNicknameBoy() {
        onClickInfoBoy();
    }

    @OnClick(R.id.tvNicknameGirl)
    public void onClickNicknameGirl() {
        onClickInfoGirl();
    }

    /**
     * The wave area opens the options menu; each callback below handles one option.
     */
    @OnClick(R.id.viewWave)
    public void onClickViewWave() {
        OptionsDialog optionsDialog = new OptionsDialog(getContext(), new OptionsDialog.OptionsDialogListener() {
            @Override
            public void onChangeBottomTitle() {
                // Prefilled with the current bottom title and passed "bottom" as the second
                // argument. On confirm the title is shown and the whole mUser is saved.
                final DialogEditTitle dialogEditTitle = new DialogEditTitle(getContext(), new DialogEditTitle.TitleListener() {
                    @Override
                    public void onEditTitle(String title) {
                        mUser.bottom_title = title;
                        tvBottomTitle.setText(title);
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                    }
                });
                dialogEditTitle.show(tvBottomTitle.getText().toString().trim(), "bottom");
            }

            @Override
            public void onChangeDate() {
                changeDate();
            }

            @Override
            public void onChangeTopTitle() {
                // Same flow as the bottom title, for the top title with "top".
                final DialogEditTitle dialogEditTitle = new DialogEditTitle(getContext(), new DialogEditTitle.TitleListener() {
                    @Override
                    public void onEditTitle(String title) {
                        mUser.top_title = title;
                        tvTopTitle.setText(title);
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                    }
                });
                dialogEditTitle.show(tvTopTitle.getText().toString().trim(), "top");
            }

            @Override
            public void onChangeWall() {
                // Request code 10; the result returns through onActivityResult.
                startActivityForResult(new Intent(getContext(),
                        WallpaperActivity.class), 10);
            }

            @Override
            public void onChangeWaveShape() {
                // The settings snapshot is refreshed before the sheet opens. getTag() is still
                // null here because the sheet has not been added yet.
                mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
                WallpaperEventBottomSheetFragment fragment = new WallpaperEventBottomSheetFragment();
                fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
            }

            @Override
            public void onTakeSS() {
                // isAdded ensures getActivity is attached before the cast to MainActivity.
                if (isAdded())
                    ((MainActivity) getActivity()).showScreenCaptureDialog();
            }
        });

        optionsDialog.show();
    }


    /**
     * Passes the trimmed nickname currently shown to the host.
     */
    @OnClick(R.id.ivAvaBoy)
    public void onClickInfoBoy() {
        mListener.onClickBoyInfo(tvNicknameBoy.getText().toString().trim());
    }


    @OnClick(R.id.ivAvaGirl)
    public void onClickInfoGirl() {
        mListener.onClickGirlInfo(tvNicknameGirl.getText().toString().trim());
    }

    /**
     * Reads back the strings stored by newInstance; with no arguments both fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, v);
        init();
        loadHeartBeat();
        loadAvatar();
        loadColorConfigs();
        loadFontConfigs();
        loadLoveStatusConfig();
        AppUtils.setCopyRightText(SplashActivity.YEAR_RELEASE,tvCopyright);
        tvCopyright.setTypeface(FontUtils.getType(getContext(),
                FontUtils.ProximaNova));
        hardcodePhotoAlbum();
        initSlider();
        configViewZodiac(v);
        return v;
    }


    public void showNativeFAN(View v) {      
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Recomputes the day counter and the gauge fill, then shows the notification when isNotiBar is
     * set. It reloads mUser from storage first.
     */
    public void changePercent() {
        mUser = UserConfigManager.getInstance(getActivity()).getUserConfigs();
        try {
            // If the date cannot be computed, the exception is printed and the counter keeps its
            // previous text, which the lines below then parse.
            tvDayCounter.setText(String.valueOf(DateDifferenceUtils.getDifferenceDays(getActivity(), mUser.dateStart)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both values come from the counter text, which must be a plain integer; otherwise
        // parseInt throws NumberFormatException out of this method.
        int milestone = DateDifferenceUtils.getMileStoneDay(Integer.parseInt(tvDayCounter.getText().toString().trim()));
        int currentDays = Integer.parseInt(tvDayCounter.getText().toString().trim());
        int percent = currentDays;
        // Up to 100 days the fill equals the day count, so 42 days fill 42. Past 100 it is 100 -
        // milestone % days: with a milestone of 200 and 150 days, 200 % 150 = 50, so the fill is
        // 50. A result of 0, as with milestone 300 and 200 days, becomes 100.
        if (currentDays > 100) {
            percent = 100 - milestone % currentDays;
            if (percent == 0) {
                percent = 100;
            }
        }
        mWaveLoadingView.setProgressValue(percent);
        // isNotiBar falls back to FALSE through valueOrDefault when unset.
        final Boolean isNotiBar = AppUtils.valueOrDefault(SettingsManager.getInstance(getContext())
                .getSettingConfigs().isNotiBar, Boolean.FALSE);
        if (isNotiBar)
            new NotificationHelper(getContext()).showNoti();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handlers run on the main thread, so they can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeColor(ColorChangedEvent event) {
        if (event != null) {
            loadColorConfigs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeFont(FontChangedEvent event) {
        loadFontConfigs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeShapeAva(AvatarChangedEvent event) {
        if (event != null) {
            loadShapeAva();
        }
    }

    /**
     * Reloads settings instead of using mSetting, so a shape saved on another screen applies even
     * when this fragment's snapshot is stale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeShapeWave(WaveShapeChangedEvent event) {
        if (event != null) {
            mWaveLoadingView.setShape_type(AppUtils.getIdFromDrawableName(getContext(), SettingsManager.getInstance(getActivity()).getSettingConfigs().wave_shape_2));
        }
    }


    /**
     * Sticky, so a HideAdsEvent posted earlier is delivered again on each register in onStart,
     * hiding the ad view after every restart. The handler also closes the host's drawer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetEventHideAds(HideAdsEvent event) {
        ((MainActivity) getActivity()).closeDrawer();
        viewNativeFAN.setVisibility(View.GONE);
    }

    /**
     * The cropped bitmap goes straight to the image view matching the event type, and the
     * notification is refreshed when isNotiBar is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventLoadAvaAfterCrop(AvatarCroppedEvent event) {
        if (event != null) {
            if (event.type == MainActivity.TYPE_BOY) {
                ivAvaBoy.setImageBitmap(event.bm);
            } else if (event.type == MainActivity.TYPE_GIRL) {
                ivAvaGirl.setImageBitmap(event.bm);
            }
            final Boolean isNotiBar = AppUtils.valueOrDefault(SettingsManager.getInstance(getContext())
                    .getSettingConfigs().isNotiBar, Boolean.FALSE);
            if (isNotiBar)
                new NotificationHelper(getContext()).showNoti();
        }
    }

    /**
     * Sticky, so a selection posted while the fragment was stopped is applied on the next onStart.
     * The sticky event is removed after the slideshow rebuild so later registrations do not apply
     * it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetEventSelectAlbumPhotos(SelectAlbumPhotosEvent event) {
        if (event != null) {
            mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
            // clear() empties the loaded list before the reference is replaced by event.photos.
            mSetting.photos.clear();
            mSetting.photos = event.photos;

            SettingsManager.getInstance(getActivity()).saveSettingConfigs(mSetting);
            initSlider();

            if (EventBus.getDefault().getStickyEvent(SelectAlbumPhotosEvent.class) != null) {
                EventBus.getDefault().removeStickyEvent(SelectAlbumPhotosEvent.class);
            }
        }
    }

    /**
     * Updates the matching nickname on screen and in mUser, then saves mUser for any event,
     * including one whose type matches neither constant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventSetNickname(NicknameChangedEvent event) {
        if (event != null) {
            if (event.type == MainActivity.TYPE_BOY) {
                tvNicknameBoy.setText(event.nickname);
                mUser.nickname_boy = event.nickname;
            } else if (event.type == MainActivity.TYPE_GIRL) {
                tvNicknameGirl.setText(event.nickname);
                mUser.nickname_girl = event.nickname;
            }
            UserConfigManager.getInstance(getActivity()).saveUserConfigs(mUser);
        }
    }


    /**
     * Registering here and unregistering in onStop limits event delivery to the started period and
     * pairs each register with one unregister.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Only avatars that onStop recycled are loaded again; on the first start onCreateView has
        // just loaded them.
        if (mAvaBoy != null && mAvaBoy.isRecycled() || mAvaGirl != null && mAvaGirl.isRecycled()) {
            loadAvatar();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The avatar bitmaps from loadAvatar are released here. onStart loads them again.
        if (mAvaBoy != null) {
            mAvaBoy.recycle();
        }

        if (mAvaGirl != null) {
            mAvaGirl.recycle();
        }


    }

    /**
     * Implemented by the host activity; each method receives the trimmed nickname currently shown
     * for the tapped person.
     */
    public interface OnFragmentInteractionListener {
        void onClickBoyInfo(String nickname);

        void onClickGirlInfo(String nickname);
    }


}
