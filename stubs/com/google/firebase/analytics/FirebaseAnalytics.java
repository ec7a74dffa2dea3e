// Stand-in for Firebase Analytics com.google.firebase.analytics.FirebaseAnalytics: keeps the logged events in memory.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records events instead of sending them. The newest {@link #MAX_EVENTS} events are kept in
 * memory for the life of the process, and each is written to the log.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static final int MAX_EVENTS = 500;
    private static final String EVENT_SCREEN_VIEW = "screen_view";
    private static final String PARAM_SCREEN_NAME = "screen_name";
    private static final String PARAM_SCREEN_CLASS = "screen_class";

    private static FirebaseAnalytics instance;

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;
        public final long timeMillis;

        Event(String name, Bundle params, long timeMillis) {
            this.name = name;
            this.params = params;
            this.timeMillis = timeMillis;
        }
    }

    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records an event. A null bundle means no parameters. */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (events) {
            if (events.size() == MAX_EVENTS) {
                events.remove(0);
            }
            events.add(new Event(name, copy, System.currentTimeMillis()));
        }
        Log.d(TAG, "logEvent " + name + " " + copy);
    }

    /**
     * Records the screen now shown as a screen_view event. A null class override means the
     * activity's own class name.
     */
    @Deprecated
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString(PARAM_SCREEN_NAME, screenName);
        params.putString(PARAM_SCREEN_CLASS, screenClassOverride != null
                ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent(EVENT_SCREEN_VIEW, params);
    }

    /** The recorded events, oldest first. */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
