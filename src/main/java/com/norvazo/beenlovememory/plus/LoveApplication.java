/*
 * Runs once per process start: sets up the EasyPrefs store, then registers AppJobCreator so
 * android-job can build the app's scheduled jobs.
 */
package com.norvazo.beenlovememory.plus;

import android.app.Application;

import com.evernote.android.job.JobManager;

import io.easyprefs.Prefs;

public class LoveApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.initializeApp(this);
        JobManager.create(this).addJobCreator(new AppJobCreator());
    }
}
