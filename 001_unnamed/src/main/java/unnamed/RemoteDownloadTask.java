/*
 * Downloads the remote file list for the owner's backup set, retrying on failure. Each attempt
 * logs a start message and builds a StartBackupCommand from the saved ID and password, the set
 * name, the run ID and the next session value. It opens the command's stream, decompresses it
 * through TolerantGZIPInputStream and parses the XML into the owner's remote tree. Success logs
 * completion and returns. Any exception is logged as a warning and followed by a wait, and once
 * every attempt has failed an interrupted-by-system event is fired.
 */
package unnamed;

import java.io.InputStream;

/**
 * リモートのファイル一覧をダウンロードするタスクです。
 */
class RemoteDownloadTask implements Runnable {
    /** 主処理部品 */
    private final BackupSetRunner owner;

    /**
     * タスクを生成します。
     *
     * @param owner 主処理部品
     */
    RemoteDownloadTask(BackupSetRunner owner) {
        this.owner = owner;
    }

    /**
     * リモートのファイル一覧を取り寄せます。失敗した場合は待機して再試行します。
     */
    public final void run() {

        // 3 × 12 = 36 attempts; with the full wait after each failure, that is up to 36 × 300 s,
        // or 3 hours.
        for (long retryCounter = 0; retryCounter < 3 * 12; retryCounter++) {
            BackupSetRunner.getEvent(owner).fireLogInfoEvent(
                BackupSetRunner.getMessages(owner).format(
                "BS_GENERAL_MSG_WITH_SYMBOL",
                BackupSetRunner.getMessages(owner).getText("BS_START_DOWNLOAD_REMOTE_FILES")
            ));
            BackupSetRunner.getEvent(owner).fireLogBackupEvent(
                BackupSetRunner.getMessages(owner).format(
                "BS_GENERAL_MSG_WITH_SYMBOL",
                BackupSetRunner.getMessages(owner).getText("BS_START_DOWNLOAD_REMOTE_FILES")
            ),
                "",
                -1
            );
            try {
                AppConfigFile settings = BackupSetRunner.getContext(owner).getSettings();

                String userId = settings.getId();
                String password = settings.getPassword();

                // Rebuilt on every attempt, so settings are re-read and nextValue is called again
                // for each try.
                StartBackupCommand request = new StartBackupCommand(
                    userId,
                    password,
                    BackupSetRunner.getBackupSet(owner).getName(),
                    BackupSetRunner.getRunId(owner),
                    BackupSetRunner.getSessionInfo(owner).nextValue(),
                    BackupSetRunner.getContext(owner)
                );

                InputStream ips = request.openInputStream();
                InputStream dis = new TolerantGZIPInputStream(ips);
                // The stream is closed even when parsing throws; the exception then reaches the
                // catch below and counts as a failed attempt.
                try {
                    BackupSetRunner.getRemoteTree(owner).readXml(dis);
                }
                finally {
                    dis.close();
                }

                BackupSetRunner.getEvent(owner).fireLogInfoEvent(
                    BackupSetRunner.getMessages(owner).formatPair(
                    "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                    BackupSetRunner.getMessages(owner).getText("BS_FINISH_DOWNLOAD_REMOTE_FILES"),
                    BackupSetRunner.getMessages(owner).getText("BS_COMPLETE")
                ));
                BackupSetRunner.getEvent(owner).fireLogBackupEvent(
                    BackupSetRunner.getMessages(owner).formatPair(
                    "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                    BackupSetRunner.getMessages(owner).getText("BS_FINISH_DOWNLOAD_REMOTE_FILES"),
                    BackupSetRunner.getMessages(owner).getText("BS_COMPLETE")
                ),
                    "",
                    -1
                );
                // Returning skips both the retry wait and the final interrupted event.
                return;
            }
            catch (Exception ex) {
                // Only the exception's message is logged, not its stack trace, and the loop
                // continues.
                BackupSetRunner.getEvent(owner).fireLogWarnEvent(ex.getMessage());
            }

            // エラー時は待機して再試行
            BackupSetRunner.getMessages(owner).format("BS_RETRY_SENDING_BLOCK",
                new Long(10000 * 30L / 1000));

            // 10000 × 30 ms = 300000 ms, five minutes; this wait also follows the last failed
            // attempt, before the interrupted event fires.
            BackupSetRunner.getFinishSleeper(owner).sleepUnlessPaused(10000 * 30L);
        }
        BackupSetRunner.getEvent(owner).fireInterruptedBySystemEvent(
            BackupSetRunner.getMessages(owner).getText("GET_REMOTE_LIST_ERROR")
        );
    }
}
