package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Fetches the list of the maker's other apps for the cross-promotion dialog.
 */
public final class AppListService {
    /** Remote Config key of the list URL (default in res/xml/remote_config_defaults.xml). */
    static final String KEY_LIST_URL = "app_list_url";

    private static AppListService instance;
    private RequestQueue queue;

    private AppListService() {
    }

    public static synchronized AppListService instance() {
        if (instance == null) instance = new AppListService();
        return instance;
    }

    /** Asks for the list; the answer reaches the callback on the main thread. */
    public void getListApp(final AppListCallback callback) {
        if (queue == null) queue = Volley.newRequestQueue(callback.context.getApplicationContext());
        queue.add(new StringRequest(Request.Method.GET, FirebaseRemoteConfig.getInstance().getString(KEY_LIST_URL), body -> {
            AppListResponse response;
            try {
                response = new Gson().fromJson(body, AppListResponse.class);
            } catch (JsonParseException e) {
                callback.onFailure();
                return;
            }
            callback.onResponse(response);
        }, error -> callback.onFailure()));
    }
}
