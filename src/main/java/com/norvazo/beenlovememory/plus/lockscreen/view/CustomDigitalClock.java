package com.norvazo.beenlovememory.plus.lockscreen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

/**
 * Text clock for the lock screen: shows the current time as "h:mm" (12-hour) or "HH:mm" (24-hour,
 * following the system setting) and refreshes itself at every new minute while attached. The
 * AM/PM part is not in the text; isAM() tells it for the time shown.
 */
public class CustomDigitalClock extends AppCompatTextView {

    private final Calendar mCalendar = Calendar.getInstance();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mTicking;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mTicking) {
                return;
            }
            updateTime();
            // Next run right after the next minute boundary
            long now = System.currentTimeMillis();
            long delay = 60000L - (now % 60000L);
            mHandler.postAtTime(mTicker, SystemClock.uptimeMillis() + delay);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
        updateTime();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTime();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTime();
    }

    /**
     * True when the time shown is before noon.
     */
    public boolean isAM() {
        return mCalendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    private void updateTime() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        String pattern = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm";
        CharSequence text = DateFormat.format(pattern, mCalendar);
        if (!text.toString().contentEquals(getText())) {
            setText(text);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTicking = true;
        mHandler.removeCallbacks(mTicker);
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        mTicking = false;
        mHandler.removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
