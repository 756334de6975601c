/*
 * Lists the installed apps that can take a web search as icon-and-label rows, using the given
 * PackageManager to load each label and icon. On a tap it copies the shared web intent and appends
 * the current query from MainActivity, URL-encoded, to that intent's data. It also puts the query
 * in the SearchManager.QUERY extra and sends the intent straight to the tapped app's activity. The
 * context must be a MainActivity, because the tap handler casts it to read the query.
 */
package com.bridetra.smartfinder.adapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.ui.MainActivity;

import java.util.List;

/**
 * The apps that take a web search, listed under "Search <query>"; a tap hands the current query
 * to that app.
 */
public class MyQuerySearchAdapter extends RecyclerView.Adapter<MyQuerySearchAdapter.ViewHolder> {
    private Context context;
    /**
     * A template intent that is never changed: its data is the prefix the encoded query is
     * appended to on each tap.
     */
    private Intent web;
    private PackageManager pm;
    private List<ResolveInfo> apps;

    public MyQuerySearchAdapter(Context context, Intent web, PackageManager pm, List<ResolveInfo> apps) {
        this.context = context;
        this.web = web;
        this.pm = pm;
        this.apps = apps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.apps_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ResolveInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.loadIcon(pm));
        holder.tvItem.setText(app.loadLabel(pm));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is read when the row is tapped, not when it is bound, so a row bound
                // earlier still sends whatever is in the box now.
                String query = ((MainActivity) context).searchQuery;
                // Copying the template keeps its data as a bare prefix, so a later tap does not
                // append its query to an earlier one.
                Intent intent = new Intent(web);
                // For example, a data Uri ending in "q=" and the query "red cat" give a Uri ending
                // in "q=red%20cat".
                intent.setData(Uri.parse(web.getData() + Uri.encode(query)));
                intent.putExtra(SearchManager.QUERY, query);
                // Naming the package and class makes the intent explicit, so it opens the tapped
                // app and no chooser is shown.
                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tvItem);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
