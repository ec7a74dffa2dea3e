/*
 * Shows the available wave shapes as a five-column grid in a bottom sheet and stores the one the
 * user taps. setupDialog inflates and binds the sheet, applies the saved font, builds an empty
 * adapter and then fills it through loadData. A tap runs onItemClick, which saves the item's image
 * name as wave_shape_2 in the shared settings, posts a WaveShapeChangedEvent on the default
 * EventBus and closes the sheet. Dragging the sheet fully down also closes it, through a callback
 * on its BottomSheetBehavior.
 */
package com.norvazo.beenlovememory.plus.waveshape.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.waveshape.adapter.WallEventListAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.WallEventItem;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.FontUtils;
import unnamed.WaveShapeChangedEvent;

public class WallpaperEventBottomSheetFragment extends BottomSheetDialogFragment implements
        WallEventListAdapter.WallEventItemClickListener {
    /**
     * Created in setupDialog before loadData runs, because loadData adds its items straight into
     * it.
     */
    WallEventListAdapter adapter;
    /**
     * Filled by ButterKnife.bind in setupDialog, so it is null until that call.
     */
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Refreshed on each tap from SettingsManager, not read when the sheet opens.
     */
    SettingConfigs mSetting;

    /**
     * Builds 33 items in a fixed order, which is the order of the grid. With five columns that
     * makes seven rows, the last holding three items. Each string is the image name that
     * onItemClick stores when that item is tapped.
     */
    private void loadData() {
        ArrayList<WallEventItem> items = new ArrayList<>();
        items.add(new WallEventItem("wave_shape_heart"));
        items.add(new WallEventItem("wave_shape_circle"));
        items.add(new WallEventItem("wave_shape_2_hand"));
        items.add(new WallEventItem("wave_shape_2_man"));
        items.add(new WallEventItem("wave_shape_android"));
        items.add(new WallEventItem("wave_shape_bird"));
        items.add(new WallEventItem("wave_shape_brightness"));
        items.add(new WallEventItem("wave_shape_cake"));
        items.add(new WallEventItem("wave_shape_flower"));
        items.add(new WallEventItem("wave_shape_fruite"));
        items.add(new WallEventItem("wave_shape_hand"));
        items.add(new WallEventItem("wave_shape_heart_2"));
        items.add(new WallEventItem("wave_shape_heart_3"));
        items.add(new WallEventItem("wave_shape_like"));
        items.add(new WallEventItem("wave_shape_man"));
        items.add(new WallEventItem("wave_shape_star"));
        items.add(new WallEventItem("wave_shape_sun"));
        items.add(new WallEventItem("wave_shape_heart_4"));
        items.add(new WallEventItem("wave_shape_kiss"));
        items.add(new WallEventItem("wave_shape_animal"));
        items.add(new WallEventItem("ava_shape_15"));
        items.add(new WallEventItem("wave_shape_bell"));
        items.add(new WallEventItem("wave_shape_coffee"));
        items.add(new WallEventItem("wave_shape_cup"));
        items.add(new WallEventItem("wave_shape_heart_6"));
        items.add(new WallEventItem("wave_shape_heart_7"));
        items.add(new WallEventItem("wave_shape_horse"));
        items.add(new WallEventItem("wave_shape_king"));
        items.add(new WallEventItem("wave_shape_snow"));
        items.add(new WallEventItem("wave_shape_snow_man"));
        items.add(new WallEventItem("wave_shape_star_2"));
        items.add(new WallEventItem("wave_shape_umbella"));
        items.add(new WallEventItem("ava_shape_6"));

        // Adds the whole list to the adapter that setupDialog created with an empty list.
        adapter.addData(items);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        // The order matters here: the view must be bound before list is used, and the adapter must
        // exist before loadData fills it.
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_wall_event,
                null);
        dialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Logs this sheet as the current screen, named after this class.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), getClass().getName(), null);
        // Applies the saved font to the view with id root inside the sheet.
        FontUtils.setFont(getContext(), contentView.findViewById(R.id.root),
                SettingsManager.getInstance(getContext()).getSettingConfigs().font);
        list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new WallEventListAdapter(getContext(), new ArrayList<WallEventItem>(), this);
        list.setAdapter(adapter);
        loadData();
        // The parent of the content view is the sheet container, whose CoordinatorLayout params
        // carry the BottomSheetBehavior. The cast assumes the dialog places the content in a
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The callback field is set when the fragment is constructed, so it is not null here.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onItemClick(WallEventItem item) {
        // Reads the current settings again, so every stored field except wave_shape_2 is saved
        // unchanged.
        mSetting = SettingsManager.getInstance(getContext()).getSettingConfigs();
        mSetting.wave_shape_2 = item.image;
        SettingsManager.getInstance(getContext()).saveSettingConfigs(mSetting);
        // Saving before posting means any subscriber that reads the settings gets the new shape.
        EventBus.getDefault().post(new WaveShapeChangedEvent());
        dismiss();
    }

    /**
     * Closes the fragment once the sheet is dragged down to the hidden state. This keeps the
     * fragment from staying open with no visible sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
}
