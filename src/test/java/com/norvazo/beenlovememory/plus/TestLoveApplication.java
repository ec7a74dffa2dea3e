package com.norvazo.beenlovememory.plus;

import com.bumptech.glide.Glide;
import com.evernote.android.job.JobManagerTestSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The manifest's LoveApplication plus a reset, after each test, of the static singletons that hold a
 * Context: Robolectric makes a new Application per test but keeps statics.
 */
public class TestLoveApplication extends LoveApplication implements TestLifecycleApplication {
    @Override public void beforeTest(Method method) {
        // Android creates the manifest's providers at process start; Robolectric does not.
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
    }

    @Override public void prepareTest(Object test) {}

    @Override public void afterTest(Method method) {
        JobManagerTestSupport.destroy();
        Glide.tearDown();
        clear(com.squareup.picasso.Picasso.class, "singleton"); // Picasso 2.5.2 has no reset API
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clear(unnamed.SettingsManager.class, "instance");
        clear(unnamed.UserConfigManager.class, "instance");
        clear(unnamed.AnalyticsTracker.class, "instance");
        clear(unnamed.AppListService.class, "instance");
        clear(unnamed.VolleySingleton.class, "sInstance");
        clear(com.norvazo.beenlovememory.plus.story.db.DBHelpers.class, "instance");
        clear(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "instance");
        clear(com.google.android.ump.UserMessagingPlatform.class, "consentInformation");
    }

    private static void clear(Class<?> owner, String staticField) {
        try {
            Field f = owner.getDeclaredField(staticField);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
