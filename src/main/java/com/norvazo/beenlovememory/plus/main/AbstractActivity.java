/*
 * Base for the app's activities: onCreate installs a crash handler, sets the layout a subclass
 * names through getLayoutId, reports the screen to two analytics trackers, binds views with
 * ButterKnife and pads views by the system bar insets. Subclasses only supply getLayoutId, and
 * their layout is expected to hold a view with id main and may hold one with id left_drawer.
 */
package com.norvazo.beenlovememory.plus.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.AnalyticsTracker;
import unnamed.CrashReporter;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;

public abstract class AbstractActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so a crash during the rest of creation already reaches
        // CrashReporter; each activity created replaces the process-wide default handler with a
        // new one bound to itself.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
        super.onCreate(savedInstanceState);
        // Exact class match, so subclasses of MainActivity do not get the transparent status bar.
        if (getClass().equals(MainActivity.class)) {
            // Let the main screen draw behind a transparent status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Must come before ButterKnife.bind and the findViewById calls below, which look up views
        // in this layout.
        setContentView(getLayoutId());
        // Both trackers get the runtime class name, so each subclass reports its own screen name.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getClass().getName(), null);
        AnalyticsTracker.getInstance(this).trackScreen(getClass().getName());

        ButterKnife.bind(this);

        // Pad the content so it stays clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, insets) -> {
            // Example: a 24px status bar and 48px navigation bar give top padding 24 and bottom
            // padding 48; returning insets unconsumed lets child views see them too.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Any exception while attaching the drawer listener is swallowed, so the rest of onCreate
        // still runs.
        try {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.left_drawer), (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        } catch (Exception ignore) {}
    }

    /**
     * Layout resource id that onCreate passes to setContentView.
     */
    public abstract int getLayoutId();
}
