/*
 * Builds a small in-code panel with a spinner and a status line, asks GameHub to open the game id
 * carried in its intent and finishes once GameHub reports back. Progress updates rewrite the label
 * with the download percent, and a failed open shows a short toast before the activity closes. The
 * open request starts in onCreate, so each time the activity is created it starts a new request.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvazo.beenlovememory.plus.R;

/**
 * Shows download progress while the requested game is opened, then finishes.
 */
public class GameLaunchActivity extends Activity {
    private static final String EXTRA_GAME_ID = "game_id";

    /**
     * The id may be null, in which case GameHub opens the featured game.
     */
    public static Intent intent(Context context, String gameId) {
        return new Intent(context, GameLaunchActivity.class)
                .putExtra(EXTRA_GAME_ID, gameId);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Stops a tap outside the window from closing the screen while the download is still
        // running.
        setFinishOnTouchOutside(false);

        // Converts dp to pixels: 24 dp at a density of 2.0 gives 48 px of padding.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(24 * density);
        panel.setPadding(pad, pad, pad, pad);

        ProgressBar spinner = new ProgressBar(this);
        int spinnerSize = Math.round(40 * density);
        panel.addView(spinner, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));

        TextView status = new TextView(this);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams label =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        label.setMarginStart(Math.round(16 * density));
        panel.addView(status, label);
        setContentView(panel);

        GameHub.open(this, getIntent().getStringExtra(EXTRA_GAME_ID), new GameHub.GameOpenListener() {
            @Override
            public void onProgress(int percent) {
                // Percent is never below 0, because GameHub clamps an unknown size to 0.
                status.setText(getString(R.string.game_hub_downloading, percent));
            }

            @Override
            public void onFinished(boolean opened) {
                // No toast is shown when the activity is already finishing; finish is called
                // either way.
                if (!opened && !isFinishing()) {
                    Toast.makeText(GameLaunchActivity.this, R.string.game_hub_error_download,
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
}
