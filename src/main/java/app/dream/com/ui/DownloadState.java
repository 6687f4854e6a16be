/*
 * Mutable holder of download flags, a progress count and an output file, starting at false, zero
 * and null.
 */
package app.dream.com.ui;

import java.io.File;

public class DownloadState {
    public Boolean isUpdateAvailable = false;
    public Boolean isCompleted = false;
    public Boolean isDownloading = false;
    public int progress = 0;
    public Boolean isDownloaded = false;
    public File outputFile = null;
}
