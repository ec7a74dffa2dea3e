/*
 * Fragment that fills in a letter addressed from one nickname to the other and keeps its body text
 * counting up the time since the user's start date. onCreateView binds the views, sets the names
 * and colors, and starts the tick chain after a short delay. While the fragment is started, it
 * listens on the default EventBus: a date change restarts the chain from the new start date, and a
 * color change recolors the text.
 */
package com.norvazo.beenlovememory.plus.loveletter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.ColorChangedEvent;
import unnamed.DateChangedEvent;
import unnamed.DateDifferenceUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.TimeDifference;
import unnamed.UserConfig;
import unnamed.UserConfigManager;

public class LoveLetterFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	private UserConfig mUser;

	/**
	 * Created in onCreateView before the first countup, which posts to it; the removal calls in
	 * the destroy callbacks use it too.
	 */
	private Handler mHandler;
	private Runnable mRunable;

	@BindView(R.id.tvContent)
	TextView tvContent;

	@BindView(R.id.tvFrom)
	TextView tvFrom;

	@BindView(R.id.tvTo)
	TextView tvTo;

	@BindView(R.id.tvHashTag)
	TextView tvHashTag;

	/**
	 * Each call reads the unit labels, builds a new runnable, stores it in mRunable and posts it
	 * one second out, so only the newest tick is pending and can be cancelled.
	 */
	private void countup(final String dateStart) {
		final String start_letter = getResources().getString(R.string.start_letter);
		final String years = getResources().getString(R.string.years);
		final String months = getResources().getString(R.string.months);
		final String weeks = getResources().getString(R.string.weeks);
		final String days = getResources().getString(R.string.days);
		final String hours = getResources().getString(R.string.hours);
		final String minutes = getResources().getString(R.string.minutes);
		final String seconds = getResources().getString(R.string.seconds);


		// Each run updates the text and schedules the next run through countup.
		mRunable = new Runnable() {
			@Override
			public void run() {
				TimeDifference difference = DateDifferenceUtils.printDifference(
						dateStart);
				// Components that are not positive become empty strings, yet the format below
				// still keeps a space for each slot. For example, with only 3 days and 5 seconds,
				// the text is start_letter, four spaces, 3 and the days label with a comma, three
				// spaces, 5 and the seconds label, then a period.
				String sYears = difference.getYears() > 0 ? difference.getYears() + " " + years + "," : "";
				String sMonths = difference.getMonths() > 0 ? difference.getMonths() + " " + months + "," : "";
				String sWeeks = difference.getWeeks() > 0 ? difference.getWeeks() + " " + weeks + "," : "";
				String sDays = difference.getDays() > 0 ? difference.getDays() + " " + days + "," : "";
				String sHours = difference.getHours() > 0 ? difference.getHours() + " " + hours + "," : "";
				String sMins = difference.getMins() > 0 ? difference.getMins() + " " + minutes + "," : "";
				String sSeconds = difference.getSeconds() > 0 ? difference.getSeconds() + " " + seconds : "";

				tvContent.setText(String.format("%s %s %s %s %s %s %s %s.",
						start_letter, sYears, sMonths, sWeeks, sDays, sHours, sMins, sSeconds));
				countup(dateStart);
			}
		};
		mHandler.postDelayed(mRunable, 1000);
	}

	private SettingConfigs mSetting;

	/**
	 * Applies the single love_letter_color_hex setting to all four text views, passing #ffffff to
	 * valueOrDefault as the fallback; Color.parseColor throws IllegalArgumentException on a string
	 * it cannot parse.
	 */
	private void loadColorConfigs() {
		mSetting = SettingsManager.getInstance(getActivity()).getSettingConfigs();
		tvFrom.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_letter_color_hex, "#ffffff")));
		tvTo.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_letter_color_hex, "#ffffff")));
		tvContent.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_letter_color_hex, "#ffffff")));
		tvHashTag.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_letter_color_hex, "#ffffff")));
	}

	public LoveLetterFragment() {
	}

	public static LoveLetterFragment newInstance(String param1, String param2) {
		LoveLetterFragment fragment = new LoveLetterFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_love_letter, container, false);
		ButterKnife.bind(this, root);
		mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
		mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();


		String youLabel = getResources().getString(R.string.dear);
		String yourSign = getResources().getString(R.string.signature);
		// The greeting names the girl nickname and the signature names the boy nickname, each
		// falling back to a string resource through valueOrDefault.
		tvTo.setText(String.format("%s %s,", youLabel,
				AppUtils.valueOrDefault(mUser.nickname_girl,
						getResources().getString(R.string.nickname2))));
		tvFrom.setText(String.format("%s %s", yourSign,
				AppUtils.valueOrDefault(mUser.nickname_boy,
						getResources().getString(R.string.nickname1))));

		loadColorConfigs();
		// mHandler must exist before countup runs, since countup posts to it.
		mHandler = new Handler();
		// The first tick is scheduled 200 ms later on a separate Handler, so the first visible
		// update comes about 1.2 s after the view is created; any exception from starting the
		// chain is swallowed, and the text then stays unchanged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					countup(mUser.dateStart);
				} catch (Exception e) {
				}
			}
		}, 200);

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view's tick chain ends with it; a new view starts its own in onCreateView.
		mHandler.removeCallbacks(mRunable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing a callback that is no longer queued has no effect, so repeating the removal
		// already done in onDestroyView is harmless.
		mHandler.removeCallbacks(mRunable);
	}

	/**
	 * Runs on the main thread: it reloads the user configs, cancels the pending tick and starts a
	 * new chain from the new dateStart, so the old chain stops.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetEventChangeClock(DateChangedEvent e) {
		if (e == null) {
			return;
		}
		mUser = UserConfigManager.getInstance(getContext()).getUserConfigs();
		mHandler.removeCallbacks(mRunable);
		countup(mUser.dateStart);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetEventChangeColor(ColorChangedEvent e) {
		if (e == null) {
			return;
		}
		loadColorConfigs();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop means that events posted while the
		// fragment is stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
