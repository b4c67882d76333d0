/*
 * Backs a search screen: init fixes the root folder, updateQuery starts a walk of that tree on the
 * executor, and observers of getLiveResults receive growing SearchState snapshots. The walk
 * reaches the UI only through postValue. Cancelling interrupts the worker, which checks for
 * interruption between folders. A cancelled search can therefore post at most one more partial
 * state, and never a finished one.
 */
package com.pi.file.manager.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Searches the tree under a root folder for files and folders whose name contains the query,
 * ignoring case. One search runs at a time, on a single background thread; a new query cancels
 * the running one. Results are posted as they are found, then once more with finished set.
 */
public class SearchViewModel extends ViewModel {

    private final MutableLiveData<SearchState> liveResults = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private File root;
    private Future<?> running;

    /**
     * Called on every resume: the same root keeps the search and its results; a new root stops
     * the search and clears the results (null state).
     */
    public void init(File root) {
        // root.equals(null) is false, so the first call always takes the new root.
        if (root.equals(this.root)) {
            return;
        }
        this.root = root;
        cancel();
        liveResults.setValue(null);
    }

    public LiveData<SearchState> getLiveResults() {
        return liveResults;
    }

    public void updateQuery(String query) {
        cancel();
        final File dir = root;
        final String needle = query.toLowerCase(Locale.ROOT);
        // dir and needle are captured here, so the walk keeps its root and query even if the
        // fields change later. With a single thread, a new walk starts only after the cancelled
        // one has returned.
        running = executor.submit(() -> search(dir, needle));
    }

    @Override
    protected void onCleared() {
        executor.shutdownNow();
    }

    private void cancel() {
        if (running != null) {
            running.cancel(true);
        }
    }

    /**
     * Runs on the executor's thread and stops when interrupted. The list only grows, so every
     * post extends the one before; postValue keeps only the latest, so the last post carries all.
     */
    private void search(File dir, String needle) {
        List<String> found = new ArrayList<>();
        // Posts an empty, unfinished state first, so the previous query's results disappear at
        // once.
        liveResults.postValue(new SearchState(found, false));
        Deque<File> folders = new ArrayDeque<>();
        folders.push(dir);
        while (!folders.isEmpty()) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            File[] children = folders.pop().listFiles();
            if (children == null) {
                continue;
            }
            int before = found.size();
            for (File child : children) {
                // A query of "Pic" becomes "pic" and matches both "MyPictures" and "epic.txt".
                if (child.getName().toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(child.getAbsolutePath());
                }
                if (child.isDirectory()) {
                    // Folders are pushed whether or not they matched, so matching folders are also
                    // listed and searched.
                    folders.push(child);
                }
            }
            if (found.size() > before) {
                liveResults.postValue(new SearchState(found, false));
            }
        }
        if (!Thread.currentThread().isInterrupted()) {
            liveResults.postValue(new SearchState(found, true));
        }
    }
}
