// Replacement for the sectioned-RecyclerView library, which no registry here serves: only the
// members this app calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the visible sections one after another, in the order they were added. A row's view type
 * names its section and whether it is that section's header, item or footer.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;
    private static final int KINDS = 3;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /**
     * The sections in the order they were added, each under its place in that order.
     */
    public Map<String, Section> getCopyOfSectionsMap() {
        Map<String, Section> copy = new LinkedHashMap<>();
        for (int index = 0; index < sections.size(); index++) {
            copy.put(String.valueOf(index), sections.get(index));
        }
        return copy;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return place[0] * KINDS + place[1];
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / KINDS);
        int kind = viewType % KINDS;
        Integer layout = kind == HEADER ? section.parameters.headerResourceId
                : kind == FOOTER ? section.parameters.footerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return kind == HEADER ? section.getHeaderViewHolder(view)
                : kind == FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        Section section = sections.get(place[0]);
        if (place[1] == HEADER) {
            section.onBindHeaderViewHolder(holder);
        } else if (place[1] == FOOTER) {
            section.onBindFooterViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, place[2]);
        }
    }

    /**
     * The section index, the row kind and, for an item, its position within the section.
     */
    private int[] locate(int position) {
        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < total) {
                if (section.hasHeader()) {
                    if (position == 0) {
                        return new int[]{index, HEADER, 0};
                    }
                    position--;
                }
                if (position < section.getContentItemsTotal()) {
                    return new int[]{index, ITEM, position};
                }
                return new int[]{index, FOOTER, 0};
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
