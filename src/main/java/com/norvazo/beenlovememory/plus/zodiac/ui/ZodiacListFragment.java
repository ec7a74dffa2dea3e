/*
 * Lists the signs returned by ZodiacUtils.getZodiacList in a vertical RecyclerView. The host
 * activity is captured as the listener in onAttach and released in onDetach. The adapter is an
 * inner class and reads mListener only when a row is tapped, so a tap that arrives after detach
 * does nothing.
 */
package com.norvazo.beenlovememory.plus.zodiac.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvazo.beenlovememory.plus.R;

import java.util.List;

import unnamed.ZodiacItem;
import unnamed.ZodiacUtils;

/**
 * The list of the twelve zodiac signs. A tap on a sign is handed to the host activity, which must
 * implement OnListFragmentInteractionListener.
 */
public class ZodiacListFragment extends Fragment {

    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnListFragmentInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here, at attach time, instead of at the first tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zodiac_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvZodiac);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is fetched each time the view is created and handed to the adapter without
        // copying.
        recyclerView.setAdapter(new ZodiacAdapter(ZodiacUtils.getZodiacList(getContext())));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here stops the fragment from keeping the activity reachable after
        // detach; the null check in the click handler covers taps that arrive later.
        mListener = null;
    }

    /**
     * Non-static so the click handler can reach the enclosing fragment's mListener.
     */
    private class ZodiacAdapter extends RecyclerView.Adapter<ZodiacAdapter.Holder> {
        private final List<ZodiacItem> items;

        ZodiacAdapter(List<ZodiacItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the RecyclerView's own context, so the rows take its theme.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zodiac, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final ZodiacItem item = items.get(position);
            // icon is a drawable resource id, set directly with no lookup by name.
            holder.ivIcon.setImageResource(item.icon);
            holder.tvName.setText(item.name);
            holder.tvDateRange.setText(item.dateRange);
            // A new listener is set on each bind and captures this row's item, so a recycled
            // holder reports the sign it now shows.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onListFragmentInteraction(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivIcon;
            final TextView tvName;
            final TextView tvDateRange;

            Holder(View view) {
                super(view);
                // These view ids are the same ones ZodiacDetailActivity looks up in its layout.
                ivIcon = view.findViewById(R.id.ivZodiacIcon);
                tvName = view.findViewById(R.id.tvZodiacName);
                tvDateRange = view.findViewById(R.id.tvZodiacDateRange);
            }
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ZodiacItem item);
    }
}
