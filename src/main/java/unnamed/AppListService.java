package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Fetches the list of the maker's other apps for the cross-promotion dialog.
 */
public final class AppListService {
    /** Served on this machine by the stand-in in stubs/gameserver (the maker's server is not reachable). */
    static final String LIST_URL = "http://127.0.0.1:8766/apps.json";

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
        queue.add(new StringRequest(Request.Method.GET, LIST_URL, body -> {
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
