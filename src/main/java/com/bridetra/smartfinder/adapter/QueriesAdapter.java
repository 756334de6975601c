/*
 * Shows each stored query string as a settings_section_item row through MyItemViewHolder. A tap
 * calls MainActivity.search with that row's text, so the context must be a MainActivity. The list
 * is used as given: it is not copied or reordered here.
 */
package com.bridetra.smartfinder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.holders.MyItemViewHolder;
import com.bridetra.smartfinder.ui.MainActivity;

import java.util.List;

/**
 * The past queries shown under an empty search box; a tap searches one again.
 */
public class QueriesAdapter extends RecyclerView.Adapter<MyItemViewHolder> {
    private Context context;
    private List<String> queries;

    public QueriesAdapter(Context context, List<String> queries) {
        this.context = context;
        this.queries = queries;
    }

    @NonNull
    @Override
    public MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyItemViewHolder(LayoutInflater.from(context).inflate(R.layout.settings_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyItemViewHolder holder, int position) {
        // The final local lets the click listener keep the text of this position, even after the
        // holder is bound again to another row.
        final String query = queries.get(position);
        holder.tvItem.setText(query);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).search(query);
            }
        });
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }
}
