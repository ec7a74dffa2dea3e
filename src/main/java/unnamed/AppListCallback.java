/*
 * Sits between AppListService and a screen. The service calls onResponse or onFailure, and each
 * one first checks isGone, so a finishing or destroyed Activity gets no callback. context is
 * package-visible so the service can take its application context for the request queue.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Receives the answer of AppListService and hands the app list to its Listener, unless the
 * screen that asked is already gone.
 */
public class AppListCallback {

    public interface Listener {
        void onGetListAppSuccess(ArrayList<AppListResponse.AppItem> list);

        void onGetListAppFail();
    }

    final Context context;
    private final Listener listener;

    public AppListCallback(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    void onResponse(AppListResponse response) {
        if (isGone()) return;
        // A null body or JSON without an apps field counts as failure, so onGetListAppSuccess is
        // only called with a non-null list.
        if (response == null || response.apps == null) {
            listener.onGetListAppFail();
            return;
        }
        listener.onGetListAppSuccess(response.apps);
    }

    void onFailure() {
        if (isGone()) return;
        listener.onGetListAppFail();
    }

    private boolean isGone() {
        // Only an Activity context can be gone; any other context, such as the application, is
        // always treated as alive.
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
