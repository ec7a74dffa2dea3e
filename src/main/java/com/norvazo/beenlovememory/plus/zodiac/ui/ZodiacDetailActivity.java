package com.norvazo.beenlovememory.plus.zodiac.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;

import unnamed.ZodiacItem;

/**
 * Shows one zodiac sign, given as Gson JSON in the "zodiac_json" extra: its icon, name and date
 * range. Without a sign to show, the screen closes.
 */
public class ZodiacDetailActivity extends AbstractActivity {

    public static final String EXTRA_ZODIAC_JSON = "zodiac_json";

    @Override
    public int getLayoutId() {
        return R.layout.activity_zodiac_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(EXTRA_ZODIAC_JSON);
        ZodiacItem item = json == null ? null : new Gson().fromJson(json, ZodiacItem.class);
        if (item == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ivZodiacIcon)).setImageResource(item.icon);
        ((TextView) findViewById(R.id.tvZodiacName)).setText(item.name);
        ((TextView) findViewById(R.id.tvZodiacDateRange)).setText(item.dateRange);
    }
}
