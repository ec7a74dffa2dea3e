package unnamed;

import android.content.Context;

/**
 * The app-wide session the main screen opens: it keeps the application context (never an
 * activity, so nothing leaks) and the time the session started. init only counts the first call
 * of a process; later calls from a recreated main screen keep the same session.
 */
public class AppSession {

    private static final AppSession sharedInstance = new AppSession();

    private Context appContext;
    private long startedAt;

    private AppSession() {
    }

    public static AppSession getSharedInstance() {
        return sharedInstance;
    }

    public synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        startedAt = System.currentTimeMillis();
    }
}
