package com.pi.file.manager.utils;

/**
 * Callback for copy progress, where total and current are byte counts for the given bar.
 */
public interface SetProgressBarListener {

    /**
     * @param progressBar the ProgressBar
     * @param total       the total byte needs copy.
     * @param current     the current byte copied.
     */
    void setProgress(final NumberProgressBar progressBar , long total, long current);
}
