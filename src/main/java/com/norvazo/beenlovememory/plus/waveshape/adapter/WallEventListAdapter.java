/*
 * Backs a RecyclerView with the list passed in by the caller. onCreateViewHolder inflates one
 * item_wall_event cell per holder. onBindViewHolder turns each item's image name into a drawable
 * id and sets the tap handler. addData grows that same list in place and reports only the new
 * range.
 */
package com.norvazo.beenlovememory.plus.waveshape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvazo.beenlovememory.plus.R;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.WallEventItem;

/** Grid cells that each show one shape drawable, named by the item; a tap goes to the listener. */
public class WallEventListAdapter extends RecyclerView.Adapter<WallEventListAdapter.Holder> {

    public interface WallEventItemClickListener {
        void onItemClick(WallEventItem item);
    }

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so anything added to it outside addData needs
     * its own notify call to reach the RecyclerView.
     */
    private final ArrayList<WallEventItem> items;
    private final WallEventItemClickListener listener;

    public WallEventListAdapter(Context context, ArrayList<WallEventItem> items,
                                WallEventItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Appends the items and shows them. */
    public void addData(ArrayList<WallEventItem> more) {
        // start is the first new position; with 15 items and 5 more, positions 15 to 19 are
        // reported as inserted.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; parent only
        // supplies the layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wall_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WallEventItem item = items.get(position);
        // The item holds a drawable name rather than an id, so it is resolved again on every bind.
        int id = AppUtils.getIdFromDrawableName(context, item.image);
        // An id of 0 is taken as no such drawable, and the image is cleared so a recycled cell
        // does not keep the previous item's shape.
        if (id != 0) holder.image.setImageResource(id);
        else holder.image.setImageDrawable(null);
        // A new listener is set on each bind and captures this item, so a recycled holder reports
        // the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivShape);
        }
    }
}
