/*
 * Makes sure the app may draw over other apps, then starts WelcomeViewService and closes itself.
 * If the permission is missing, it opens the system overlay-permission screen for this package.
 * onActivityResult checks the permission again when the user returns. If it is still denied, a
 * toast is shown and the activity stays open.
 */
package com.norvazo.beenlovememory.plus.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;

public class WelcomeActivity extends AbstractActivity {
    /**
     * Matched in onActivityResult, where results with any other request code are ignored.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @Override
    public int getLayoutId() {
        return R.layout.layout_welcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkDrawOverlayPermission();
    }

    public void checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            //canDrawOverlays return true if the SYSTEM draw windows permission is granted.

            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            // The result comes back to onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            startViewService();
        }
    }

    private void startViewService(){
        startService(new Intent(this, WelcomeViewService.class));
        // Finishing right after the start leaves only the overlay window on screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Checks the permission itself and does not use resultCode.
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "This permission is required to use the functionality of the app!", Toast.LENGTH_SHORT).show();
            } else {
                // Permission is given, start the Service
                startViewService();
            }
        }

    }

}
