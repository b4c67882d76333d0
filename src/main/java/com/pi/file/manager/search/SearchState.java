/*
 * Value posted through SearchViewModel's LiveData. The constructor is package-private, so only
 * code in this package creates states.
 */
package com.pi.file.manager.search;

import java.util.ArrayList;
import java.util.List;

/**
 * One snapshot of a search: the absolute paths found so far and whether the search has ended.
 */
public class SearchState {

    private final List<String> results;
    private final boolean finished;

    /** Copies the list, so every state the observer gets holds its own list. */
    SearchState(List<String> results, boolean finished) {
        this.results = new ArrayList<>(results);
        this.finished = finished;
    }

    /**
     * Returns the copied list itself, not a further copy.
     */
    public List<String> results() {
        return results;
    }

    public boolean isFinished() {
        return finished;
    }
}
