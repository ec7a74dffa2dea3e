/*
 * Lists the file names in the wall asset folder, sorts them, moves the capture tile to the front,
 * and shows them in a three-column grid where Glide loads each asset by URL. The host activity
 * must implement OnListFragmentInteractionListener; onAttach throws when it does not, onDetach
 * drops the reference, and a tap forwards the tapped WallpaperItem only while the fragment is
 * attached.
 */
package com.norvazo.beenlovememory.plus.wallpaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvazo.beenlovememory.plus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.WallpaperItem;

/**
 * Grid of the wallpapers bundled under assets/wall/. The tile "capture.webp" comes first and
 * stands for "use my own photo". A tap is passed to the host activity.
 */
public class WallpaperListFragment extends Fragment {
    private static final String DIR = "wall";
    private static final String CAPTURE = "capture.webp";
    private static final int COLUMNS = 3;

    /**
     * Set in onAttach and cleared in onDetach; click handlers check it for null.
     */
    private OnListFragmentInteractionListener mListener;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(WallpaperItem item);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof OnListFragmentInteractionListener)) {
            // Fails fast at attach time rather than at the first tap.
            throw new IllegalStateException(context + " must implement OnListFragmentInteractionListener");
        }
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_list, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        list.setAdapter(new WallpaperAdapter(loadItems()));
        return view;
    }

    /**
     * Returns an empty list when the folder cannot be listed, so the grid shows nothing instead of
     * crashing.
     */
    private List<WallpaperItem> loadItems() {
        List<WallpaperItem> items = new ArrayList<>();
        String[] names;
        try {
            names = requireContext().getAssets().list(DIR);
        } catch (IOException e) {
            names = null;
        }
        if (names == null) return items;
        // Sorted first so the order is by name; for names "b.webp", "capture.webp", "a.webp" the
        // sort gives a, b, capture, and the loop then builds capture, a, b.
        Arrays.sort(names);
        for (String name : names) {
            // Inserting at index 0 puts the capture tile first wherever it falls in the sorted
            // names.
            if (name.equals(CAPTURE)) items.add(0, new WallpaperItem(name));
            else items.add(new WallpaperItem(name));
        }
        return items;
    }

    private final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
        private final List<WallpaperItem> items;

        WallpaperAdapter(List<WallpaperItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallpaper, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            WallpaperItem item = items.get(position);
            // Glide is tied to the ImageView, so a load still running for a recycled row is
            // replaced by the new one.
            Glide.with(holder.image)
                    .load("file:///android_asset/" + DIR + "/" + item.filename)
                    .centerCrop()
                    .into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                // A tap that arrives after detach does nothing.
                if (mListener != null) mListener.onListFragmentInteraction(item);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(View view) {
                super(view);
                image = view.findViewById(R.id.ivWallpaper);
            }
        }
    }
}
