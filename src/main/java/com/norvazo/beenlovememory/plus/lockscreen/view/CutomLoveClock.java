/*
 * Custom frame that shows the time elapsed since the user's saved start date as separate numbers,
 * from years down to seconds. While it is attached to a window, a Handler reruns countup every
 * second. Detaching cancels the pending run, and reattaching builds a fresh Handler and Runnable.
 */
package com.norvazo.beenlovememory.plus.lockscreen.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;

import unnamed.DateDifferenceUtils;
import unnamed.TimeDifference;
import unnamed.UserConfigManager;

public class CutomLoveClock extends FrameLayout {


	@BindView(R.id.tvYear)
	TextView tvYear;
	@BindView(R.id.tvMonth)
	TextView tvMonth;
	@BindView(R.id.tvWeek)
	TextView tvWeek;
	@BindView(R.id.tvDay)
	TextView tvDay;
	@BindView(R.id.tvHours)
	TextView tvHours;
	@BindView(R.id.tvMins)
	TextView tvMins;
	@BindView(R.id.tvSecond)
	TextView tvSecond;

	public CutomLoveClock(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only this constructor, the one the layout inflater calls for XML, inflates lock_clock into
	 * this frame and binds the text views; the other two leave the fields unset.
	 */
	public CutomLoveClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.lock_clock, this, true);
		ButterKnife.bind(this, this);
	}

	public CutomLoveClock(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	private Handler mHandler;
	private Runnable mRunnable;

	/**
	 * Reads dateStart from the user configs and writes each component number of the difference as
	 * plain text, one per view.
	 */
	public void countup() {

		TimeDifference difference = DateDifferenceUtils.printDifference(
				UserConfigManager.getInstance(getContext()).getUserConfigs().dateStart);
		tvYear.setText( difference.getYears()+ "");
		tvMonth.setText( difference.getMonths()+ "");
		tvWeek.setText( difference.getWeeks()+ "");

		tvDay.setText( difference.getDays()+ "");

		tvHours.setText( difference.getHours()+ "");
		tvMins.setText( difference.getMins() + "");



		tvSecond.setText( difference.getSeconds()+ "" );
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				countup();
				invalidate();
				// Rescheduling from inside run keeps the tick going about once a second until
				// onDetachedFromWindow removes the callback.
				mHandler.postDelayed(this, 1000);
			}
		};
		mHandler.postDelayed(mRunnable, 1000);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
	}

}
