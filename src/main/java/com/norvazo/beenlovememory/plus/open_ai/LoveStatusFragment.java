/*
 * Shows one short love-status line at a time, drawn at random from a list fetched over HTTP with
 * Volley, and lets the user share, copy or change it from a bottom sheet. loadData calls
 * loadLoveStatus. That method makes a network request only while the in-memory list is empty; once
 * the list is filled it just draws again from it. The URL comes from a Remote Config key and falls
 * back to a built-in default. The response is cached for a fixed day whatever the server headers
 * say, and parseLoveStatuses accepts either a bare array or an object keyed by language code.
 */
package com.norvazo.beenlovememory.plus.open_ai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.VolleySingleton;

public class LoveStatusFragment extends BaseFragment {


    /**
     * Used whenever the remote config value is blank or only whitespace.
     */
    private static final String DEFAULT_LOVE_STATUS_URL = "https://status.example/love_status.json";
    // One day
    private static final long LOVE_STATUS_CACHE_MS = 86400000L;
    @BindView(R.id.status)
    TextView status;

    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1 = "";
    private String mParam2;
    /**
     * Filled by the first parse that yields entries, then reused for every later draw for the life
     * of this fragment instance.
     */
    private final List<String> loveStatuses = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Last line shown, kept so the next draw can avoid repeating it; empty before the first draw.
     */
    private String currentStatus = "";


    private void loadLoveStatus() {
        // With entries already loaded, no request is made and the spinner is not shown.
        if (!loveStatuses.isEmpty()) {
            showRandomStatus();
            return;
        }

        loading.setVisibility(View.VISIBLE);
        String url = FirebaseRemoteConfig.getInstance().getString("love_status_api_url");
        if (url.trim().isEmpty()) {
            url = DEFAULT_LOVE_STATUS_URL;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // The response can arrive after the fragment is detached or its views are
                    // unbound, and the unbinder nulls status; touching views then would fail.
                    if (!isAdded() || status == null) {
                        return;
                    }
                    // A parse failure leaves the list empty, so showRandomStatus below does
                    // nothing and the next load tries the network again.
                    try {
                        loveStatuses.addAll(parseLoveStatuses(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loading.setVisibility(View.GONE);
                    showRandomStatus();
                }, error -> {
            Log.e("LoveStatus", "error load love status json", error);
            if (!isAdded() || status == null) {
                return;
            }
            // On error the list stays empty, so a later loadData or Change retries the request.
            loading.setVisibility(View.GONE);
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // With no usable cache headers from the server, an entry is built by hand from the
                // raw body so Volley can still cache it.
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                if (cacheEntry == null) {
                    cacheEntry = new Cache.Entry();
                    cacheEntry.data = response.data;
                    cacheEntry.responseHeaders = response.headers;
                }
                long now = System.currentTimeMillis();
                // Overrides any server expiry: a response fetched at time T is served from cache
                // until T + 86,400,000 ms.
                cacheEntry.ttl = now + LOVE_STATUS_CACHE_MS;
                cacheEntry.softTtl = cacheEntry.ttl;
                // The body is decoded as UTF-8 whatever charset the headers declare.
                return Response.success(new String(response.data, StandardCharsets.UTF_8), cacheEntry);
            }
        };
        // Passes the application context rather than the fragment's activity to the shared queue.
        VolleySingleton.getInstance(requireContext().getApplicationContext())
                .addToRequestQueue(stringRequest);
    }


    public LoveStatusFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LoveStatusFragment.
     */
    public static LoveStatusFragment newInstance(String param1, String param2) {
        LoveStatusFragment fragment = new LoveStatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: for {"vi":[...],"en":[...]} on a device whose language is "fr" there is no "fr"
     * array, so "en" is used; with neither, the array under the first key returned by keys() is
     * used. A top-level value that is neither an object nor an array fails the cast below and is
     * caught by the caller.
     */
    private List<String> parseLoveStatuses(String response) throws Exception {
        Object parsed = new JSONTokener(response.trim()).nextValue();
        JSONArray statuses = null;

        if (parsed instanceof JSONObject) {
            JSONObject root = (JSONObject) parsed;
            // Lowercased language code such as "en", matched against the object's keys.
            String language = requireContext().getResources().getConfiguration().locale.getLanguage()
                    .toLowerCase(Locale.ROOT);
            statuses = root.optJSONArray(language);
            if (statuses == null) {
                statuses = root.optJSONArray("en");
            }
            // keys() is called twice, each time returning a fresh iterator, so next() yields the
            // first key.
            if (statuses == null && root.keys().hasNext()) {
                statuses = root.optJSONArray(root.keys().next());
            }
        } else {
            statuses = (JSONArray) parsed;
        }

        List<String> parsedStatuses = new ArrayList<>();
        if (statuses != null) {
            for (int i = 0; i < statuses.length(); i++) {
                Object item = statuses.get(i);
                // Objects give "content", then "text", then ""; other items use String.valueOf.
                // Examples: {"text":"hi"} gives "hi", {"content":"a","text":"b"} gives "a", 42
                // gives "42".
                String content = item instanceof JSONObject
                        ? ((JSONObject) item).optString("content", ((JSONObject) item).optString("text", ""))
                        : String.valueOf(item);
                // Blank entries are dropped and kept ones are trimmed.
                if (!content.trim().isEmpty()) {
                    parsedStatuses.add(content.trim());
                }
            }
        }
        return parsedStatuses;
    }

    /**
     * Does nothing on an empty list. With two or more different entries it draws again until the
     * pick differs from the current line; otherwise that line repeats.
     */
    private void showRandomStatus() {
        if (loveStatuses.isEmpty()) {
            return;
        }
        String status = loveStatuses.get(random.nextInt(loveStatuses.size()));
        // Redraws only when at least two distinct entries exist. Without this check, ["a","a"]
        // with current "a" would loop forever.
        if (new HashSet<>(loveStatuses).size() > 1) {
            while (status.equals(currentStatus)) {
                status = loveStatuses.get(random.nextInt(loveStatuses.size()));
            }
        }
        currentStatus = status;
        // The hashtag is part of the view text, so the text that onClick shares or copies includes
        // it.
        this.status.setText(status.concat("\n#beenlovememoryplus"));
    }


    @Override
    public void loadData() {
        loadLoveStatus();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their initial values, and mParam2 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1, "");
            mParam2 = getArguments().getString(ARG_PARAM2, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_love_status, container, false);
        // Must run before the listener is set, because status is null until bound.
        ButterKnife.bind(this, v);
        status.setOnClickListener(this::onClick);
        return v;
    }

    private void onClick(View view) {
        Analytics.logEvent(requireContext(), "click_love_status");
        showShareCopyBottomSheet(requireContext(), status.getText().toString().trim());
    }


    /**
     * Builds a bottom sheet with three actions. Each action logs an analytics event and dismisses
     * the sheet; share and copy use the text captured when the sheet was opened.
     */
    public void showShareCopyBottomSheet(Context context, String text) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bs_share_copy, null);

        View btnShare = view.findViewById(R.id.btnShare);
        View btnCopy = view.findViewById(R.id.btnCopy);
        View btnChange = view.findViewById(R.id.btnChange);

        btnShare.setOnClickListener(v -> {
            Analytics.logEvent(requireContext(), "share_love_status");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
            dialog.dismiss();
        });

        btnCopy.setOnClickListener(v -> {
            Analytics.logEvent(requireContext(), "copy_love_status");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, getText(R.string.copied), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });

        // The text is cleared first. With a loaded list, loadLoveStatus then draws a new line at
        // once, avoiding currentStatus when it can.
        btnChange.setOnClickListener(v -> {
            Analytics.logEvent(requireContext(), "change_love_status");
            dialog.dismiss();
            status.setText("");
            loadLoveStatus();
        });

        dialog.setContentView(view);
        dialog.show();
    }

}
