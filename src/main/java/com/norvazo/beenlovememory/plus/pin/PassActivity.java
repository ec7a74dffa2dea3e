/*
 * Passcode screen with two modes, chosen by the "isValidate" extra. In check mode it compares the
 * entry with the stored pins and opens MainActivity on success. In set mode it either saves new
 * pins directly, when reached from the forgot flow, or hands the digits to
 * SetSecurityQuestionActivity, which saves them with a question and answer. The forgot button
 * leads to that question screen in forgot mode. Creation also finishes any open splash activity
 * and loads a banner ad.
 */
package com.norvazo.beenlovememory.plus.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.hanks.passcodeview.PasscodeView;

import unnamed.AdBannerLoader;
import unnamed.FontUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

public class PassActivity extends AbstractActivity {
    public static final String EXTRA_PASSCODE = "EXTRA_PASSCODE";
    public static final String EXTRA_FORGOT_MODE = "EXTRA_FORGOT_MODE";
    public static final String EXTRA_SET_NEW_PASSCODE_AFTER_FORGOT = "EXTRA_SET_NEW_PASSCODE_AFTER_FORGOT";
    /**
     * Read from the intent in onCreate; consulted only in set mode.
     */
    boolean isSetNewPasscodeAfterForgot = false;
    @BindView(R.id.viewAds)
    FrameLayout mViewAds;

    @BindView(R.id.btnForgotPwd)
    TextView btnForgotPwd;

    private AdView mAdView;
    private boolean isValidate = false;

    /**
     * Maps each digit character into a four-slot array, e.g. "1234" gives [1,2,3,4]. A shorter
     * string leaves the later slots 0 ("12" gives [1,2,0,0]); a longer one overflows the array,
     * and a non-digit makes parseInt throw.
     */
    public static int[] getPINFromString(String pin) {
        int[] arr_pin = new int[4];
        for (int i = 0; i < pin.length(); i++) {
            char c = pin.charAt(i);
            arr_pin[i] = Integer.parseInt(String.valueOf(c));
        }
        return arr_pin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is a literal that SetSecurityQuestionActivity also uses; when the extra is
        // absent the screen opens in set mode.
        isValidate = getIntent().getBooleanExtra("isValidate", false);
        applyFont();
        // Closes the splash screen through its static reference so Back cannot return to it.
        Activity splash = SplashActivity.activity;
        if (splash != null) {
            splash.finish();
        }

        isSetNewPasscodeAfterForgot = getIntent().getBooleanExtra(EXTRA_SET_NEW_PASSCODE_AFTER_FORGOT, false);


        // The forgot link is shown only in check mode, when a stored passcode exists.
        if (!isValidate) {
            //setNewPasscode mode
            btnForgotPwd.setVisibility(View.GONE);
        } else {
            btnForgotPwd.setVisibility(View.VISIBLE);
        }
        PasscodeView passcodeView = findViewById(R.id.passcodeView);
        if (isValidate) {
            // check against the stored passcode
            passcodeView.setPasscodeType(PasscodeView.TYPE_CHECK_PASSCODE);
            // Stored pins joined into one string, e.g. [1,2,3,4] gives "1234".
            passcodeView.setLocalPasscode(toPasscode());
        }  else {
            //setNewPasscode mode
            passcodeView.setPasscodeType(PasscodeView.TYPE_SET_PASSCODE);
        }
        passcodeView.setListener(new PasscodeView.PasscodeViewListener() {
            @Override
            public void onSuccess(String number) {
                if (isValidate) {
                    finish();
                    startActivity(new Intent(PassActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (isSetNewPasscodeAfterForgot) {
                    //forgot mode
                    SettingConfigs settingConfigs = SettingsManager.getInstance(PassActivity.this).getSettingConfigs();
                    // In the forgot path only the pins are replaced; the stored question and
                    // answer are kept.
                    settingConfigs.pins = getPINFromString(number);
                    SettingsManager.getInstance(PassActivity.this).saveSettingConfigs(settingConfigs);
                    finish();
                    Intent intent = new Intent(PassActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    //setNewPasscode mode
                    startActivity(new Intent(PassActivity.this, SetSecurityQuestionActivity.class)
                            .putExtra(EXTRA_PASSCODE, number));
                    // Nothing is saved here; SetSecurityQuestionActivity writes the pins when its
                    // answer is applied.
                    finish();
                }
            }

            @Override
            public void onFail() {
            }
        });

        loadBanner();


    }

    /**
     * Closes this screen and opens the question screen in forgot mode, where a correct answer
     * leads back here to set a new passcode.
     */
    @OnClick(R.id.btnForgotPwd)
    public void onClickForgot() {
        finish();
        startActivity(new Intent(this, SetSecurityQuestionActivity.class).putExtra(EXTRA_FORGOT_MODE, true));
    }


    private void applyFont() {
        View main = findViewById(R.id.main);
        FontUtils.setFont(this, main);
    }


    private void loadBanner() {
        new AdBannerLoader(this, mViewAds);
    }


    /**
     * Concatenates the stored ints in order, e.g. [0,7,0,3] gives "0703", the form
     * setLocalPasscode is given.
     */
    private String toPasscode() {
        String passcode = "";
        SettingConfigs settingConfigs = SettingsManager.getInstance(this).getSettingConfigs();
        for (int i : settingConfigs.pins)
            passcode = passcode.concat(i + "");
        return passcode;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
