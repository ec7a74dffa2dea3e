/*
 * Shows the app's fonts as a one-column list in a platform DialogFragment, each row drawn in the
 * font it names. The current font from the settings is passed to the adapter once, when the view
 * is created, and only that row is marked selected. A tap saves the new font into the settings,
 * posts FontChangedEvent on the default EventBus, and closes the dialog, so the list is never
 * rebound with a new selection.
 */
package com.norvazo.beenlovememory.plus.main.dialog.choicefont;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvazo.beenlovememory.plus.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.FontChangedEvent;
import unnamed.FontNames;
import unnamed.FontUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

/**
 * Dialog listing the app's fonts, each name drawn in its own font, in one column. A tap
 * stores the font in SettingConfigs.font, posts FontChangedEvent so the open screens re-apply it,
 * and closes the dialog. It is shown with the platform FragmentManager (MenuFragment).
 */
public class FontListFragment extends DialogFragment {
    /**
     * Display order; the adapter's position is an index into this array, and its length is the
     * item count.
     */
    private static final String[] FONTS = {
            FontNames.BaseFiolexGirl,
            FontNames.ProximaNova,
            FontNames.PatrickHand,
            FontNames.PressStart2P
    };

    public FontListFragment() {
        // Required empty public constructor
    }

    /** columnCount is 1 at the only caller; the list has one column. */
    public static FontListFragment newInstance(int columnCount) {
        return new FontListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so the title is only set
        // when it is.
        if (getDialog() != null) {
            getDialog().setTitle(R.string.change_font);
        }
        View view = inflater.inflate(R.layout.fragment_font_list, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        String current = SettingsManager.getInstance(getActivity()).getSettingConfigs().font;
        // With no font saved yet, the FontUtils default is passed in its place for the selected
        // mark.
        list.setAdapter(new FontAdapter(current == null ? FontUtils.BASEFIOLEXGIRL : current));
        return view;
    }

    /**
     * Saves before posting, so any screen that rereads the settings when the event arrives gets
     * the new font.
     */
    private void onFontSelected(String font) {
        SettingConfigs settings = SettingsManager.getInstance(getActivity()).getSettingConfigs();
        settings.font = font;
        SettingsManager.getInstance(getActivity()).saveSettingConfigs(settings);
        EventBus.getDefault().post(new FontChangedEvent());
        dismiss();
    }

    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
        /**
         * Fixed when the dialog opens; a tap closes the dialog rather than moving the mark.
         */
        private final String mCurrent;

        FontAdapter(String current) {
            mCurrent = current;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Final so the click listener below can use it; each bind replaces the row's previous
            // listener, so a reused row reports its new font.
            final String font = FONTS[position];
            holder.tvFontName.setText(font);
            holder.tvFontName.setTypeface(FontUtils.getType(holder.itemView.getContext(), font));
            // The font in use is shown as selected.
            holder.itemView.setSelected(font.equals(mCurrent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFontSelected(font);
                }
            });
        }

        @Override
        public int getItemCount() {
            return FONTS.length;
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvFontName;

            Holder(View itemView) {
                super(itemView);
                tvFontName = itemView.findViewById(R.id.tvFontName);
            }
        }
    }
}
