/*
 * Lists stored stories and routes the user to adding, viewing, editing or deleting them. onCreate
 * sets the background, font and ad banner, builds a two-line adapter, loads all stories from
 * DBHelpers and then registers with EventBus. AddStoryActivity's sticky "reload" event triggers
 * another load, and the dialog's Edit and Delete callbacks come back to this class. onDestroy
 * unregisters from the bus.
 */
package com.norvazo.beenlovememory.plus.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.story.db.DBHelpers;
import com.google.gson.Gson;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CachePolicy;
import unnamed.SettingsManager;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.AvatarLoader;
import unnamed.AdBannerLoader;
import unnamed.StoryEntity;
import unnamed.StringEvent;

/**
 * Story screen with a wallpaper background, an ad banner, a button that opens
 * AddStoryActivity and the list of saved stories; a tap opens DialogViewStory.
 */
public class StoryActivity extends AbstractActivity implements DialogViewStory.Listener {

    @BindView(R.id.ivBG)
    ImageView ivBG;
    @BindView(R.id.viewAds)
    FrameLayout viewAds;
    /**
     * Holds the rows from the last loadStories call, in the order the list shows them.
     */
    private ArrayAdapter<StoryEntity> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBG();
        FontUtils.setFont(this, findViewById(R.id.main), SettingsManager.getInstance(this).getSettingConfigs().font);

        new AdBannerLoader(StoryActivity.this, viewAds);

        // ArrayAdapter writes each item's toString into text1. getView then overwrites text1 with
        // the date and fills text2 with the content.
        adapter = new ArrayAdapter<StoryEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).date);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).content);
                return view;
            }
        };
        ListView lvStory = findViewById(R.id.lvStory);
        lvStory.setAdapter(adapter);
        lvStory.setOnItemClickListener((parent, view, position, id) ->
                new DialogViewStory(this, this).show(adapter.getItem(position)));
        loadStories();
        // Registration comes after the first load. A sticky reload still held by the bus is
        // delivered at once and loads the list a second time.
        EventBus.getDefault().register(this);
    }

    private void loadStories() {
        // Clearing first stops rows from doubling on repeated calls.
        adapter.clear();
        adapter.addAll(DBHelpers.getAppDatabase(this).daoStory().getAll());
    }

    // AddStoryActivity posts a sticky "reload" after a save.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReload(StringEvent event) {
        // Other messages are ignored and stay sticky.
        if ("reload".equals(event.message)) {
            // Removing the sticky event stops it from being delivered again on a later
            // registration, such as by a new StoryActivity.
            EventBus.getDefault().removeStickyEvent(event);
            loadStories();
        }
    }

    @Override
    public void onClickEdit(StoryEntity story) {
        // The story travels as JSON with the edit flag. AddStoryActivity reads back its id and
        // photo path to update the same row.
        startActivity(new Intent(this, AddStoryActivity.class)
                .putExtra("isEditMode", true).putExtra("json_data", new Gson().toJson(story)));
    }

    @Override
    public void onClickDelete(StoryEntity story) {
        DBHelpers.getAppDatabase(this).daoStory().deleteStory(story.id);
        // The photo file is deleted along with the row, and the list reloads at once without
        // waiting for an event.
        if (story.photo != null) new File(story.photo).delete();
        loadStories();
    }

    private void loadBG() {
        // An empty wallpaper setting uses the custom bg.jpg when one exists, otherwise
        // MainActivity's default asset. A non-empty setting names an asset under wall/.
        if (SettingsManager.getInstance(StoryActivity.this).getSettingConfigs().wallpaper.equals("")) {
            if (AvatarLoader.with(this, "bg.jpg").getBitmap() == null) {
                ImageLoader.with(getBaseContext())
                        .load("file:///android_asset/wall/" + MainActivity.wallDefault)
                        .asBitmap()
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .into(ivBG);
            } else {
                ImageLoader.with(StoryActivity.this)
                        .load(new File(AppUtils.valueOrDefault(AvatarLoader.with(this, "bg.jpg").getPath(), "avatar")))
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .asBitmap()
                        .into(ivBG);
            }
        } else {
            ImageLoader.with(getBaseContext())
                    .load("file:///android_asset/wall/" + SettingsManager.getInstance(StoryActivity.this).getSettingConfigs().wallpaper)
                    .asBitmap()
                    .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                    .into(ivBG);
        }
    }


    @OnClick(R.id.btnAdd)
    public void clickAdd(){
        final Intent intent = new Intent(StoryActivity.this, AddStoryActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.btnClose)
    public void clickClose(){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus drops its reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
