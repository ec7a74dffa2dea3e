/*
 * Security-question screen with two modes, chosen by EXTRA_FORGOT_MODE. In set mode the user picks
 * a question from the spinner and types an answer; Apply saves the pins from EXTRA_PASSCODE
 * together with the question and trimmed answer, then closes. In forgot mode the stored question
 * is shown instead. A matching answer reopens PassActivity in set mode, flagged so that it saves
 * only the new pins.
 */
package com.norvazo.beenlovememory.plus.pin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;

import unnamed.Analytics;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.FontUtils;

public class SetSecurityQuestionActivity extends AbstractActivity {

    @BindView(R.id.mySpinner)
    Spinner spinner;
    @BindView(R.id.edtAnswer)
    EditText edtAnswer;

    @BindView(R.id.tvDplQuestion)
    TextView tvDplQuestion;

    @BindView(R.id.title)
    TextView title;

    /**
     * Holds the question text the spinner last reported; stays empty until a selection is
     * reported.
     */
    private String selected_question = "";
    boolean forgotMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_security_question;
    }

    @OnClick(R.id.btnApply)
    public void onClickApply() {
        // A blank or whitespace-only answer is rejected in both modes.
        if (edtAnswer.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show();
            return;
        }
        SettingConfigs settingConfigs = SettingsManager.getInstance(this).getSettingConfigs();
        if (forgotMode) {
            // Exact, case-sensitive match between the stored answer, which was trimmed when saved,
            // and the trimmed input.
            if (settingConfigs.security_passcode_answer.equals(edtAnswer.getText().toString().trim())) {
                finish();
                // "isValidate" false selects set mode, and the extra makes PassActivity save the
                // pins itself.
                startActivity(new Intent(this, PassActivity.class)
                        .putExtra("isValidate", false)
                        .putExtra(PassActivity.EXTRA_SET_NEW_PASSCODE_AFTER_FORGOT, true));
            } else {
                Toast.makeText(this, getString(R.string.answer_incorrect), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Analytics.logEvent(this, "click_save_question_security");
        // Expects the digit string PassActivity passed. Without that extra the string is null and
        // getPINFromString throws NullPointerException.
        settingConfigs.pins = PassActivity.getPINFromString(getIntent().getStringExtra(PassActivity.EXTRA_PASSCODE));
        settingConfigs.security_passcode_question = selected_question;
        settingConfigs.security_passcode_answer = edtAnswer.getText().toString().trim();
        SettingsManager.getInstance(this).saveSettingConfigs(settingConfigs);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        FontUtils.setFont(this, findViewById(R.id.main));
        forgotMode = getIntent().getBooleanExtra(PassActivity.EXTRA_FORGOT_MODE, false);
        if (forgotMode) {
            SettingConfigs settingConfigs = SettingsManager.getInstance(this).getSettingConfigs();
            tvDplQuestion.setVisibility(View.VISIBLE);
            // In forgot mode the spinner is hidden; it is still filled below, but its selection is
            // not used on that path.
            findViewById(R.id.viewSpinner).setVisibility(View.GONE);
            tvDplQuestion.setText(settingConfigs.security_passcode_question);
            title.setText(getString(R.string.enter_security_answer_title));
        } else {
            tvDplQuestion.setVisibility(View.GONE);
            findViewById(R.id.viewSpinner).setVisibility(View.VISIBLE);
            title.setText(getString(R.string.set_security_question_title));
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arr_question_security,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the displayed question text rather than its index, so forgot mode can
                // later show it verbatim.
                String text = adapterView.getItemAtPosition(i).toString();
                selected_question = text;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
