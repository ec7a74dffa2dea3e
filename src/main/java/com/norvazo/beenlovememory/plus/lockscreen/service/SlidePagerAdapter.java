/*
 * Builds the two pages of the lock overlay's pager: page 0 is an empty view, and page 1 is the
 * lock screen with day counter, wave, titles, nicknames, avatars, ages, zodiac signs, date, clock
 * and heartbeat. Page 1's views are bound into this adapter's own fields, so every filling method
 * depends on ButterKnife.bind having run in instantiateItem. handleLock then fills them in a fixed
 * order from the SettingsManager and UserConfigManager singletons, which several methods re-read.
 * destroyItem removes the page, stops the shimmer and recycles the avatar bitmaps.
 */
package com.norvazo.beenlovememory.plus.lockscreen.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.lockscreen.view.CustomDigitalClock;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.scottyab.HeartBeatView;

import java.text.ParseException;
import java.util.Calendar;

import me.itangqi.waveloadingview.ShapeImageView;
import me.itangqi.waveloadingview.WaveLoadingView;

import unnamed.UserConfig;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfigManager;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.AvatarLoader;
import unnamed.ZodiacUtils;
import unnamed.DateDifferenceUtils;

public class SlidePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Page 0 is the empty unlock target, and page 1 is the lock view.
     */
    private static final int NUM_PAGES = 2;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.tvDayCounter)
    TextView tvDayCounter;
    @BindView(R.id.tvNicknameBoy)
    TextView tvNicknameBoy;
    @BindView(R.id.tvNicknameGirl)
    TextView tvNicknameGirl;
    @BindView(R.id.tvBottomTitle)
    TextView tvBottomTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvAM)
    TextView tvAM;
    @BindView(R.id.ivAvaBoy)
    ShapeImageView ivAvaBoy;
    @BindView(R.id.ivAvaGirl)
    ShapeImageView ivAvaGirl;
    @BindView(R.id.tvAgeBoy)
    TextView tvAgeBoy;
    @BindView(R.id.tvZodiacBoy)
    TextView tvZodiacBoy;
    @BindView(R.id.tvAgeGirl)
    TextView tvAgeGirl;
    @BindView(R.id.tvZodiacGirl)
    TextView tvZodiacGirl;
    @BindView(R.id.wave)
    WaveLoadingView mWaveLoadingView;
    @BindView(R.id.wave_bottom)
    WaveLoadingView mWaveBottom;
    @BindView(R.id.heartbeat)
    HeartBeatView mHeartBeatView;
    @BindView(R.id.tvTime)
    CustomDigitalClock clock;
    /**
     * Only mAvaGirl has an explicit initializer; both start null, are set by loadAvatar and are
     * recycled in destroyItem.
     */
    private Bitmap mAvaBoy, mAvaGirl = null;
    private UserConfig mUser;
    private SettingConfigs mSetting;
    private Shimmer mShimmer;

    public SlidePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both pages are inflated on every call without attaching. Only the shown lock view
        // (position 1) is bound and filled, so the clock's date updates reach the visible page.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_lock_screen, container, false);
        ViewGroup viewPass = (ViewGroup) inflater.inflate(R.layout.view_empty, container, false);

        if (position == 1) ButterKnife.bind(this, view);

        // The array index equals the pager position, so the view not chosen for this position is
        // inflated but never added.
        View[] views = new View[]{
                viewPass, // 0
                view // 1

        };
        if (position == 1) handleLock(view);
        handlePasscode(viewPass);
        // The returned view is also the key that isViewFromObject compares by identity.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
        // The lock page's shimmer repeats without end, so it is cancelled with its page.
        if (position == 1 && mShimmer != null) mShimmer.cancel();
        // Recycled bitmaps cannot be drawn again; the next instantiation of page 1 loads new ones
        // through loadAvatar.
        if (mAvaBoy != null) mAvaBoy.recycle();
        if (mAvaGirl != null) mAvaGirl.recycle();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Order matters here. mSetting is read first because loadHeartBeat and loadFontConfigs use it
     * without reloading, and init() sets mUser before loadAgeAndZodiac reads the birthdays.
     */
    private void handleLock(View view) {
        mSetting = SettingsManager.getInstance(context).getSettingConfigs();
        ShimmerTextView shimmerTextView = view.findViewById(R.id.shimmer_tv);
        mShimmer = new Shimmer();
        mShimmer.start(shimmerTextView);

        setDateTime();
        init();
        loadHeartBeat();
        loadAvatar();
        loadColorConfigs();
        loadFontConfigs(view);
        loadAgeAndZodiac();
        loadGender();
    }

    private void handlePasscode(View view) {
    }

    /**
     * Values rejected by AppUtils.isNullOrEmpty leave the layout's text in place. changePercent
     * runs first and fills the day counter and wave progress.
     */
    private void init() {
        mUser = UserConfigManager.getInstance(context).getUserConfigs();
        mSetting = SettingsManager.getInstance(context).getSettingConfigs();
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

        loadShapeBLM();
    }

    /**
     * All four fields share one try, so a ParseException stops at the failing birthday. For
     * example, if the girl's birthday fails to parse, neither her zodiac nor the boy's age and
     * zodiac are set. The wave duration of 3000 is set either way.
     */
    private void loadAgeAndZodiac() {

        try {
            tvAgeGirl.setText(DateDifferenceUtils.calculateAge(mUser.bithday_girl));
            tvZodiacGirl.setText(ZodiacUtils.calculateZodiac(context, mUser.bithday_girl).name);
            tvZodiacGirl.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.calculateZodiac(context, mUser.bithday_girl).icon, 0, 0, 0);
            tvAgeBoy.setText(DateDifferenceUtils.calculateAge(mUser.bithday_boy));
            tvZodiacBoy.setText(ZodiacUtils.calculateZodiac(context, mUser.bithday_boy).name);
            tvZodiacBoy.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.calculateZodiac(context, mUser.bithday_boy).icon, 0, 0, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mWaveBottom.setAnimDuration(3000);
    }

    private void loadAvatar() {
        // Bitmaps are loaded by name; a null result leaves the layout's image in the view, but
        // loadShapeAva still applies the configured shape.
        mAvaBoy = AvatarLoader.with(context, "avatar_boy").getBitmap();
        mAvaGirl = AvatarLoader.with(context, "avatar_girl").getBitmap();
        if (mAvaBoy != null) {
            ivAvaBoy.setImageBitmap(mAvaBoy);
        }
        if (mAvaGirl != null) {
            ivAvaGirl.setImageBitmap(mAvaGirl);
        }
        loadShapeAva();
    }

    private void loadColorConfigs() {
        mSetting = SettingsManager.getInstance(context).getSettingConfigs();
        // Each colour falls back to "#ffffff" through valueOrDefault. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, and nothing here catches it.
        tvTopTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.top_title_color_hex, "#ffffff")));
        tvDayCounter.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_days_title_color_hex, "#ffffff")));
        tvBottomTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.bottom_title_color_hex, "#ffffff")));
        tvNicknameGirl.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.nickname2_title_color_hex, "#ffffff")));
        tvNicknameBoy.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.nickname1_title_color_hex, "#ffffff")));

        // A value of 0 keeps the wave's own border and wave colours.
        if (mSetting.theme_color_res != 0) {
            mWaveLoadingView.setBorderColor(mSetting.theme_color_res);
            mWaveLoadingView.setWaveColor(mSetting.theme_color_res);
        }

        // The badge backgrounds must be GradientDrawable shapes, or the cast throws
        // ClassCastException.
        GradientDrawable bgShapeAgeBoy = (GradientDrawable) tvAgeBoy.getBackground();
        bgShapeAgeBoy.setColor(mSetting.age_boy_color_res);

        GradientDrawable bgShapeZodiacBoy = (GradientDrawable) tvZodiacBoy.getBackground();
        bgShapeZodiacBoy.setColor(mSetting.zodiac_boy_color_res);

        GradientDrawable bgShapeAgeGirl = (GradientDrawable) tvAgeGirl.getBackground();
        bgShapeAgeGirl.setColor(mSetting.age_girl_color_res);

        GradientDrawable bgShapeZodiacGirl = (GradientDrawable) tvZodiacGirl.getBackground();
        bgShapeZodiacGirl.setColor(mSetting.zodiac_girl_color_res);
    }

    private void loadFontConfigs(View view) {
        FontUtils.setFont(context, view.findViewById(R.id.root), mSetting.font);
    }

    private void loadGender() {
        mUser = UserConfigManager.getInstance(context).getUserConfigs();
        // 1 selects the male icon and 0 the female icon; any other value leaves the age view's
        // drawable unchanged. The same holds for gender_two below.
        if (mUser.gender_one == 1) {
            tvAgeBoy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else if (mUser.gender_one == 0) {
            tvAgeBoy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }

        if (mUser.gender_two == 1) {
            tvAgeGirl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else if (mUser.gender_two == 0) {
            tvAgeGirl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
    }

    private void loadHeartBeat() {
        mHeartBeatView.setDurationBasedOnBPM(150);
        // The same parseColor rule applies as in loadColorConfigs, with "#ff4081" as the fallback.
        mHeartBeatView.setColorFilter(Color.parseColor(AppUtils.valueOrDefault(mSetting.heart_beat_color_hex, "#ff4081")));
        mHeartBeatView.start();
    }

    private void loadShapeAva() {
        mSetting = SettingsManager.getInstance(context).getSettingConfigs();
        // Shapes are stored as drawable names and turned into resource ids by
        // getIdFromDrawableName before reaching the views.
        ivAvaBoy.setShape(AppUtils.getIdFromDrawableName(context, mSetting.ava_shape_boy_2));
        ivAvaGirl.setShape(AppUtils.getIdFromDrawableName(context, mSetting.ava_shape_girl_2));
    }

    private void loadShapeBLM() {
        mWaveLoadingView.setShape_type(AppUtils.getIdFromDrawableName(context, mSetting.wave_shape_2));
    }

    private void setDate() {
        // Calendar.MONTH is zero-based, so March yields 2 and is passed on as 3.
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 1);
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Joins the day of week, day of month and month name with single spaces, for example a
        // weekday, 5 and the name for month 3.
        tvDate.setText(String.format("%s %s %s", DateDifferenceUtils.getDayOfWeek(context), dayOfMonth, DateDifferenceUtils.getMonthString(context, month)));
        // In 24-hour mode tvAM is never set and keeps whatever text it already has.
        if (!DateFormat.is24HourFormat(context)) {
            if (clock.isAM()) {
                tvAM.setText(context.getResources().getString(R.string.title_am));
            } else {
                tvAM.setText(context.getResources().getString(R.string.title_pm));
            }
        }
    }

    /**
     * Sets the date once, then again after every text change of the clock, so the date and AM/PM
     * label refresh each time the shown time changes.
     */
    private void setDateTime() {
        setDate();
        clock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDate();
            }
        });
    }

    public void changePercent() {
        mUser = UserConfigManager.getInstance(context).getUserConfigs();
        try {
            // If getDifferenceDays throws, the counter keeps its previous text, and that text must
            // still be an integer for the parsing below.
            tvDayCounter.setText("" + DateDifferenceUtils.getDifferenceDays(context, mUser.dateStart));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int percent = 100;

        String dayCountText = tvDayCounter.getText().toString();
        int fullCircleDays = DateDifferenceUtils.getMileStoneDay(Integer.parseInt(dayCountText.trim()));
        int dayCounter = Integer.parseInt(tvDayCounter.getText().toString().trim());

        // Up to 100 days, the day count is the percentage, so 42 days gives 42. Above that, the
        // count divides the milestone from getMileStoneDay: with 150 days and a milestone of 200,
        // 200 % 150 = 50, giving 100 - 50 = 50, and a result of 0 becomes 100. Since this branch
        // needs more than 100 days, the modulus never divides by zero.
        if (dayCounter <= 100) {
            percent = dayCounter;
        } else {
            int set = 100 - (fullCircleDays % dayCounter);
            percent = (set == 0) ? 100 : set;
        }

        mWaveLoadingView.setProgressValue(percent);
    }
}
