package app.dream.com.ui;

import java.io.File;

public class DownloadState {
    public Boolean isPaused = false;
    public Boolean isCompleted = false;
    public Boolean isCanceled = false;
    public int progress = 0;
    public Boolean isFailed = false;
    public File outputFile = null;
}
