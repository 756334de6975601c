/*
 * Holds a RecyclerView footer row and looks up its footer TextView once, so binding code can set
 * the text directly.
 */
package com.bridetra.smartfinder.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridetra.smartfinder.R;

public class MyFooterHolder extends RecyclerView.ViewHolder {
    public TextView footer;

    public MyFooterHolder(View v)
    {
        super(v);
        footer = v.findViewById(R.id.footer);
    }
}
