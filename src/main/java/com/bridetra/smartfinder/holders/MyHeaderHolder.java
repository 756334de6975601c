/*
 * Holds a RecyclerView header row and looks up its header TextView once, so binding code can set
 * the text directly.
 */
package com.bridetra.smartfinder.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridetra.smartfinder.R;

public class MyHeaderHolder extends RecyclerView.ViewHolder {
    public TextView header;

    public MyHeaderHolder(View v)
    {
        super(v);
        header = v.findViewById(R.id.header);
    }
}
