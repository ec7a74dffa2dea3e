package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Uncaught-exception handler that logs the crash with the screen it happened on, then hands it to
 * the handler the process had before any CrashReporter (the system's, which ends the app).
 * Every screen installs a new one; the original handler is kept once, so they never chain.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";
    private static Thread.UncaughtExceptionHandler originalHandler;

    private final String screen;

    public CrashReporter(Activity activity) {
        synchronized (CrashReporter.class) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            if (originalHandler == null && !(current instanceof CrashReporter)) {
                originalHandler = current;
            }
        }
        screen = activity.getClass().getName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Crash on screen " + screen + " in thread " + thread.getName(), throwable);
        Thread.UncaughtExceptionHandler next;
        synchronized (CrashReporter.class) {
            next = originalHandler;
        }
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
