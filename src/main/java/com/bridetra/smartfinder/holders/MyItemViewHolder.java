/*
 * Looks up the tvItem TextView of a RecyclerView item row once, at construction, so an adapter can
 * bind text without repeated lookups.
 */
package com.bridetra.smartfinder.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridetra.smartfinder.R;

public class MyItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvItem;

    public MyItemViewHolder(View itemView)
    {
        super(itemView);
        tvItem = itemView.findViewById(R.id.tvItem);

    }
}
