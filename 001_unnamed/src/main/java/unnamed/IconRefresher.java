package unnamed;

import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This class is running as a thread and screen update event source.
 */
class IconRefresher extends Thread {

    IconRefresher(LinkStatusPanel panel) {
        super();
        this.delay = 10000;
        this.stopped = false;
        pacer = new PausableWaiter();
        this.owner = panel;
    }

    /**
     * Exits at once without license info; otherwise loops until requestStop, fetching the
     * descriptor for the entry after the one last shown.
     */
    public final void run() {
        long displayTime = 0;
        long currentTime = 0;
        AdvertisementHandler ad = null;
        Icon mStatusIcon = null;
        String strId = "";
        AppConfig config;

        config = IconImages.getLicenseInfo();
        if (config == null) return;

        source = new ServerStreamOpener(config);
        cacheDir = new File(config.getConfigHome(), "cache");

        while (!stopped) {
            ad = null;
            // find if it require to retrieve new status image or just to change the text
            try {
                // The id of the previous entry is sent, so the server can pick the next one; the
                // first request sends an empty id.
                ad = loadDescriptor(strId);
            } catch (Exception e) {
                pacer.sleepUnlessPaused(delay);
                continue;
            }

            // A missing descriptor or an empty id hides both components and retries after the
            // normal delay.
            if (ad == null || "".equals(ad.getId())) {
                owner.statusLabel.setVisible(false);
                owner.progressBar.setVisible(false);

                // update UI component size setting
                IconImages.userSettings.updateComponentSize();

                pacer.sleepUnlessPaused(delay);
                continue;
            }
            if (!owner.statusLabel.isVisible() || !owner.statusLabel.isVisible()) {
                owner.statusLabel.setVisible(true);
                owner.progressBar.setVisible(true);

                // update UI component size setting
                IconImages.userSettings.updateComponentSize();
            }
            strId = ad.getId();

            try {
                mStatusIcon = loadIcon(strId, ad.getTimestamp());

                String xmlText = ad.getText();

                String statusLink = ad.getTarget();

                // Waits out the rest of the previous entry's display time, e.g. 10000 ms shown for
                // 4000 ms sleeps 6000 more. On the first pass both values are 0, so there is no
                // wait.
                long time2Sleep = displayTime - (System.currentTimeMillis() - currentTime);
                // make time2Sleep == 0 if time2Sleep < 0
                // then the image display time is maintained at displayTime
                if (time2Sleep > 0) {
                    pacer.sleepUnlessPaused(time2Sleep);
                }
                owner.statusLabel.setIcon(mStatusIcon);
                if (!"".equals(xmlText)) {
                    owner.progressBar.setScrollText(xmlText, ad.getTextAlign(), ad.getTextAnimation());
                }
                owner.status = statusLink;
                if (!"".equals(owner.status)) {
                    owner.statusLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    owner.progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    owner.statusLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    owner.progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                // Set only after a successful display, so a skipped entry does not restart the
                // previous entry's timer.
                currentTime = System.currentTimeMillis();
            } catch (Exception e) {
                // skip this entry
                pacer.sleepUnlessPaused(delay);
                continue;
            }
            // the display time is in second
            try {
                // Seconds to milliseconds, "15" gives 15000; this governs how long the entry just
                // shown stays before the next one.
                displayTime = Long.parseLong(ad.getDisplayTime()) * 1000;
            } catch (Exception e) {
                // set to 10 sec as default value
                displayTime = 10000;
            }
        }
    }

    /** Load the descriptor for the given id from the server side */
    private final AdvertisementHandler loadDescriptor(String strId) throws IOException, ParserConfigurationException, SAXException {
        // The stream is closed even when parsing fails.
        InputStream is = source.openRequestStream(strId);
        try {
            AdvertisementHandler ad = new AdvertisementHandler(is);
            return ad;
        } finally {
            is.close();
        }
    }

    /** Download the image for the id unless the cached copy has the given timestamp.
     * Returns null if no data was retrieved. */
    private final Icon loadIcon(String id, long lastModified) throws IOException {
        ImageIcon icon;

        File imgFile;
        imgFile = new File(cacheDir, id);
        // Rejects ids that resolve outside the cache directory, such as ones using "..".
        if (!isWithinDir(cacheDir, imgFile)) {
            throw new IOException("Invalid image id: " + id);
        }

        // Downloads when there is no cached copy or its timestamp differs from the descriptor's.
        if (!imgFile.exists() || imgFile.lastModified() != lastModified) {
            // Stays true until at least one byte is written.
            boolean action = true;
            // no such file, need to download from server
            if (!cacheDir.exists()) cacheDir.mkdirs();
            InputStream is = source.openStatusStream(id);
            FileOutputStream os = new FileOutputStream(imgFile);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    action = false;
                }
            } finally {
                is.close();
                os.close();
                // An empty download is deleted and null returned; this return also discards any
                // exception thrown while copying.
                if (action) {
                    // no data retreived
                    // remove the image that cannot be loaded
                    imgFile.delete();
                    return null;
                } else {
                    // keep the last modified timestamp
                    imgFile.setLastModified(lastModified);
                }
            }
        }
        icon = new ImageIcon(imgFile.getPath());
        return icon;
    }

    /** Returns true if the file lies inside the given directory. */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "cache2" from matching the "cache"
        // prefix.
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * The loop ends only when it next checks stopped.
     */
    public final void requestStop() {
        stopped = true;
        pacer.pause();
    }

    /**delay time for each move.*/
    long delay;

    /**flag of stop status.*/
    boolean stopped;

    /**Control the timing to start the next animation.*/
    PausableWaiter pacer;

    /** Ad descriptor stream opener **/
    ServerStreamOpener source;

    /** ad image local cache dir **/
    File cacheDir;

    /**owner instance. */
    private final LinkStatusPanel owner;
}
