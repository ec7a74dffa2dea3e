/*
 * Builds the avatar-shape picker. onCreateView applies the saved font, fills a five-column grid
 * with one WallEventItem per shape name and registers the fragment as the adapter's tap listener.
 * onItemClick reads the type that newInstance stored in the arguments to choose which avatar
 * setting to overwrite. It then saves the settings, posts the event and dismisses the sheet.
 */
package com.norvazo.beenlovememory.plus.waveshape.avashape.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.waveshape.adapter.WallEventListAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.AvatarChangedEvent;
import unnamed.FontUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.WallEventItem;

/**
 * Bottom sheet with the avatar shapes. Picking one stores it for the boy's or the girl's avatar
 * (MainActivity.TYPE_BOY / TYPE_GIRL), tells the screens through AvatarChangedEvent and closes.
 */
public class AvaShapeBottomSheetFragment extends BottomSheetDialogFragment
        implements WallEventListAdapter.WallEventItemClickListener {
    /**
     * Bundle key for the avatar type; newInstance writes it and onItemClick reads it.
     */
    private static final String ARG_TYPE = "type";
    /** The avatar shapes are the drawables ava_shape_1 .. ava_shape_<SHAPES>. */
    private static final int SHAPES = 15;

    /**
     * Create the fragment through this factory: the framework restores the arguments bundle when
     * it recreates the fragment, and requireArguments in onItemClick throws if no arguments were
     * set.
     */
    public static AvaShapeBottomSheetFragment newInstance(int type) {
        AvaShapeBottomSheetFragment fragment = new AvaShapeBottomSheetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_wall_event, container, false);
        FontUtils.setFont(getContext(), view.findViewById(R.id.root),
                SettingsManager.getInstance(getContext()).getSettingConfigs().font);
        RecyclerView list = view.findViewById(R.id.list);
        // Five columns, so the 15 shapes fill three rows.
        list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ArrayList<WallEventItem> items = new ArrayList<>();
        // Each item carries only the name. The adapter resolves it to a drawable when it binds the
        // cell, and the same string is what gets saved on a tap.
        for (int i = 1; i <= SHAPES; i++) items.add(new WallEventItem("ava_shape_" + i));
        list.setAdapter(new WallEventListAdapter(getContext(), items, this));
        return view;
    }

    @Override
    public void onItemClick(WallEventItem item) {
        SettingConfigs settings = SettingsManager.getInstance(getContext()).getSettingConfigs();
        // Any type other than TYPE_BOY, including TYPE_GIRL, writes the girl's setting.
        if (requireArguments().getInt(ARG_TYPE) == MainActivity.TYPE_BOY) {
            settings.ava_shape_boy_2 = item.image;
        } else {
            settings.ava_shape_girl_2 = item.image;
        }
        // The settings are saved before the event is posted, so a subscriber that rereads them
        // finds the new shape name.
        SettingsManager.getInstance(getContext()).saveSettingConfigs(settings);
        EventBus.getDefault().post(new AvatarChangedEvent());
        dismiss();
    }
}
