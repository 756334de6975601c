// Replacement for the sectioned-RecyclerView library, which no registry here serves: only the
// members this app calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * A section that keeps no state of its own beyond what Section holds.
 */
public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
