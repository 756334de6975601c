// Replacement for the sectioned-RecyclerView library, which no registry here serves: only the
// members this app calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One part of a SectionedRecyclerViewAdapter: an optional header row, getContentItemsTotal() item
 * rows and an optional footer row, shown while the section is visible.
 */
public abstract class Section {
    final SectionParameters parameters;
    private boolean visible = true;
    private boolean hasFooter;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
        hasFooter = parameters.footerResourceId != null;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    final boolean isVisible() {
        return visible;
    }

    /**
     * Shows or drops the footer row; a section built without a footer layout never shows one.
     */
    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    final boolean hasFooter() {
        return hasFooter && parameters.footerResourceId != null;
    }

    /**
     * Rows this section shows: header, items and footer.
     */
    final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal() + (hasFooter() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("Override getHeaderViewHolder to give the section a header");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        throw new UnsupportedOperationException("Override getFooterViewHolder to give the section a footer");
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}
