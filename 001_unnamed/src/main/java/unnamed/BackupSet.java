/*
 * Holds one backup set's configuration and run state, and answers path-selection questions for it.
 * The selection lives in two string lists, includes and excludes, plus FileFilter rules.
 * isIncludedPath asks the rules first and then lets the deepest matching list entry decide.
 * hasIncludedChildPath reports whether any entry lies below a path, and applyToggle uses both
 * answers to edit the lists; includePath and excludePath choose how many toggles to apply.
 * getSourcePaths reduces the same data to a minimal set of root paths. Encryption settings are
 * loaded lazily by folder name from the AppConfig and decide whether read and write streams go
 * through a cipher.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Equality and toString both rest on the name alone, while on-disk locations (IPC directory, delta
 * work files, settings lookup) rest on folderName, so renaming a set does not move its files.
 */
public class BackupSet
    implements DeltaConstants
{
    private AppConfig context;
    private String folderName;
    private String name;
    private long chunkSize;
    /**
     * Only the exact, case-sensitive value "Y" makes isActive return true; any other value,
     * including null, marks the set inactive.
     */
    private String activeFlag = "Y";
    private ArrayList includes;
    private ArrayList excludes;
    private ArrayList extraPaths;
    /**
     * Cached encryption settings, null until getSettings, openReadStream or openWriteStream first
     * loads them; once set they are never reloaded, so later changes in the AppConfig settings are
     * not seen by this instance.
     */
    private EncryptedKey settings = null;
    private ArrayList rules;
    private Retention schedule;
    private FastBackupOption sources;
    private ArrayList tasks;
    private ArrayList destinations;
    private ArrayList mirrors;
    private ArchiveSchedule retention;
    private ScheduleSetting options;
    private ArrayList history;
    private CompressionConfig compression;
    private String logPath = "";
    private String tempDir = "";
    private String hostName = "";
    private String userName = "";
    /**
     * An empty value means unset: getDestPath then fills it from the parent of the backup set's
     * IPC directory and keeps that value.
     */
    private String destPath = "";
    private String password = "";
    private String contactEmail = "";
    private String smtpServer = "";
    private int timeout = 60;
    private String description = "";
    private boolean encrypted = false;
    private String mailFrom = "";
    private String mailTo = "";
    private String mailSubject = "";
    private boolean autoStart = true;
    private boolean incremental = true;
    private long maxFileSize = 0x1900000L;
    private int retentionLimit = -1;
    private int queueSize = 100;
    private int maxVersions = 7;
    private int batchSize = 50;
    private boolean checksumEnabled = false;
    private int errorCount = 0;
    private int warningCount = 0;
    private long bytesTransferred;
    private boolean paused = false;
    private long startTime;
    private boolean autoDelete = true;
    private RecurrenceRule dayNames;
    private WeeklySchedule weekdayNames;
    /**
     * Null or empty makes getPeriod fall back to "D".
     */
    private String period;
    private int state = 0;
    private long lastRun = 0L;
    private long lastSuccess = 0L;
    private int retryAttempts = 0;
    private long lastFailure = 0L;
    private long backoffDelay = 0L;
    private String platformTag = "";
    /**
     * Becomes true in the full constructor only when the given platform tag equals the local host
     * name; the short constructor leaves it false unless setNotifications is called.
     */
    boolean notifications = false;

    public BackupSet(AppConfig appConfig) {
        this.context = appConfig;
        // The folder name defaults to the creation time in milliseconds as a decimal string; it
        // keys the settings lookup and names the IPC and delta directories.
        this.folderName = Long.toString(System.currentTimeMillis());
        this.name = "";
        this.chunkSize = 0x40000L;
        this.includes = new ArrayList();
        this.excludes = new ArrayList();
        this.extraPaths = new ArrayList();
        this.rules = new ArrayList();
        this.schedule = new Retention();
        this.sources = new FastBackupOption();
        this.tasks = new ArrayList();
        this.destinations = new ArrayList();
        this.mirrors = new ArrayList();
        this.retention = new ArchiveSchedule();
        this.options = new ScheduleSetting();
        this.history = new ArrayList();
        this.compression = new CompressionConfig();
        this.description = "";
        this.weekdayNames = new WeeklySchedule();
        this.dayNames = new RecurrenceRule();
        this.period = "";
        // A new set is tagged with the machine it was created on, which the full constructor later
        // compares against to set notifications.
        this.platformTag = SystemInfo.localHostName;
    }

    /**
     * Restores a set from stored values field by field; the lists and sub-objects are stored as
     * given, so later changes the caller makes to them show up in this set. Run counters such as
     * state, lastRun and retryAttempts are not parameters and start at their field defaults.
     */
    public BackupSet(AppConfig appConfig, String fn, String n, long cs, String af,   ArrayList in, ArrayList ex,   ArrayList ep, ArrayList r, Retention sch,  FastBackupOption src, ArrayList tsk, ArrayList dst, ArrayList md, ArchiveSchedule ret, ScheduleSetting opt,  ArrayList his, String lp, String hn,   String un, String dp, String pw, String ce,   String ss, int to, CompressionConfig c, String d, boolean en, String mf,   String mt, String ms, boolean a, long mfs, int rl, int qs, int bs, boolean ic, boolean cs2, boolean p,   int ec, int wc, long bt, long st, String td, int mv, boolean ad,   WeeklySchedule rw, RecurrenceRule rm, String per, String pt) {
        this.context = appConfig;
        this.folderName = fn;
        this.name = n;
        this.chunkSize = cs;
        this.activeFlag = af;
        this.includes = in;
        this.excludes = ex;
        this.extraPaths = ep;
        this.rules = r;
        this.schedule = sch;
        this.sources = src;
        this.tasks = tsk;
        this.destinations = dst;
        this.mirrors = md;
        this.retention = ret;
        this.options = opt;
        this.history = his;
        this.logPath = lp;
        this.hostName = hn;
        this.userName = un;
        this.destPath = dp;
        this.password = pw;
        this.contactEmail = ce;
        this.smtpServer = ss;
        this.timeout = to;
        this.compression = c;
        this.description = d;
        this.encrypted = en;
        this.mailFrom = mf;
        this.mailTo = mt;
        this.mailSubject = ms;
        this.autoStart = a;
        this.maxFileSize = mfs;
        this.retentionLimit = rl;
        this.queueSize = qs;
        this.batchSize = bs;
        this.incremental = ic;
        this.checksumEnabled = cs2;
        this.paused = p;
        this.errorCount = ec;
        this.warningCount = wc;
        this.bytesTransferred = bt;
        this.startTime = st;
        this.tempDir = td;
        this.maxVersions = mv;
        this.autoDelete = ad;
        this.weekdayNames = rw;
        this.dayNames = rm;
        this.period = per;
        this.platformTag = pt;
        // Both sides must be non-null; a set loaded on a different host, or with no tag, keeps
        // notifications false.
        if (pt != null && SystemInfo.localHostName != null && SystemInfo.localHostName.equals(pt)) {
            this.notifications = true;
        }
    }

    public final void setFolderName(String fn) {
        this.folderName = fn;
    }

    public final String getFolderName() {
        return this.folderName;
    }

    public final void setName(String n) {
        this.name = n;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Loads settings by folderName on first use; when the AppConfig has none, an EncryptedKey
     * built from four empty strings is cached instead, so this never returns null and the lookup
     * runs once per instance.
     */
    public final EncryptedKey getSettings() {
        if (this.settings == null) {
            this.settings = this.context.getSettings().getBsetConfig(this.folderName);
            if (this.settings == null) {
                this.settings = new EncryptedKey("", "", "", "");
            }
        }
        return this.settings;
    }

    public final void setChunkSize(long cs) {
        this.chunkSize = cs;
    }

    public final long getChunkSize() {
        return this.chunkSize;
    }

    public final void setActiveFlag(String af) {
        this.activeFlag = af;
    }

    public final String getActiveFlag() {
        return this.activeFlag;
    }

    public final boolean isActive() {
        return "Y".equals(this.activeFlag);
    }

    public final void setIncludes(ArrayList in) {
        this.includes = in;
    }

    /**
     * Cleans the live list in place before returning it: null and empty entries are removed, and i
     * is stepped back so the element that shifts into the freed slot is checked too. Example: [a,
     * "", "", b] becomes [a, b].
     */
    public final ArrayList getIncludes() {
        for(int i=0;i < this.includes.size();i++) {
            String s=(String)this.includes.get(i);
            // The empty-string test comes first and is null-safe, so a null entry also reaches the
            // removal branch without an exception.
            if("".equals(s) || s == null) {
                this.includes.remove(i);
                i--;
            }
        }
        return this.includes;
    }

    public final void setExcludes(ArrayList ex) {
        this.excludes = ex;
    }

    /**
     * Same in-place cleanup as getIncludes, applied to the exclude list.
     */
    public final ArrayList getExcludes() {
        for(int i=0;i < this.excludes.size();i++) {
            String s=(String)this.excludes.get(i);
            if("".equals(s) || s == null) {
                this.excludes.remove(i);
                i--;
            }
        }
        return this.excludes;
    }

    public final void setRules(ArrayList r) {
        this.rules = r;
    }

    public final ArrayList getRules() {
        return this.rules;
    }

    public final void setSchedule(Retention sch) {
        this.schedule = sch;
    }

    public final Retention getSchedule() {
        return this.schedule;
    }

    public final FastBackupOption getSources() {
        return this.sources;
    }

    public final ArrayList getTasks() {
        return this.tasks;
    }

    public final ArchiveSchedule getRetention() {
        return this.retention;
    }

    public final void setExtraPaths(ArrayList ep) {
        this.extraPaths = ep;
    }

    public final ArrayList getExtraPaths() {
        return this.extraPaths;
    }

    public final ArrayList getHistory() {
        return this.history;
    }

    public final CompressionConfig getCompression() {
        return this.compression;
    }

    public final ScheduleSetting getOptions() {
        return this.options;
    }

    public final void setMailFrom(String mf) {
        this.mailFrom = mf;
    }

    public final String getMailFrom() {
        return this.mailFrom;
    }

    public final void setMailTo(String mt) {
        this.mailTo = mt;
    }

    public final String getMailTo() {
        return this.mailTo;
    }

    public final void setMailSubject(String ms) {
        this.mailSubject = ms;
    }

    public final String getMailSubject() {
        return this.mailSubject;
    }

    public final void setLogPath(String lp) {
        this.logPath = lp;
    }

    public final String getLogPath() {
        return this.logPath;
    }

    public final String getTempDir() {
        return this.tempDir;
    }

    public final String getHostName() {
        return this.hostName;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setDestPath(String dp) {
        this.destPath = dp;
    }

    public final String getDestPath() {
        // The fallback is the parent of getBackupSetDir, which is configHome/ipc/BackupSet; it is
        // written back into the field, so later calls return it even if the config home changes.
        if ("".equals(this.destPath)) {
            destPath = this.getBackupSetDir().getParent();
        }
        return this.destPath;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getContactEmail() {
        return this.contactEmail;
    }

    public final String getSmtpServer() {
        return this.smtpServer;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    public final long getMaxFileSize() {
        return this.maxFileSize;
    }

    public final void setAutoStart(boolean a) {
        this.autoStart = a;
    }

    public final boolean isAutoStart() {
        return this.autoStart;
    }

    public final int getRetentionLimit() {
        return this.retentionLimit;
    }

    public final int getQueueSize() {
        return this.queueSize;
    }

    public final int getBatchSize() {
        return this.batchSize;
    }

    public final boolean isIncremental() {
        return this.incremental;
    }

    public final void setIncremental(boolean ic) {
        this.incremental = ic;
    }

    public final int getMaxVersions() {
        return this.maxVersions;
    }

    public final void setMaxVersions(int mv) {
        this.maxVersions = mv;
    }

    public final boolean isChecksumEnabled() {
        return this.checksumEnabled;
    }

    public final void setChecksumEnabled(boolean cs) {
        this.checksumEnabled = cs;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void setPaused(boolean p) {
        this.paused = p;
    }

    public final int getErrorCount() {
        return this.errorCount;
    }

    public final void setErrorCount(int ec) {
        this.errorCount = ec;
    }

    public final int getWarningCount() {
        return this.warningCount;
    }

    public final void setWarningCount(int wc) {
        this.warningCount = wc;
    }

    public final void setBytesTransferred(long bt) {
        this.bytesTransferred = bt;
    }

    public final long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final boolean isAutoDelete() {
        return this.autoDelete;
    }

    public final void setAutoDelete(boolean ad) {
        this.autoDelete = ad;
    }

    /**
     * Two sets with the same name are equal whatever their folder names or other fields hold.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof BackupSet)) {
            return false;
        }
        BackupSet bs = (BackupSet)o;
        return this.name.equals(bs.getName());
    }

    public final ArrayList getDestinations() {
        return this.destinations;
    }

    public final ArrayList getMirrors() {
        return this.mirrors;
    }

    /**
     * Lazily loads settings the same way as getSettings, then picks the stream type by whether the
     * settings yield a cipher; l is handed on unchanged to whichever stream is built.
     */
    public final TransferStream openReadStream(String f, long l)
        throws NoSuchPaddingException, FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        if (this.settings == null) {
            this.settings = this.context.getSettings().getBsetConfig(this.folderName);
            if (this.settings == null) {
                this.settings = new EncryptedKey("", "", "", "");
            }
        }
        // A null cipher means no encryption is configured, so the plain checked counting stream is
        // used.
        Cipher cipher = this.settings.getCipher();
        if (cipher != null) {
            return new ChecksumCipherInputStream(f, cipher, l);
        }
        return new CheckedCountingInputStream(f, l);
    }

    /**
     * Unlike openReadStream, the file is first wrapped in a BlockDigestInputStream fed with the
     * output stream o and the int i, and the cipher or plain stream then reads from that wrapper
     * rather than from the file path.
     */
    public final TransferStream openWriteStream(String f, long l, DataOutputStream o, int i)
        throws NoSuchPaddingException, FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        if (this.settings == null) {
            this.settings = this.context.getSettings().getBsetConfig(this.folderName);
            if (this.settings == null) {
                this.settings = new EncryptedKey("", "", "", "");
            }
        }
        Cipher cipher = this.settings.getCipher();
        // The stack reads inside-out: file stream, then block digest, then the optional cipher
        // layer on top.
        BackupFileInputStream fi = new BackupFileInputStream(f);
        BlockDigestInputStream di = new BlockDigestInputStream(fi, o, i);
        if (cipher != null) {
            return new ChecksumCipherInputStream(di, cipher, l);
        }
        return new CheckedCountingInputStream(di, l);
    }

    /**
     * Removes from the list, in place, every path that repeats another or lies below another, and
     * keeps the topmost one. After each removal it restarts from the beginning by recursion, so
     * indexes stay valid; the recursion depth grows with the number of removals. Example:
     * [/home/a, /home/a/docs, /var] — at i=0, j=1 the second path lies under the first with
     * different parents, so /home/a/docs is removed and the result is [/home/a, /var].
     */
    public final void removeRedundantPaths(List paths) {
        for(int i=0;i < paths.size();i++) {
            for(int j=i + 1;j < paths.size();j++) {
                String pi=(String)paths.get(i);
                String pj=(String)paths.get(j);
                File fi=new File(pi);
                File fj=new File(pj);
                // File.equals decides sameness, so paths that differ only in form File treats as
                // equal count as duplicates; the earlier one is dropped.
                if(fi.equals(fj)) {
                    paths.remove(i);
                    this.removeRedundantPaths(paths);
                    return;
                }
                // pi lies under pj; it is dropped only when the two do not share a parent
                // directory, so entries with a common parent are both kept.
                if(this.isUnderPath(pi, pj)) {
                    if(fj.getParentFile() != null && fi.getParentFile() != null && fi.getParentFile().equals(fj.getParentFile())) {
                        continue;
                    }
                    else {
                        paths.remove(i);
                        this.removeRedundantPaths(paths);
                        return;
                    }
                }
                // The mirror case: pj lies under pi and, with the same shared-parent exception,
                // the deeper pj is removed.
                if(this.isUnderPath(pj, pi) && (fj.getParentFile() == null || fi.getParentFile() == null || !fi.getParentFile().equals(fj.getParentFile()))) {
                    paths.remove(j);
                    this.removeRedundantPaths(paths);
                    return;
                }
            }
        }
    }

    /**
     * Builds the list of directories a scan must start from: each include (a regular file is
     * replaced by its parent directory), then each rule path, and finally the redundant entries
     * are pruned. Example: includes [/home/a/f.txt, /home/a/docs] become [/home/a, /home/a/docs]
     * and then [/home/a].
     */
    public final List getSourcePaths() {
        ArrayList roots=new ArrayList(128);
        for(int i=0;i < this.includes.size();i++) {
            String s=(String)this.includes.get(i);
            File f=new File(s);
            // A single selected file cannot be a scan root, so its containing directory is used
            // instead.
            if(FileUtil.isRegularFile(f)) {
                s=f.getParent();
            }
            // On Windows, paths are canonicalised so that differences in form do not defeat the
            // duplicate and nesting checks; on failure the message is printed and the path is kept
            // as it was.
            if(SystemInfo.isWindows) {
                try {
                    s=new File(s).getCanonicalPath();
                }
                catch(IOException ex) {
                    System.out.println(ex.getMessage());
                }
            }
            roots.add(s);
        }
        for(int i=0;i < this.rules.size();i++) {
            String p=((FileFilter)this.rules.get(i)).getPath();
            // A trailing separator is dropped only for non-root paths, so "/" keeps its slash
            // while "/data/" becomes "/data".
            if(new File(p).getParentFile() != null && p.endsWith(File.separator)) {
                p=p.substring(0, p.length() - 1);
            }
            // Rule paths that are a root ("/" or "\\\\") or sit directly below one are not added
            // as roots. Example: "/tmp" has parent "/" and is skipped, while "/tmp/x" is kept; the
            // equality tests short-circuit before getParent is called on a bare root.
            if((p.startsWith("\\\\") || p.startsWith("/")) && ("\\\\".equals(p) || "/".equals(p) || new File(p).getParent().equals("\\\\") || new File(p).getParent().equals("/"))) {
                continue;
            }
            // On Windows, a rule path that fails canonicalisation falls back to its absolute form
            // instead of being kept raw.
            if(SystemInfo.isWindows) {
                try {
                    p=(new File(p)).getCanonicalPath();
                }
                catch(Exception ex) {
                    p=(new File(p)).getAbsolutePath();
                }
            }
            roots.add(p);
        }
        // Pruning runs over the combined list, so a rule path nested under an include, or the
        // other way round, is removed as well.
        this.removeRedundantPaths(roots);
        return roots;
    }

    /**
     * True when any rule returns 0 or 1, the two results that isIncludedPath treats as a decision
     * (0 include, 1 exclude); any other result means that rule does not decide for this file.
     */
    public final boolean matchesRule(File f) {
        for(int i=0;i < this.rules.size();i++) {
            FileFilter rule=(FileFilter)this.rules.get(i);
            int result=rule.evaluate(f);
            if(result == 0 || result == 1) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasIncludedChild(File f) {
        return this.hasIncludedChildPath(f.getPath());
    }

    /**
     * True when some include or exclude entry lies strictly below p, found by walking each
     * candidate entry up its parents until one equals p. Example: includes [/home/a/docs] and p
     * "/home/a/" — the trailing slash is trimmed, the entry is longer and starts with "/home/a",
     * and its parent equals p, so the result is true.
     */
    public final boolean hasIncludedChildPath(String p) {
        File f=new File(p);
        // A single trailing separator is trimmed except on roots ("C:\" on Windows, "\\\\" and
        // "/"), where removing it would change the meaning of the path.
        if(!(SystemInfo.isWindows && p.endsWith(":\\")) && !p.equals("\\\\") && !p.equals("/")) {
            if(p.endsWith("\\")) {
                p=p.substring(0, p.lastIndexOf("\\"));
            }
            if(p.endsWith("/")) {
                p=p.substring(0, p.lastIndexOf("/"));
            }
        }
        for(int i=0;i < this.includes.size();i++) {
            String include=(String)this.includes.get(i);
            // The prefix test is only a cheap filter; the parent walk then confirms a
            // whole-component match, so "/home/ab" is not counted as below "/home/a". The walk
            // stops when FileUtil.getParentPath yields null.
            if(this.startsWithPath(include, p) && include.length() > p.length()) {
                for(String x=include;x != null;x=FileUtil.getParentPath(x)) {
                    if(SystemInfo.isWindows) {
                        if(x.equalsIgnoreCase(p)) {
                            return true;
                        }
                    }
                    else if(x.equals(p)) {
                        return true;
                    }
                }
            }
        }
        // Exclude entries below p count too, so a path with only excluded descendants still
        // reports true here; applyToggle relies on this to know that entries exist below p.
        for(int i=0;i < this.excludes.size();i++) {
            String exclude=(String)this.excludes.get(i);
            if(this.startsWithPath(exclude, p) && exclude.length() > p.length()) {
                for(String x=exclude;x != null;x=FileUtil.getParentPath(x)) {
                    if(SystemInfo.isWindows) {
                        if(x.equalsIgnoreCase(p)) {
                            return true;
                        }
                    }
                    else if(x.equals(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isIncluded(File f) {
        return this.isIncludedPath(f.getPath());
    }

    /**
     * Decides whether p is selected. FileFilter rules take priority; otherwise the deepest include
     * or exclude that is p or one of its ancestors wins, and with no match at all the result is
     * false. Example: includes [/home], excludes [/home/a]: "/home/a/x" matches /home first, then
     * the longer /home/a replaces it as an exclude, giving false; "/home/b" gives true.
     */
    public final boolean isIncludedPath(String p) {
        File f=new File(p);
        if(!(SystemInfo.isWindows && p.endsWith(":\\")) && !p.equals("\\\\") && !p.equals("/")) {
            if(p.endsWith("\\")) {
                p=p.substring(0, p.lastIndexOf("\\"));
            }
            if(p.endsWith("/")) {
                p=p.substring(0, p.lastIndexOf("/"));
            }
        }
        // The File is built from p before trimming; a result other than 0 or 1 falls through to
        // the list-based decision.
        int result=FileFilter.evaluateAll(this.rules, f);
        if(result == 0) {
            return true;
        }
        if(result == 1) {
            return false;
        }
        // the deepest matching include or exclude entry decides
        String deep="";
        // Starts false, so a path that matches no entry counts as not included.
        boolean deepMode=false;
        for(int i=0;i < this.includes.size();i++) {
            String include=(String)this.includes.get(i);
            // deep only ever grows in length, so among several matching includes the longest wins.
            if(this.startsWithPath(p, include) && p.length() >= include.length() && deep.length() < include.length()) {
                for(String x=p;x != null;x=FileUtil.getParentPath(x)) {
                    if(SystemInfo.isWindows) {
                        if(x.equalsIgnoreCase(include)) {
                            deep=include;
                            deepMode=true;
                            break;
                        }
                    }
                    else if(x.equals(include)) {
                        deep=include;
                        deepMode=true;
                        break;
                    }
                }
            }
        }
        for(int i=0;i < this.excludes.size();i++) {
            String exclude=(String)this.excludes.get(i);
            // The length test is strict, so an exclude exactly as long as the chosen include does
            // not replace it; on a tie the include wins.
            if(this.startsWithPath(p, exclude) && p.length() >= exclude.length() && deep.length() < exclude.length()) {
                for(String x=p;x != null;x=FileUtil.getParentPath(x)) {
                    if(SystemInfo.isWindows) {
                        if(x.equalsIgnoreCase(exclude)) {
                            deep=exclude;
                            deepMode=false;
                            break;
                        }
                    }
                    else if(x.equals(exclude)) {
                        deep=exclude;
                        deepMode=false;
                        break;
                    }
                }
            }
        }
        return deepMode;
    }

    /**
     * Chooses a toggle count from the starting pair (included, has entries below): none when p is
     * already included with nothing below, one when neither holds, two when only entries below
     * exist, and three when both hold. Example: includes [/a/b/c] and p "/a/b" — the first toggle
     * removes /a/b/c and the second adds /a/b to includes.
     */
    public final void includePath(String p) {
        boolean deep=this.isIncludedPath(p);
        boolean hasChild=this.hasIncludedChildPath(p);
        // Skips the case where p is already included with no entries below, so calling this twice
        // in a row does not undo the first call.
        if(hasChild || !deep) {
            if(!hasChild && !deep) {
                this.toggleSelection(p);
            }
            else if(hasChild && !deep) {
                this.toggleSelection(p);
                this.toggleSelection(p);
            }
            else if(hasChild && deep) {
                this.toggleSelection(p);
                this.toggleSelection(p);
                this.toggleSelection(p);
            }
        }
    }

    /**
     * Does nothing when p is neither included nor has entries below, and applies one toggle in the
     * two mixed states.
     */
    public final void excludePath(String p) {
        boolean deep=this.isIncludedPath(p);
        boolean hasChild=this.hasIncludedChildPath(p);
        if(!hasChild && !deep) {
            return;
        }
        else if(!hasChild && deep) {
            this.toggleSelection(p);
        }
        else if(hasChild && !deep) {
            this.toggleSelection(p);
        }
        else if(hasChild && deep) {
            // After the first toggle the state is measured again; one more toggle runs only if
            // entries below p remain while p itself is now not included.
            this.toggleSelection(p);
            boolean deep2=this.isIncludedPath(p);
            boolean hasChild2=this.hasIncludedChildPath(p);
            if(hasChild2 && !deep2) {
                this.toggleSelection(p);
            }
        }
    }

    public final void toggleSelection(String p) {
        this.applyToggle(p);
    }

    /**
     * Edits the include and exclude lists according to p's current state, so its effect depends on
     * what the lists held before the call. It trims a trailing separator as isIncludedPath does,
     * then takes one of four branches keyed on (isIncluded, hasIncludedChild), each described
     * below.
     */
    private final void applyToggle(String p) {
        File f=new File(p);
        if(!(SystemInfo.isWindows && p.endsWith(":\\")) && !p.equals("\\\\") && !p.equals("/")) {
            if(p.endsWith("\\")) {
                p=p.substring(0, p.lastIndexOf("\\"));
            }
            if(p.endsWith("/")) {
                p=p.substring(0, p.lastIndexOf("/"));
            }
        }
        String find;
        // Under AppConfig.debugMode the comparisons against excludes, and the isUnderPath checks
        // in the third branch, use lower-cased text; the strings added to the lists keep p's
        // original case.
        if(AppConfig.debugMode) {
            find=p.toLowerCase();
        }
        else {
            find=p;
        }
        boolean deep=this.isIncluded(f);
        boolean hasChild=this.hasIncludedChild(f);
        // Neither included nor covering entries: if p matches an exclude that entry is removed,
        // otherwise p is added to includes. Only the first matching exclude is removed before
        // returning.
        if(!hasChild && !deep) {
            for(int i=0;i < this.excludes.size();i++) {
                String x=(String)this.excludes.get(i);
                if(AppConfig.debugMode) {
                    x=x.toLowerCase();
                }
                if(find.equals(x)) {
                    this.excludes.remove(i);
                    return;
                }
            }
            this.includes.add(p);
        }
        else if(!hasChild && deep) {
            int i=this.includes.indexOf(p);
            if(i != -1) {
                this.includes.remove(i);
            }
            else {
                this.excludes.add(p);
            }
        }
        else if(hasChild && !deep) {
            for(int i=0;i < this.includes.size();i++) {
                String x=(String)this.includes.get(i);
                if(this.isUnderPath(x, find) && x.length() >= find.length()) {
                    File xf=new File(x);
                    // The shared-parent exception mirrors the one in removeRedundantPaths.
                    if(f.equals(xf) || f.getParentFile() == null || xf.getParentFile() == null || !f.getParentFile().equals(xf.getParentFile())) {
                        this.includes.remove(i);
                        i--;
                    }
                }
            }
            for(int i=0;i < this.excludes.size();i++) {
                String x=(String)this.excludes.get(i);
                if(this.isUnderPath(x, find) && x.length() >= find.length()) {
                    File xf=new File(x);
                    if(f.equals(xf) || f.getParentFile() == null || xf.getParentFile() == null || !f.getParentFile().equals(xf.getParentFile())) {
                        this.excludes.remove(i);
                        i--;
                    }
                }
            }
            // The check runs again after the removals; if p still comes out included, an explicit
            // exclude is added so that p ends up deselected.
            if(this.isIncluded(f)) {
                this.excludes.add(p);
            }
        }
        else if(hasChild && deep) {
            // listFiles returns null for a non-directory or on an I/O error; the loop condition
            // then skips the children entirely.
            File[] files=f.listFiles();
            for(int i=0;files != null && i < files.length;i++) {
                String x=files[i].getPath();
                int j=this.excludes.indexOf(x);
                if(j != -1) {
                    this.excludes.remove(j);
                }
                else {
                    this.includes.add(x);
                }
            }
            // When p is its own deepest include, its entry is removed; when the selection comes
            // from an ancestor, or findIncludedParent returns "", an exclude for p is added
            // instead.
            String parentPath=this.findIncludedParent(p);
            if(parentPath.length() == p.length()) {
                this.includes.remove(p);
            }
            else {
                this.excludes.add(p);
            }
        }
    }

    /**
     * Returns the include entry that makes p included: p itself if it is listed exactly, otherwise
     * the longest include that ends on a path boundary within p, or "" when p is not included or
     * is included only through the rules. Example: includes [/home, /home/a] and p "/home/a/x"
     * give "/home/a".
     */
    private final String findIncludedParent(String p) {
        char sep=File.separatorChar;
        boolean deep=this.isIncludedPath(p);
        if(!deep) {
            return "";
        }
        String deepPath="";
        for(int i=0;i < this.includes.size();i++) {
            String include=(String)this.includes.get(i);
            if(p.equals(include)) {
                return include;
            }
            if(this.startsWithPath(p, include) && p.length() >= include.length() && deepPath.length() < include.length()) {
                if(p.length() == include.length()) {
                    deepPath=include;
                }
                else {
                    // The character right after the prefix must be the separator, so "/home/ab" is
                    // not treated as lying under "/home/a".
                    if(p.charAt(include.length()) == sep) {
                        deepPath=include;
                    }
                }
            }
        }
        return deepPath;
    }

    /**
     * Marker file in the set's IPC directory; only its location is computed here, nothing is
     * created.
     */
    public final File getRunningFile() {
        return new File(this.getBackupSetDir(), "running");
    }

    public final File getStopFile() {
        return new File(this.getBackupSetDir(), "stop");
    }

    /**
     * Resolves to configHome/ipc/BackupSet/folderName, the per-set directory that getRunningFile,
     * getStopFile and the getDestPath fallback all build on.
     */
    public final File getBackupSetDir() {
        File configHome=this.context.getConfigHome();
        File ipcDir=new File(configHome, "ipc");
        File backupSetIpcDir=new File(ipcDir, "BackupSet");
        return new File(backupSetIpcDir, this.folderName);
    }

    public final String toString() {
        return this.name;
    }

    // true if path equals start or lies below it as a whole path component
    private final boolean isUnderPath(String path, String start) {
        if(!this.startsWithPath(path, start)) {
            return false;
        }
        return path.length() == start.length() || start.endsWith(File.separator) || path.charAt(start.length()) == File.separatorChar;
    }

    // prefix test; on Windows ASCII letters compare case-insensitively
    private final boolean startsWithPath(String path, String start) {
        if(path == null || start == null) {
            return false;
        }
        if(start.length() > path.length()) {
            return false;
        }
        char[] chars2=path.toCharArray();
        char[] chars1=start.toCharArray();
        int len2=path.length();
        int len1=start.length();
        // Because start is no longer than path here, the loop compares every character of start.
        for(int i=0;i < len2 && i < len1;i++) {
            char c2=chars2[i];
            char c1=chars1[i];
            if(c2 != c1) {
                // A mismatch is forgiven only on Windows, and only when one character is an ASCII
                // capital (65 to 90) and the other is the same letter in lower case, 32 higher (97
                // to 122). Example: 'C' (67) against 'c' (99) passes, while 'C' against 'D' fails.
                if(!SystemInfo.isWindows || (c2 + 32 != c1 || 65 > c2 || c2 > 90 || 97 > c1 || c1 > 122)
                        && (c1 + 32 != c2 || 65 > c1 || c1 > 90 || 97 > c2 || c2 > 122)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Resolves to <destPath>/<folderName>.delta/obm-chksum.tmp, so it depends on getDestPath and
     * can trigger its fallback.
     */
    public final File getChecksumFile(String filePath) {
        String destPath=this.getDestPath();
        File destDir=new File(destPath);
        String path=this.folderName + ".delta" + File.separator + "obm-chksum.tmp";
        return new File(destDir, path);
    }

    /**
     * Resolves to <destPath>/<folderName>.delta/obm-delta.tmp in the same directory as the
     * checksum file.
     */
    public final File getDeltaFile(String filePath) {
        String destPath=this.getDestPath();
        File destDir=new File(destPath);
        String path=this.folderName + ".delta" + File.separator + "obm-delta.tmp";
        return new File(destDir, path);
    }

    public final RecurrenceRule getDayNames() {
        return this.dayNames;
    }

    public final WeeklySchedule getWeekdayNames() {
        return this.weekdayNames;
    }

    public final String getPeriod() {
        if(this.period != null && !"".equals(this.period)) {
            return this.period;
        }
        return "D";
    }

    public final void setPeriod(String p) {
        this.period = p;
    }

    /**
     * Precedence is: a non-empty day-of-month value first, then a non-empty weekday value, then
     * getPeriod (default "D"). Any exception during the lookup also falls back to getPeriod, so
     * this method does not throw. Example: a weekday value "W" and an empty day-of-month value
     * give "W".
     */
    public final String getTodayName() {
        try {
            String d=this.getWeekdayName();
            String s=this.getDayOfMonthName();
            if(!"".equals(d)) {
                if(!"".equals(s)) {
                    return s;
                }
                return d;
            }
            else {
                if(!"".equals(s)) {
                    return s;
                }
                else {
                    return this.getPeriod();
                }
            }
        }
        catch(Exception ex) {
            return this.getPeriod();
        }
    }

    private final String getDayOfMonthName() {
        Calendar calendar=Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH, so the lookup uses today's date in the default time
        // zone, from 1 to 31.
        int day=calendar.get(5);
        return this.getDayNames().getMonthValueIfMatches(day);
    }

    private final String getWeekdayName() {
        Calendar calendar=Calendar.getInstance();
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday;
        // subtracting one gives the index 0 to 6 passed to getValue.
        int day=calendar.get(7);
        return this.getWeekdayNames().getValue(day - 1);
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final long getLastRun() {
        return this.lastRun;
    }

    public final void setLastRun(long lastRun) {
        this.lastRun = lastRun;
    }

    public final long getLastSuccess() {
        return this.lastSuccess;
    }

    public final void setLastSuccess(long lastSuccess) {
        this.lastSuccess = lastSuccess;
    }

    public final long getLastFailure() {
        return this.lastFailure;
    }

    public final void setLastFailure(long lastFailure) {
        this.lastFailure = lastFailure;
    }

    public final int getRetryAttempts() {
        return this.retryAttempts;
    }

    public final void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    public final long getBackoffDelay() {
        return this.backoffDelay;
    }

    public final void setBackoffDelay(long backoffDelay) {
        this.backoffDelay = backoffDelay;
    }

    public final void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public final boolean isNotifications() {
        return this.notifications;
    }

    public final String getPlatformTag() {
        return this.platformTag;
    }
}
