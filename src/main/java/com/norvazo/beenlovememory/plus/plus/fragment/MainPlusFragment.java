/*
 * Shows a couple's home screen: two profiles (nickname, avatar, age, zodiac and gender icon), a
 * beating heart and a four-page pager. onCreateView binds the views, builds the pager, then init
 * reads the user and setting configs and fills every view; fonts are applied a second later. Taps
 * open AgeZodiacDialog, colour pickers or date pickers, or go to the host through
 * MainInteractionListener, and each confirmed edit is saved back through UserConfigManager or
 * SettingsManager. Between onStart and onStop the fragment is on the default EventBus and reloads
 * colours, fonts, avatars, shapes or nicknames on events, while its avatar bitmaps are recycled in
 * onStop and reloaded in onStart.
 */
package com.norvazo.beenlovememory.plus.plus.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.loveletter.LoveLetterFragment;
import com.norvazo.beenlovememory.plus.main.fragment.ClockFragment;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.open_ai.LoveStatusFragment;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.scottyab.HeartBeatView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.easyprefs.Prefs;

import java.text.ParseException;
import java.util.Locale;

import me.itangqi.waveloadingview.ShapeImageView;
import me.itangqi.waveloadingview.WaveLoadingView;
import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AgeZodiacDialog;
import unnamed.AppUtils;
import unnamed.AvatarChangedEvent;
import unnamed.AvatarCroppedEvent;
import unnamed.AvatarLoader;
import unnamed.ColorChangedEvent;
import unnamed.DateDifferenceUtils;
import unnamed.DatePickerHelper;
import unnamed.DraggerFragment;
import unnamed.FontChangedEvent;
import unnamed.FontUtils;
import unnamed.NicknameChangedEvent;
import unnamed.NotificationHelper;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;
import unnamed.ZodiacUtils;

/**
 * Implements AgeZodiacDialog.Listener so the dialog built in onCreateView can call back
 * onChangeGender, onChangeBackgroundColor and onChangeBirthday on this fragment.
 */
public class MainPlusFragment extends Fragment implements AgeZodiacDialog.Listener {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.wave)
    WaveLoadingView mWaveLoadingView;

    @BindView(R.id.tvNicknameBoy)
    TextView tvNicknameBoy;

    @BindView(R.id.tvNicknameGirl)
    TextView tvNicknameGirl;

    @BindView(R.id.heartbeat)
    HeartBeatView mHeartBeatView;

    @BindView(R.id.tvAgeGirl)
    TextView tvAgeGirl;

    @BindView(R.id.tvAgeBoy)
    TextView tvAgeBoy;

    @BindView(R.id.tvZodiacGirl)
    TextView tvZodiacGirl;

    @BindView(R.id.tvZodiacBoy)
    TextView tvZodiacBoy;


    /**
     * Avatar views whose mask shape comes from the settings through loadShapeAva.
     */
    @BindView(R.id.ivAvaBoy)
    ShapeImageView ivAvaBoy;

    @BindView(R.id.ivAvaGirl)
    ShapeImageView ivAvaGirl;

    /**
     * Cached configs; most methods re-read them from their managers just before changing and
     * saving, so each save starts from the latest stored values.
     */
    private UserConfig mUser;
    private SettingConfigs mSetting;

    /**
     * Set to true the first time the pager selects a page after the first one; nothing here sets
     * it back to false.
     */
    private boolean isShowedAppOpen = false;
    /**
     * Kept so onStop can recycle these bitmaps and onStart can tell from isRecycled whether they
     * must be loaded again.
     */
    private Bitmap mAvaBoy, mAvaGirl;

    /**
     * Touches bound views, so it must run after ButterKnife.bind. mSetting is loaded first because
     * loadHeartBeat reads it without fetching it again.
     */
    private void init() {
        mWaveLoadingView.setAnimDuration(3000);
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();

        loadColorConfigs();

        // A stored nickname replaces the layout's text only when AppUtils.isNullOrEmpty returns
        // false for it; otherwise the layout's own text stays.
        if (!AppUtils.isNullOrEmpty(mUser.nickname_boy)) {
            tvNicknameBoy.setText(mUser.nickname_boy);
        }
        if (!AppUtils.isNullOrEmpty(mUser.nickname_girl)) {
            tvNicknameGirl.setText(mUser.nickname_girl);
        }

        // Avatars and their shapes, heart colour and beat, age and zodiac chips, then the gender
        // icons on the age chips.
        loadAvatar();
        loadHeartBeat();
        loadAgeAndZodiac();
        loadGender();
    }

    private void initPager() {
        // Pages are managed by this fragment's child manager, so they are restored into its view
        // and go with it.
        mPagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mPager);
        // With four pages a limit of 3 keeps every page alive, since no page is more than three
        // positions from the selected one.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example swiping from page 0 to page 1 sets the flag; swiping back to page 0
                // keeps it true.
                if (position > 0 && !isShowedAppOpen) {
                    isShowedAppOpen = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private String mParam1;
    private String mParam2;

    @BindView(R.id.root)
    View root;

    private MainPagerAdapter mPagerAdapter;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    private AgeZodiacDialog mDialogEditAgeAndZodiac;

    /**
     * Birthdays are strings parsed by DateDifferenceUtils and ZodiacUtils. A ParseException ends
     * the whole block, so a bad girl's date also leaves the boy's age and zodiac unset; the
     * exception is only printed.
     */
    private void loadAgeAndZodiac() {
        try {
            tvAgeGirl.setText(DateDifferenceUtils.calculateAge(mUser.bithday_girl));
            tvZodiacGirl.setText(ZodiacUtils.calculateZodiac(getContext(), mUser.bithday_girl).name);
            tvZodiacGirl.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.calculateZodiac(getContext(), mUser.bithday_girl).icon, 0, 0, 0);

            tvAgeBoy.setText(DateDifferenceUtils.calculateAge(mUser.bithday_boy));
            tvZodiacBoy.setText(ZodiacUtils.calculateZodiac(getContext(), mUser.bithday_boy).name);
            tvZodiacBoy.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.calculateZodiac(getContext(), mUser.bithday_boy).icon, 0, 0, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void loadAvatar() {
        // Bitmaps are looked up under the keys "avatar_boy" and "avatar_girl"; a null result
        // leaves the layout's image in place.
        mAvaBoy = AvatarLoader.with(getContext(), "avatar_boy").getBitmap();
        mAvaGirl = AvatarLoader.with(getContext(), "avatar_girl").getBitmap();

        if (mAvaBoy != null) {
            ivAvaBoy.setImageBitmap(mAvaBoy);
        }
        if (mAvaGirl != null) {
            ivAvaGirl.setImageBitmap(mAvaGirl);
        }

        loadShapeAva();
    }

    /**
     * nickname1 colours the boy's title and nickname2 the girl's; Color.parseColor throws
     * IllegalArgumentException on a malformed hex string. The four chip backgrounds must be
     * GradientDrawables, and the _res fields hold colour ints, as the pickers below store
     * selectedColor in them.
     */
    private void loadColorConfigs() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        tvNicknameGirl.setTextColor(Color.parseColor(mSetting.nickname2_title_color_hex));
        tvNicknameBoy.setTextColor(Color.parseColor(mSetting.nickname1_title_color_hex));

        ((GradientDrawable) tvAgeBoy.getBackground()).setColor(mSetting.age_boy_color_res);
        ((GradientDrawable) tvZodiacBoy.getBackground()).setColor(mSetting.zodiac_boy_color_res);

        ((GradientDrawable) tvAgeGirl.getBackground()).setColor(mSetting.age_girl_color_res);
        ((GradientDrawable) tvZodiacGirl.getBackground()).setColor(mSetting.zodiac_girl_color_res);
    }

    /**
     * Applies the stored font to every view under root through FontUtils.
     */
    private void loadFontConfigs() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        FontUtils.setFont(getActivity(), root, mSetting.font);
    }

    /**
     * Gender code 1 puts the male icon on the chip and 0 the female icon; any other value leaves
     * the chip's drawable as it is. gender_one drives the boy-side chip and gender_two the
     * girl-side chip.
     */
    private void loadGender() {
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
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
        // 150 beats per minute; the colour is the stored hex or the "#ff4081" fallback given to
        // AppUtils.valueOrDefault.
        mHeartBeatView.setDurationBasedOnBPM(150);
        mHeartBeatView.setColorFilter(Color.parseColor(AppUtils.valueOrDefault(mSetting.heart_beat_color_hex, "#ff4081")));
        mHeartBeatView.start();
    }

    /**
     * Each stored shape is a drawable name turned into a resource id by
     * AppUtils.getIdFromDrawableName.
     */
    private void loadShapeAva() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        ivAvaBoy.setShape(AppUtils.getIdFromDrawableName(getContext(), mSetting.ava_shape_boy_2));
        ivAvaGirl.setShape(AppUtils.getIdFromDrawableName(getContext(), mSetting.ava_shape_girl_2));
    }

    /**
     * Last tapped chip: gender 1 is the boy side and 0 the girl side; position 0 is the age chip
     * and 1 the zodiac chip.
     */
    private int gender = 0;

    private int position = 0;


    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public MainPlusFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainPlusFragment.
     */
    public static MainPlusFragment newInstance(String param1, String param2) {
        MainPlusFragment fragment = new MainPlusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Toggles one side's gender code and icon: gender 1 works on gender_one and tvAgeBoy, 0 on
     * gender_two and tvAgeGirl. For example gender_one 1 becomes 0 and the chip shows the female
     * icon. The config is read fresh and saved even when no branch matched.
     */
    @Override
    public void onChangeGender(int gender) {
        UserConfig config = UserConfigManager.getInstance(getContext()).getUserConfigs();
        if (gender == 1) {
            if (config.gender_one == 1) {
                tvAgeBoy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
                config.gender_one = 0;
            } else if (config.gender_one == 0) {
                tvAgeBoy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
                config.gender_one = 1;
            }
        } else if (gender == 0) {
            if (config.gender_two == 1) {
                tvAgeGirl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
                config.gender_two = 0;
            } else if (config.gender_two == 0) {
                tvAgeGirl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
                config.gender_two = 1;
            }
        }
        UserConfigManager.getInstance(getContext()).saveUserConfigs(config);
    }

    /**
     * gender and position pick one of four colours (girl or boy, age or zodiac) as the wheel's
     * start colour; other combinations set no start colour.
     */
    private void showColorPicker(final int gender, final int position) {
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                .with(getContext());

        if (gender == 0) {
            if (position == 0) {
                builder.initialColor(mSetting.age_girl_color_res);
            } else if (position == 1) {
                builder.initialColor(mSetting.zodiac_girl_color_res);
            }
        } else if (gender == 1) {
            if (position == 0) {
                builder.initialColor(mSetting.age_boy_color_res);
            } else if (position == 1) {
                builder.initialColor(mSetting.zodiac_boy_color_res);
            }
        }
        // The alpha slider is hidden, so the user picks only the colour.
        builder.setTitle(getContext().getResources().getString(R.string.select_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .showAlphaSlider(false)
                .setPositiveButton(getContext().getResources().getString(android.R.string.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Stores both a hex string and the int. For example selectedColor
                        // 0xFFFF4081 gives Integer.toHexString "ffff4081", stored as "#FFFF4081"
                        // with the alpha byte kept.
                        if (gender == 0) {
                            if (position == 0) {
                                mSetting.age_girl_color_hex = "#" + Integer.toHexString(selectedColor).toUpperCase();
                                mSetting.age_girl_color_res = selectedColor;
                                ((GradientDrawable) tvAgeGirl.getBackground()).setColor(selectedColor);
                            } else if (position == 1) {
                                mSetting.zodiac_girl_color_hex = "#" + Integer.toHexString(selectedColor).toUpperCase();
                                mSetting.zodiac_girl_color_res = selectedColor;
                                ((GradientDrawable) tvZodiacGirl.getBackground()).setColor(selectedColor);
                            }
                        } else if (gender == 1) {
                            if (position == 0) {
                                mSetting.age_boy_color_hex = "#" + Integer.toHexString(selectedColor).toUpperCase();
                                mSetting.age_boy_color_res = selectedColor;
                                ((GradientDrawable) tvAgeBoy.getBackground()).setColor(selectedColor);
                            } else if (position == 1) {
                                mSetting.zodiac_boy_color_hex = "#" + Integer.toHexString(selectedColor).toUpperCase();
                                mSetting.zodiac_boy_color_res = selectedColor;
                                ((GradientDrawable) tvZodiacBoy.getBackground()).setColor(selectedColor);
                            }
                        }

                        // The whole settings object is saved, not just the changed colour; with
                        // any other gender and position it is saved unchanged.
                        SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);

                    }
                }).setNegativeButton(getContext().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).build().show();
    }

    /**
     * The dialog's background-colour request just opens the picker for that chip.
     */
    @Override
    public void onChangeBackgroundColor(int gender, int position) {
        showColorPicker(gender, position);
    }

    /**
     * Opens a date picker set to the stored birthday of the chosen side (1 boy, 0 girl) and, when
     * a date is set, saves it and refreshes that side's age and zodiac chips.
     */
    @Override
    public void onChangeBirthday(int gender) {
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();

        if (gender == 1) {
            DatePickerHelper helper = new DatePickerHelper(getActivity());
            helper.showDatePicker(mUser.bithday_boy, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence +1, and no zero padding is added: year
                    // 1995, monthOfYear 2, day 7 gives "7/3/1995".
                    String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    try {
                        // The date is saved before age and zodiac are computed, so a
                        // ParseException still leaves the new date stored.
                        mUser.bithday_boy = date;
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);

                        tvAgeBoy.setText(DateDifferenceUtils.calculateAge(date));
                        tvZodiacBoy.setText(ZodiacUtils.calculateZodiac(getContext(), date).name);
                        tvZodiacBoy.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.calculateZodiac(getContext(), date).icon, 0, 0, 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (gender == 0) {
            DatePickerHelper helper = new DatePickerHelper(getActivity());
            helper.showDatePicker(mUser.bithday_girl, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    try {
                        mUser.bithday_girl = date;
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                        tvAgeGirl.setText(DateDifferenceUtils.calculateAge(date));
                        tvZodiacGirl.setText(ZodiacUtils.calculateZodiac(getContext(), date).name);
                        tvZodiacGirl.setCompoundDrawablesWithIntrinsicBounds(ZodiacUtils.calculateZodiac(getContext(), date).icon, 0, 0, 0);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets the host activity's result to this fragment's result code and data, to be returned
        // when the activity finishes.
        getActivity().setResult(resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MainInteractionListener or attaching fails with a
        // RuntimeException; mListener stays set until onDetach clears it.
        if (context instanceof MainInteractionListener) {
            mListener = (MainInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MainInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, as the fragment manager adds the view itself;
        // binding must come before initPager and init use the views.
        View v = inflater.inflate(R.layout.fragment_main_plus, container, false);
        ButterKnife.bind(this, v);

        initPager();
        init();

        // A Handler on the current thread's looper runs loadFontConfigs 1000 ms after the view is
        // built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFontConfigs();
            }
        }, 1000);

        // One dialog per created view, reused by every age and zodiac tap.
        mDialogEditAgeAndZodiac = new AgeZodiacDialog(getContext(), MainPlusFragment.this);

        return v;
    }

    /**
     * Records boy side, age chip, and opens the dialog for it with the same codes.
     */
    @OnClick(R.id.tvAgeBoy)
    public void onClickAgeBoy() {
        gender = 1;
        position = 0;
        mDialogEditAgeAndZodiac.show(1, 0);
    }

    /**
     * Tapping a nickname does the same as tapping that side's avatar.
     */
    @OnClick(R.id.tvNicknameBoy)
    public void onClickNicknameBoy() {
        onClickInfoBoy();
    }

    @OnClick(R.id.tvNicknameGirl)
    public void onClickNicknameGirl() {
        onClickInfoGirl();
    }

    @OnClick(R.id.tvAgeGirl)
    public void onClickAgeGirl() {
        gender = 0;
        position = 0;
        mDialogEditAgeAndZodiac.show(0, 0);
    }

    /**
     * Passes the trimmed nickname on screen to the host, which receives it through onClickBoyInfo.
     */
    @OnClick(R.id.ivAvaBoy)
    public void onClickInfoBoy() {
        mListener.onClickBoyInfo(tvNicknameBoy.getText().toString().trim());
    }

    @OnClick(R.id.ivAvaGirl)
    public void onClickInfoGirl() {
        mListener.onClickGirlInfo(tvNicknameGirl.getText().toString().trim());
    }

    @OnClick((R.id.heartbeat))
    public void onClickHeartBeatView() {
        // Re-reads the settings, so the save below keeps what other screens stored meanwhile.
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        ColorPickerDialogBuilder.with(getContext())
                .setTitle(getContext().getResources().getString(R.string.select_color))
                .initialColor(mSetting.heart_beat_color_res)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .showAlphaSlider(false)
                .setPositiveButton(getContext().getResources().getString(android.R.string.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The hex string is parsed back to the same int: "#FFFF4081" gives
                        // 0xFFFF4081 again, so the filter matches the stored value.
                        mHeartBeatView.setColorFilter(Color.parseColor("#" + Integer.toHexString(selectedColor).toUpperCase()));
                        mSetting.heart_beat_color_hex = "#" + Integer.toHexString(selectedColor).toUpperCase();
                        mSetting.heart_beat_color_res = selectedColor;
                        SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
                    }
                }).setNegativeButton(getContext().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).build().show();
    }

    @OnClick(R.id.tvZodiacBoy)
    public void onClickZodiacBoy() {
        gender = 1;
        position = 1;
        mDialogEditAgeAndZodiac.show(1, 1);
    }

    @OnClick(R.id.tvZodiacGirl)
    public void onClickZodiacGirl() {
        gender = 0;
        position = 1;
        mDialogEditAgeAndZodiac.show(0, 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Host contract checked in onAttach; the click methods get the nickname as currently shown.
     */
    public interface MainInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onClickBoyInfo(String nickname);

        void onClickGirlInfo(String nickname);

    }

    private MainInteractionListener mListener;

    /**
     * EventBus calls these handlers on the main thread, and only between onStart's register and
     * onStop's unregister.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeColor(ColorChangedEvent event) {
        if (event != null)
            loadColorConfigs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeFont(FontChangedEvent event) {
        loadFontConfigs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventLoadAvaAfterCrop(AvatarCroppedEvent event) {
        if (event != null) {
            // The cropped bitmap goes to the avatar of the event's type; other types change no
            // view.
            if (event.type == MainActivity.TYPE_BOY) {
                ivAvaBoy.setImageBitmap(event.bm);
            } else if (event.type == MainActivity.TYPE_GIRL) {
                ivAvaGirl.setImageBitmap(event.bm);
            }

            // The notification is shown again only when isNotiBar is true, with false used as the
            // fallback.
            Boolean isShow = AppUtils.valueOrDefault(SettingsManager.getInstance(getContext()).getSettingConfigs().isNotiBar, Boolean.FALSE);

            if (isShow) {
                NotificationHelper helper = new NotificationHelper(getContext());
                helper.showNoti();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeShapeAva(AvatarChangedEvent event) {
        if (event != null) {
            loadShapeAva();
        }
    }

    /**
     * Shows the new nickname on the event's side and saves it into a freshly read user config; an
     * unknown type saves the config unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventSetNickname(NicknameChangedEvent event) {
        if (event != null) {
            mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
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


    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events never reach a stopped fragment.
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
        // Only the bitmaps from loadAvatar are recycled. onStart loads them again.
        if (mAvaBoy != null) {
            mAvaBoy.recycle();
        }
        if (mAvaGirl != null) {
            mAvaGirl.recycle();
        }
    }

    /**
     * Serves a fixed set of four pages in order: wave, clock, love status and love letter.
     */
    public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * The pages are built once with the adapter, so a new adapter, made each time the view is
         * built, makes new page instances.
         */
        Fragment[] fragments = new Fragment[]{
                WaveFragment.newInstance("", ""),
                ClockFragment.newInstance("", ""),
                LoveStatusFragment.newInstance("", ""),
                LoveLetterFragment.newInstance("", "")
        };

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
            return fragments[position];
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The extra fragment is added only when the "premium" preference is false, false when
            // absent, and the device language is "vi".
            if (!Prefs.read().content("premium", false)
                    && Locale.getDefault().getLanguage().toLowerCase().equals("vi")) {
                // Added through the parent manager into container_dragger under the tag
                // "dragger_fragment"; any exception is swallowed and the screen shows without it.
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.add(R.id.container_dragger, DraggerFragment.newInstance("", ""), "dragger_fragment");
                transaction.commit();
            }
        } catch (Exception ignored) {
        }

    }
}
