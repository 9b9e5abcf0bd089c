/*
 * Reads a decrypted backup-set directory whose subfolders are job names, either timestamps or
 * "Current", and turns their entries into restore listings. listDirectories and listJobNames
 * enumerate those folders. collectFull and collectIncremental gather DeltaFile entries across jobs
 * for a whole-set or a point-in-time view, and fillRestoreList pages either view into ChecksumInfo
 * records. buildTree writes FileSetSnapshot entries into a DownloadSetHandler: addAllEntries
 * handles exactly named items, addDeltaEntries walks directories against include and exclude
 * lists, and addRestoreChain attaches the entries a delta file builds on. The comparators decide
 * every ordering, and with it which duplicate copy survives.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RestoreCatalog extends BackupFileListing
{
    private static final LanguageBundle messages;
    /**
     * Length of "Current" (7) and of a "yyyy-MM-dd-HH-mm-ss" stamp (19). These are used to cut the
     * label and timestamp off the end of selection strings.
     */
    private static final int currentLabelLength;
    private static final int timestampLength;
    ArrayList<StringTriple> entries;
    private DecryptEventDispatcher context;
    /**
     * Each comparator gets this catalog. newestFirst sorts entries within a job in collectFull;
     * jobOrder and sizeOrder sort the full and other lists in collectIncremental; nameOrder sorts
     * folder and job names; pathOrder sorts job names in collectFull; dateOrder and fileOrder sort
     * the final results.
     */
    private Comparator newestFirst;
    private Comparator jobOrder;
    private Comparator sizeOrder;
    private Comparator nameOrder;
    private Comparator dateOrder;
    private Comparator pathOrder;
    private Comparator fileOrder;
    
    static {
        messages = AppConfig.getResources();
        currentLabelLength = "Current".length();
        timestampLength = "yyyy-MM-dd-HH-mm-ss".length();
    }
    
    public RestoreCatalog(final AppConfig config, final DecryptSetLocation location, final DecryptEventDispatcher context) {
        super(config, location);
        this.entries = new ArrayList();
        this.newestFirst = new ReverseNameSorter(this);
        this.jobOrder = new EntryComparator(this);
        this.sizeOrder = new RecordComparator(this);
        this.nameOrder = new CaseInsensitiveComparator(this);
        this.dateOrder = new EntryNameComparator(this);
        this.pathOrder = new ReverseStringComparator(this);
        this.fileOrder = new ByNameComparator(this);
        this.context = context;
    }
    
    /**
     * Lists the job directory's folders as triples of display name, path and folder name. A
     * numerically named folder that matches a configured backup set's folder name gets that set's
     * name. A second pass adds every folder not yet listed under its own name, so non-numeric
     * folders also appear.
     */
    public final EntryList listBackupFiles() {
        final EntryList entries = new EntryList(100, 100);
        final ArrayList backupSets = this.config.getActiveProfile().getBackupSets();
        final File dirFile = new File(this.getJobDirectory());
        // listFiles returns null when the directory is missing or unreadable, and the loop then
        // throws NullPointerException.
        final File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; ++i) {
            try {
                // Parsing only tests that the name is a number; names such as "abc" throw and are
                // skipped in this pass.
                Long.parseLong(files[i].getName());
            }
            catch (Exception e) {
                continue;
            }
            // Every backup set is compared, so two sets sharing a folder name add that folder
            // twice.
            for (int j = 0; j < backupSets.size(); ++j) {
                if (files[i] != null) {
                    final BackupSet bset = (BackupSet) backupSets.get(j);
                    if (files[i].getName().equals(bset.getFolderName())) {
                        entries.addEntry(bset.getName(), files[i].getPath(), bset.getFolderName());
                    }
                }
            }
        }
        // Matches on the path stored as each triple's second element to find folders the first
        // pass missed.
        for (int i = 0; i < files.length; ++i) {
            boolean exclude = true;
            for (int j = 0; j < entries.size(); ++j) {
                final StringTriple entry = entries.getEntry(j);
                if (files[i].getPath().equals(entry.getSecond())) {
                    exclude = false;
                }
            }
            if (exclude) {
                entries.addEntry(files[i].getName(), files[i].getPath(), files[i].getName());
            }
        }
        return entries;
    }
    
    /**
     * Returns every child name of the backup root, files as well as folders, sorted with
     * nameOrder; listJobNames treats all of them as job names.
     */
    public final ItemList listDirectories() {
        final ItemList list = new ItemList(10, 100);
        final String backupRoot = this.getBackupRoot();
        final File f = new File(backupRoot);
        final File[] files = f.listFiles();
        for (int i = 0; i < files.length; ++i) {
            list.addItem(files[i].getName());
        }
        Collections.sort(list, this.nameOrder);
        return list;
    }
    
    /**
     * Opens the record file behind the location's storage file and creates the "ROOT" handler,
     * flushing it before any entry is written. It then fills the handler and syncs the file so the
     * written entries are persisted before the root is returned.
     */
    public final DownloadSetHandler buildTree(final DecryptEventDispatcher context) throws IOException {
        final RecordFile f = DownloadSetHandler.openTreeFromSnapshot(this.location.getStorageFile(), new FileSetSnapshot());
        final String type = this.location.getType();
        final DownloadSetHandler root = new DownloadSetHandler(f, "ROOT", context, type);
        root.flush();
        final String baseDir = this.getRestoreJob().getBaseDir();
        // Without a base directory the included paths name exact items, handled by addAllEntries.
        // With one, addDeltaEntries walks the tree from the top ("") as of that base point in
        // time.
        if (baseDir == null || "".equals(baseDir)) {
            this.addAllEntries(this.getRestoreJob().getIncludedPaths(), root);
        }
        else {
            this.addDeltaEntries("", this.getRestoreJob().getIncludedPaths(), this.getRestoreJob().getExcludedPaths(), root);
        }
        f.sync();
        return root;
    }
    
    /**
     * Fills target with one page of the listing and returns the size of the whole listing. An
     * empty ts gives the whole-set view from collectFull; otherwise the point-in-time view comes
     * from collectIncremental, where only entryType "ALL" adds full entries.
     */
    public final int fillRestoreList(final List target, final String filter, final String ts, final int startIndex, final int numEntries, final String entryType) {
        final Vector _new = new Vector(10, 100);
        final int count = 0;
        int size = 0;
        Collection files;
        if (ts == null || "".equals(ts)) {
            files = this.collectFull(filter);
            size = files.size();
        }
        else {
            files = this.collectIncremental(ts, filter, entryType);
            size = files.size();
        }
        int exclusions = 0;
        int inclusions = 0;
        final Iterator iterator = files.iterator();
        // With startIndex 20 and numEntries 10, the first 20 entries are skipped and the next 10
        // added, while a listing of 57 still returns 57. numEntries -1 takes everything after
        // startIndex.
        while (iterator.hasNext() && (inclusions < numEntries || numEntries == -1)) {
            final DeltaFile deltaFile = (DeltaFile) iterator.next();
            if (exclusions < startIndex) {
                ++exclusions;
            }
            else {
                final String existence = deltaFile.getKind();
                final boolean compressed = deltaFile.isCompressed();
                String date = deltaFile.getDate();
                // ChecksumInfo parses the date with Long.parseLong, so a missing date becomes "0",
                // read as the epoch start.
                if (date == null || "".equals(date)) {
                    date = "0";
                }
                final String clientName = this.getRestoreJob().getLocation();
                final String jobName = deltaFile.getLabel();
                final String fileName = deltaFile.getPath();
                final String value = String.valueOf(deltaFile.getSize());
                final String directoryId = deltaFile.getJobName();
                final String checksum = String.valueOf(deltaFile.getCrc());
                final String backupSetId = deltaFile.getTimestamp();
                final String volume = deltaFile.getVolume();
                final String mediaId = deltaFile.getMediaId();
                final String host = deltaFile.getHost();
                final String login = deltaFile.getLogin();
                final String bsetId = deltaFile.getBsetId();
                final String sourceJob = deltaFile.getSourceJob();
                final String options = deltaFile.getOptions();
                final String status = deltaFile.getStatus();
                final long extendedSize = deltaFile.getExtendedSize();
                // Arguments go by position to the constructor that parses size, date and CRC from
                // strings. The restore job's location fills the label slot and each DeltaFile's
                // label fills the path slot.
                target.add(new ChecksumInfo(clientName, jobName, fileName, value, date, directoryId, checksum, existence, compressed, backupSetId, volume, mediaId, host, login, bsetId, sourceJob, options, status, extendedSize));
                ++inclusions;
            }
        }
        return size;
    }
    
    public final DecryptSetLocation getRestoreJob() {
        return (DecryptSetLocation)this.location;
    }
    
    /**
     * Builds the point-in-time view as of ts under the filter path. The "Current" job is always
     * read; other jobs are read until the first whose name compares at or below ts, where the loop
     * ends. Within the jobs read, deleted entries and entries stamped later than ts are dropped.
     * Full entries go to one list and the rest to another.
     */
    private final Collection collectIncremental(final String ts, final String filter, final String fileType) {
        final Vector list = new Vector(10, 100);
        final ArrayList fileList = new ArrayList(512);
        final ArrayList jobNames = new ArrayList(128);
        final BackupDirectory tree = new BackupDirectory(new File(this.getBackupRoot()));
        final Collection jobs = this.listJobNames();
        Collections.sort((List)jobs, this.nameOrder);
        for (final String jobName : (Collection<String>) jobs) {
            if (!"Current".equals(jobName)) {
                if (jobName.compareTo(ts) <= 0) {
                    break;
                }
            }
            final List entries = tree.listEntries(jobName, filter);
            int i = 0;
            while (i < entries.size()) {
                final DeltaFile df = (DeltaFile)entries.get(i);
                if (df.isDeleted()) {
                    ++i;
                }
                else {
                    // This is string comparison, so the entry timestamp and ts must share one
                    // fixed-width format for the order to hold.
                    final String jtimestamp = df.getTimestamp();
                    if (jtimestamp.compareTo(ts) > 0) {
                        ++i;
                    }
                    else {
                        if (!jtimestamp.equals(jobName)) {
                            if (jtimestamp.compareTo(ts) > 0) {
                                ++i;
                                continue;
                            }
                        }
                        final String source = df.getSourceName();
                        if (df.isFull()) {
                            fileList.add(df);
                        }
                        else if ("".equals(source)) {
                            jobNames.add(df);
                        }
                        else {
                            jobNames.add(df);
                        }
                        ++i;
                    }
                }
            }
        }
        Collections.sort(fileList, this.jobOrder);
        Collections.sort(jobNames, this.sizeOrder);
        // After sorting, each map keeps one entry per key, and the last one in sort order wins.
        // Non-full entries are keyed by path, full entries by source name.
        final HashMap added = new HashMap(fileList.size());
        final HashMap extra = new HashMap(jobNames.size());
        for (int j = 0; j < jobNames.size(); ++j) {
            final DeltaFile df2 = (DeltaFile) jobNames.get(j);
            extra.put(df2.getPath(), df2);
        }
        // HashMap values come out in no defined order, which is why the combined list is sorted
        // with fileOrder at the end.
        list.addAll(extra.values());
        // Full entries are added only for "ALL"; any other type returns just the non-full entries.
        if ("ALL".equals(fileType)) {
            for (int j = 0; j < fileList.size(); ++j) {
                final DeltaFile df2 = (DeltaFile) fileList.get(j);
                final String date = df2.getTimestamp();
                if (date.compareTo(ts) <= 0) {
                    added.put(df2.getSourceName(), df2);
                }
            }
            list.addAll(added.values());
        }
        Collections.sort(list, this.fileOrder);
        return list;
    }
    
    /**
     * Builds the whole-set view under the dir filter across every job, skipping deleted entries.
     * Full entries are always added, so the same file can appear once per job. Other entries are
     * kept once per source name, or per path when the source name is empty. The first one met
     * wins, so pathOrder on jobs and newestFirst within a job decide which copy stays.
     */
    private final Collection collectFull(final String dir) {
        final BackupDirectory tree = new BackupDirectory(new File(this.getBackupRoot()));
        final HashMap included = new HashMap(64);
        final Vector result = new Vector(10, 100);
        final Collection jobNames = this.listJobNames();
        Collections.sort((List)jobNames, this.pathOrder);
        final Iterator iter = jobNames.iterator();
        while (iter.hasNext()) {
            final String jobName = (String) iter.next();
            final List entries = tree.listEntries(jobName, dir);
            Collections.sort(entries, this.newestFirst);
            for (int i = 0; i < entries.size(); ++i) {
                final DeltaFile df = (DeltaFile)entries.get(i);
                if (df.isDeleted()) {
                    continue;
                }
                if (df.isFull()) {
                    result.add(df);
                }
                else {
                    String name = df.getSourceName();
                    if ("".equals(name)) {
                        name = df.getPath();
                    }
                    if (included.get(name) != null) {
                        continue;
                    }
                    included.put(name, new Object());
                    result.add(df);
                }
            }
        }
        Collections.sort(result, this.dateOrder);
        return result;
    }
    
    /**
     * Recursively writes snapshot entries for the directory parent, using the point-in-time view
     * at the restore job's base directory with full entries included. An entry is kept when it
     * lies under a selection or leads down to one. A directory is written with its own entry
     * marked skipped and then walked with its path as the next parent. A file is written only when
     * it lies under a selection.
     */
    private final void addDeltaEntries(final String parent, final List include, final List exclude, final DownloadSetHandler root) throws IOException {
        final Collection listing = this.collectIncremental(this.getRestoreJob().getBaseDir(), parent, "ALL");
        final Iterator iter = listing.iterator();
        while (iter.hasNext()) {
            final DeltaFile df = (DeltaFile) iter.next();
            final boolean hasRestoreAncestor = this.hasRestoreAncestor(df, include, exclude);
            final boolean hasChild = this.hasChildInList(df, include, exclude);
            if (hasRestoreAncestor || hasChild) {
                final String path = df.getPath();
                final FileSetSnapshot efj = new FileSetSnapshot(df.getPath(), df.getDate(), df.getVolume(), df.getMediaId(), df.getHost(), df.getLogin(), df.getBsetId(), df.getSourceJob(), df.getOptions(), df.getStatus(), df.getExtendedSize(), df.getKind());
                if (df.isDirectory()) {
                    if (hasRestoreAncestor || hasChild) {
                        efj.addSkippedFile(df);
                        root.writeSnapshotEntry(efj);
                    }
                    this.addDeltaEntries(path, include, exclude, root);
                }
                else {
                    if (!hasRestoreAncestor) {
                        continue;
                    }
                    // A delta file is accepted only when the whole-set listing of the same
                    // directory also has its path. Otherwise an IOException naming the delta file,
                    // its job and its base job stops the whole tree build.
                    if (df.isDelta()) {
                        boolean found = false;
                        final Collection files = this.collectFull(parent);
                        final Iterator alliter = files.iterator();
                        while (alliter.hasNext()) {
                            final DeltaFile all = (DeltaFile) alliter.next();
                            if (all.getPath().equals(path)) {
                                found = true;
                                efj.addFile(df);
                                // addRestoreChain appends the entries this delta builds on to the
                                // same snapshot.
                                this.addRestoreChain(df, parent, efj);
                                break;
                            }
                        }
                        if (!found) {
                            throw new IOException(new StringBuffer().append("[StartRestore.listPIT]  Cannot find full backup for delta file. [Delta File] Path ='").append(df.getPath()).append("' Job='").append(df.getLabel()).append("'").append(" [Full Backup File] Job ='").append(df.getBaseJob()).append("'").toString());
                        }
                    }
                    else {
                        efj.addFile(df);
                    }
                    // A snapshot with no files is not written.
                    if (efj.getEntryCount() != 0) {
                        root.writeSnapshotEntry(efj);
                    }
                }
            }
        }
    }
    
    /**
     * Handles selections that name exact items. Each string is cut into path, timestamp, label and
     * kind. The whole-set listing of the path's parent folder is then searched for the entry with
     * that path, kind, timestamp and label. Kind "T" entries are written marked skipped, delta
     * entries get their chain through addRestoreChain, and the rest are added as plain files.
     */
    private final void addAllEntries(final List results, final DownloadSetHandler root) throws IOException {
        for (int i = 0; i < results.size(); ++i) {
            // Each entry is a path followed by the job timestamp, the job label and a one-character kind
            final String filter = (String) results.get(i);
            final String type = filter.substring(filter.length() - 1);
            final String dirname = filter.substring(0, filter.length() - 1);
            String parent = null;
            String label = null;
            String timestamp = null;
            if (dirname.endsWith("Current")) {
                // A "Current" selection whose dirname is 40 characters gives a 14-character path,
                // the timestamp from index 14 to 33 and label "Current". Any other 50-character
                // dirname gives a 12-character path, the timestamp from 12 to 31 and the last 19
                // characters as label. Strings too short for these cuts throw
                // StringIndexOutOfBoundsException.
                parent = dirname.substring(0, dirname.length() - RestoreCatalog.currentLabelLength - RestoreCatalog.timestampLength);
                label = "Current";
                timestamp = dirname.substring(parent.length(), dirname.length() - RestoreCatalog.currentLabelLength);
            }
            else {
                parent = dirname.substring(0, dirname.length() - RestoreCatalog.timestampLength - RestoreCatalog.timestampLength);
                label = dirname.substring(dirname.length() - RestoreCatalog.timestampLength);
                timestamp = dirname.substring(parent.length(), dirname.length() - RestoreCatalog.timestampLength);
            }
            final Collection files = this.collectFull(FileUtil.getParentPath(parent));
            for (final DeltaFile df : (Collection<DeltaFile>) files) {
                if (df.getKind().equals(type)) {
                    if (!df.getPath().equals(parent)) {
                        continue;
                    }
                    if (!timestamp.equals(df.getTimestamp())) {
                        continue;
                    }
                    if (!label.equals(df.getLabel())) {
                        continue;
                    }
                    final FileSetSnapshot efj = new FileSetSnapshot(df.getPath(), df.getDate(), df.getVolume(), df.getMediaId(), df.getHost(), df.getLogin(), df.getBsetId(), df.getSourceJob(), df.getOptions(), df.getStatus(), df.getExtendedSize(), df.getKind());
                    if ("T".equals(df.getKind())) {
                        efj.addSkippedFile(df);
                        root.writeSnapshotEntry(efj);
                    }
                    else if (df.isDelta()) {
                        final boolean found = true;
                        efj.addFile(df);
                        this.addRestoreChain(df, df.getBaseDir(), efj);
                        if (!found) {
                            throw new IOException(new StringBuffer().append("[StartRestore.listALL]  Cannot find full backup for delta file. [Delta File] Path ='").append(df.getPath()).append("' Job='").append(df.getLabel()).append("'").append(" [Full Backup File] Job ='").append(df.getBaseJob()).append("'").toString());
                        }
                    }
                    else {
                        efj.addFile(df);
                    }
                    if (efj.getEntryCount() == 0) {
                        continue;
                    }
                    root.writeSnapshotEntry(efj);
                }
            }
        }
    }
    
    /**
     * Tells whether df lies at or under a selected path, letting the deepest matching selection
     * decide. Each selection string drops its kind character, then its "Current" or 19-character
     * label, then its 19-character timestamp, leaving the path. Includes are checked first, then
     * excludes, and a path replaces the current match only when it is longer. Example: include
     * "/a" with exclude "/a/b" gives true for "/a/c" and false for "/a/b/c".
     */
    private final boolean hasRestoreAncestor(final DeltaFile df, final List include, final List exclude) {
        boolean found = false;
        final String path = df.getPath();
        String match = "";
        int i = 0;
        while (i < include.size()) {
            final String dirname = (String) include.get(i);
            final String dirvalue = dirname.substring(0, dirname.length() - 1);
            String value = null;
            if (dirvalue.endsWith("Current")) {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.currentLabelLength);
            }
            else {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.timestampLength);
            }
            final String job = value.substring(0, value.length() - RestoreCatalog.timestampLength);
            // An include with an empty path selects everything without setting a match length, so
            // any non-empty exclude that matches still overrides it. An exclude with an empty path
            // never applies, since match.length() < 0 is never true.
            if ("".equals(job)) {
                found = true;
            }
            if (path.startsWith(job)) {
                if (path.length() >= job.length()) {
                    if (match.length() < job.length()) {
                        // Requires job to equal the path itself or one of the parents returned by
                        // FileUtil.getParentPath, which the startsWith test alone does not ensure.
                        for (String ppath = path; ppath != null; ppath = FileUtil.getParentPath(ppath)) {
                            if (ppath.equals(job)) {
                                match = job;
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
            ++i;
        }
        for (int j = 0; j < exclude.size(); ++j) {
            final String dirname = (String) exclude.get(j);
            final String dirvalue = dirname.substring(0, dirname.length() - 1);
            String value = null;
            if (dirvalue.endsWith("Current")) {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.currentLabelLength);
            }
            else {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.timestampLength);
            }
            final String job = value.substring(0, value.length() - RestoreCatalog.timestampLength);
            if (path.startsWith(job)) {
                if (path.length() >= job.length()) {
                    if (match.length() < job.length()) {
                        for (String ppath = path; ppath != null; ppath = FileUtil.getParentPath(ppath)) {
                            if (ppath.equals(job)) {
                                match = job;
                                found = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }
    
    /**
     * Tells whether some path in either list lies strictly below df's path, found by walking up
     * from that path with FileUtil.getParentPath. addDeltaEntries uses this to keep directories
     * that lead down to a selection.
     */
    private final boolean hasChildInList(final DeltaFile df, final List include, final List exclude) {
        boolean found = false;
        final String path = df.getPath();
        for (int i = 0; i < include.size(); ++i) {
            final String dirname = (String) include.get(i);
            final String dirvalue = dirname.substring(0, dirname.length() - 1);
            String value = null;
            if (dirvalue.endsWith("Current")) {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.currentLabelLength);
            }
            else {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.timestampLength);
            }
            final String job = value.substring(0, value.length() - RestoreCatalog.timestampLength);
            if (job.startsWith(path)) {
                if (job.length() > path.length()) {
                    for (String ppath = job; ppath != null; ppath = FileUtil.getParentPath(ppath)) {
                        if (ppath.equals(path)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < exclude.size(); ++i) {
            final String dirname = (String) exclude.get(i);
            final String dirvalue = dirname.substring(0, dirname.length() - 1);
            String value = null;
            if (dirvalue.endsWith("Current")) {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.currentLabelLength);
            }
            else {
                value = dirvalue.substring(0, dirvalue.length() - RestoreCatalog.timestampLength);
            }
            final String job = value.substring(0, value.length() - RestoreCatalog.timestampLength);
            if (job.startsWith(path)) {
                if (job.length() > path.length()) {
                    for (String ppath = job; ppath != null; ppath = FileUtil.getParentPath(ppath)) {
                        if (ppath.equals(path)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }
    
    /**
     * Copies the names from listDirectories into a new Vector, which callers then sort.
     */
    private final Collection listJobNames() {
        final Collection list = new Vector(100, 100);
        final ItemList output = this.listDirectories();
        for (int i = 0; i < output.size(); ++i) {
            final StringWrapper item = output.getItem(i);
            list.add(item.getValue());
        }
        return list;
    }
    
    private final String getBackupRoot() {
        return this.getRestoreJob().getDecryptSetPath();
    }
    
    /**
     * Joins the backup root and the restore job's location with the platform separator.
     */
    private final String getJobDirectory() {
        return new StringBuffer().append(this.getBackupRoot()).append(File.separator).append(this.getRestoreJob().getLocation()).toString();
    }
    
    /**
     * Recursively adds every entry in the listing of dir, as of df's base job, that has df's path.
     * When an added entry is a root entry, the scan at this level ends; otherwise that entry's own
     * chain is followed before the scan continues.
     */
    private final void addRestoreChain(final DeltaFile df, final String dir, final FileSetSnapshot efj) {
        final Collection all = this.collectIncremental(df.getBaseJob(), dir, "ALL");
        final Iterator iter = all.iterator();
        while (iter.hasNext()) {
            final DeltaFile next = (DeltaFile) iter.next();
            if (next.getPath().equals(df.getPath())) {
                efj.addFile(next);
                if (next.isRootEntry()) {
                    break;
                }
                this.addRestoreChain(next, dir, efj);
            }
        }
    }
}
