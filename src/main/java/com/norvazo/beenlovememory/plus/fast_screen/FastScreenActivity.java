/*
 * Gates the floating quick screen behind the draw-over-other-apps permission. onCreate checks the
 * permission, and if it is missing, opens the system settings page for this package. On return,
 * onActivityResult checks the permission again. Once it is granted, the activity starts
 * FastScreenViewService and finishes itself; if it is still denied, a toast appears and the
 * activity stays open.
 */
package com.norvazo.beenlovememory.plus.fast_screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;

public class FastScreenActivity extends AbstractActivity {
    /**
     * Tag for the settings request; onActivityResult ignores results that carry any other code.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_screen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkDrawOverlayPermission();
    }

    public void checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        } else {
            startViewService();
        }
    }

    private void startViewService(){
        startService(new Intent(this, FastScreenViewService.class));
        // The activity closes as soon as the service is started, so only the floating view stays
        // on screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE){
            // The result code is not consulted; the permission itself is queried again, since that
            // is what the overlay window needs.
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "This permission is required to use the functionality of the app!", Toast.LENGTH_SHORT).show();
            }else {
                startViewService();
            }
        }
    }
}
