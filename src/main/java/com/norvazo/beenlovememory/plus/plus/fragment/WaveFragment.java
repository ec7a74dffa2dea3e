/*
 * Shows a day counter and a wave progress indicator for a stored start date, along with two
 * editable titles. Tapping the wave opens an options dialog where the user can change the date,
 * titles, wave shape or wallpaper, or take a screenshot. Lasting state lives in UserConfigManager
 * and SettingsManager. mUser and mSetting are snapshots that are re-read before most uses, and
 * each edit is saved back before the screen refreshes. init fills the views once they are bound in
 * onCreateView. While the fragment is started it listens on the EventBus for color and shape
 * changes, and date edits post a DateChangedEvent.
 */
package com.norvazo.beenlovememory.plus.plus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditTitle;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.wallpaper.ui.WallpaperActivity;
import com.norvazo.beenlovememory.plus.waveshape.ui.WallpaperEventBottomSheetFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DateChangedEvent;
import unnamed.DatePickerHelper;
import unnamed.DateDifferenceUtils;
import unnamed.ColorChangedEvent;
import unnamed.AppUtils;
import unnamed.NotificationHelper;
import unnamed.OptionsDialog;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;
import unnamed.WaveShapeChangedEvent;

public class WaveFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Snapshot of the user config. Each edit path reloads it from UserConfigManager just before
     * changing one field, then saves the whole object.
     */
    private UserConfig mUser;
    private SettingConfigs mSetting;

    @BindView(R.id.wave)
    WaveLoadingView mWaveLoadingView;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.tvBottomTitle)
    TextView tvBottomTitle;
    @BindView(R.id.tvDayCounter)
    TextView tvDayCounter;
    @BindView(R.id.root)
    View root;

    /**
     * Opens a date picker: on the stored start date when one exists, otherwise through
     * showDatePickerNow. A pick is stored as day/month/year with the zero-based month raised by
     * one, so day 5, monthOfYear 2, year Y becomes "5/3/Y".
     */
    private void changeDate() {
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
        if (AppUtils.isNullOrEmpty(mUser.dateStart)) {
            new DatePickerHelper(getActivity()).showDatePickerNow(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    String strDate = dayOfMonth + "/" + ((monthOfYear + 1)) + "/" + year;
                    mUser.dateStart = strDate;
                    try {
                        tvDayCounter.setText("" + DateDifferenceUtils.getDifferenceDays(getContext(), strDate));
                        // Saving must come before changePercent. changePercent re-reads the user
                        // config from UserConfigManager and would otherwise compute from the old
                        // date.
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                        changePercent();
                        EventBus.getDefault().post(new DateChangedEvent());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            new DatePickerHelper(getActivity()).showDatePicker(mUser.dateStart, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    String strDate = dayOfMonth + "/" + ((monthOfYear + 1)) + "/" + year;
                    mUser.dateStart = strDate;
                    try {
                        tvDayCounter.setText("" + DateDifferenceUtils.getDifferenceDays(getContext(), strDate));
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
     * Loads both configs, then sets the counter and wave. Stored titles are applied only when
     * non-empty, so the layout's own text stays otherwise. loadShapeBLM reads mSetting without
     * reloading it, so mSetting must be set before that call.
     */
    private void init() {
        mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        changePercent();
        if(!AppUtils.isNullOrEmpty(mUser.top_title)) {
            tvTopTitle.setText(mUser.top_title);
        }
        if(!AppUtils.isNullOrEmpty(mUser.bottom_title)) {
            tvBottomTitle.setText(mUser.bottom_title);
        }
        loadShapeBLM();
        loadColorConfigs();
    }

    private void loadColorConfigs() {
        mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        // Each text color is parsed from a hex string in the settings, with "#ffffff" passed to
        // valueOrDefault as the fallback.
        tvTopTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.top_title_color_hex, "#ffffff")));
        tvDayCounter.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_days_title_color_hex, "#ffffff")));
        tvBottomTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.bottom_title_color_hex, "#ffffff")));
    }

    private void loadShapeBLM() {
        // The stored drawable name is turned into a resource id, which becomes the wave's shape
        // type.
        mWaveLoadingView.setShape_type(AppUtils.getIdFromDrawableName(getContext(), mSetting.wave_shape_2));
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WaveFragment.
     */
    public static WaveFragment newInstance(String param1, String param2) {
        WaveFragment fragment = new WaveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Recomputes the day count from the saved start date and writes it into tvDayCounter. It then
     * reads that text back to set the wave progress. If getDifferenceDays throws, the counter
     * keeps its previous text and that value is used instead.
     */
    public void changePercent() {
        mUser = UserConfigManager.getInstance(getActivity()).getUserConfigs();
        try {
            tvDayCounter.setText("" + DateDifferenceUtils.getDifferenceDays(getActivity(), mUser.dateStart));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int milestone = DateDifferenceUtils.getMileStoneDay(Integer.parseInt(tvDayCounter.getText().toString().trim()));
        int valueDay = Integer.parseInt(tvDayCounter.getText().toString().trim());
        // Counts up to 100 are used directly as the progress percentage. Above 100, progress is
        // 100 minus the milestone modulo the count. For example, with 250 days and a milestone of
        // 300, 300 % 250 = 50, giving 50. A remainder of exactly 100 yields 0, which is replaced
        // by 100.
        if (valueDay > 100) {
            valueDay = 100 - milestone % valueDay;
            if (valueDay == 0)
                valueDay = 100;
        }
        mWaveLoadingView.setProgressValue(valueDay);

        // When isNotiBar is true, the notification is shown again on every recompute; a null
        // setting counts as false.
        if(AppUtils.valueOrDefault(SettingsManager.getInstance(getContext()).getSettingConfigs().isNotiBar, Boolean.FALSE)) {
            new NotificationHelper(getContext()).showNoti();
        }
    }

    /**
     * Bound to taps on the wave. Each callback of the options dialog handles one menu choice.
     */
    @OnClick(R.id.wave)
    public void onClickViewWave() {
        new OptionsDialog(getContext(), new OptionsDialog.OptionsDialogListener() {
            @Override
            public void onChangeBottomTitle() {
                // The config is reloaded right before the edit, so the save writes the latest
                // stored values with only bottom_title changed.
                mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
                new DialogEditTitle(getContext(), new DialogEditTitle.TitleListener() {
                    @Override
                    public void onEditTitle(String title) {
                        mUser.bottom_title = title;
                        tvBottomTitle.setText(title);
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                    }
                }).show(tvBottomTitle.getText().toString().trim(), "bottom");
            }

            @Override
            public void onChangeDate() {
                changeDate();
            }

            @Override
            public void onChangeTopTitle() {
                // Mirrors the bottom-title path, changing only top_title.
                mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
                new DialogEditTitle(getContext(), new DialogEditTitle.TitleListener() {
                    @Override
                    public void onEditTitle(String title) {
                        mUser.top_title = title;
                        tvTopTitle.setText(title);
                        UserConfigManager.getInstance(getContext()).saveUserConfigs(mUser);
                    }
                }).show(tvTopTitle.getText().toString().trim(), "top");
            }

            @Override
            public void onChangeWall() {
                Intent intent = new Intent(getContext(), WallpaperActivity.class);
                // Request code 10 identifies this launch when the activity result comes back.
                startActivityForResult(intent, 10);
            }

            @Override
            public void onChangeWaveShape() {
                // mSetting is refreshed here, and the sheet is shown on the host activity's
                // fragment manager.
                mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
                WallpaperEventBottomSheetFragment bottomSheet = new WallpaperEventBottomSheetFragment();
                bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
            }

            @Override
            public void onTakeSS() {
                // The call is skipped when the fragment is not attached. The cast assumes the host
                // activity is MainActivity.
                if(isAdded())
                    ((MainActivity) getActivity()).showScreenCaptureDialog();
            }
        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; a fragment created without them leaves both params
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wave, container, false);
        // Binding must happen before init, because init writes to the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so events posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be updated directly; loadColorConfigs re-reads
     * the settings for all three text colors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeColor(ColorChangedEvent event) {
        if(event != null)
            loadColorConfigs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeShapeWave(WaveShapeChangedEvent event) {
        // wave_shape_2 is read fresh from SettingsManager instead of from mSetting, which may hold
        // an older snapshot.
        if(event != null)
            mWaveLoadingView.setShape_type(AppUtils.getIdFromDrawableName(getContext(), SettingsManager.getInstance(getActivity()).getSettingConfigs().wave_shape_2));
    }
}
