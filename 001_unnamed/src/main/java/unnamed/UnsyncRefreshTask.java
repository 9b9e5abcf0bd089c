package unnamed;

class UnsyncRefreshTask extends FileScanner {
    
    public UnsyncRefreshTask(AbstractBackupSetting settings, LogDispatcher queue) {
        super(settings, queue);
        setIncludes(settings.getIncludedFiles());
        setExcludes(settings.getExcludedFiles());
        setFilters(settings.getIncludedFolders());
    }
    
    protected final void onStart() throws SetupException, LocalizedLabel {
        if (DebugSettings.debugEnabled) {
            settings.logDebug(" Started refreshing logged files in UNSYNC mode");
        }
        try {
            queue.setTransactional(false);
            provider.setMode((short) -1);
            provider.stop();
        } catch (AppIOException appIOException) {
            throw new LocalizedLabel(appIOException.getMessage());
        }
    }
    
    protected final void onFinish() {
        if (DebugSettings.debugEnabled) {
            settings.logDebug(" Finished refreshing logged files in UNSYNC mode");
        }
    }
    
    protected final boolean shouldSkipFile(String filePath, long modifiedTime, long length, long permission) {
        long diff = System.currentTimeMillis() - modifiedTime;
        // Files modified within the last minute are treated as being updated and skipped
        if (diff > 60000L || diff <= 0L) return false;
        settings.logInfo("Skipping '" + filePath + "' because is being updated.");
        return true;
    }
    
}
