package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

class BackupSetFileSystem {
    private final static String ctrlMarker = (new StringBuffer(1)).append('\u0007').toString();
    private final static String ctrlMarkerCopy = ctrlMarker;
    private final static String pathSeparator = File.separator;

    private boolean stopped = false;
    private BackupFileIndexCache worker;
    private File baseDir;
    private Thread workerThread;
    private boolean cancelled = false;
    private long bytesWritten = 0;

    public BackupSetFileSystem(String root, String backupSetId) {
      this(resolveFile(root,backupSetId), 10);
    }

    public BackupSetFileSystem(File baseDir, int maxThumbs) {
      this.baseDir = baseDir;
      this.worker = new BackupFileIndexCache(this, maxThumbs);
      workerThread = new Thread(worker, "[Thread][BackupSetFileSystem]" + "[" + baseDir + "]");
      workerThread.start();
    }

    public static final File getFilesDir(String root) {
      return new File(root, "files");
    }

    public static final File resolveFile(String root, String path) {
      File filesDir = BackupSetFileSystem.getFilesDir(root);

      return new File(filesDir, path);
    }

    public final void shutdown() {
      this.worker.stop();
    }

    public final void writeIndexEntry(String backupSetId, String parentId, String versionId,
        String owner, String machineId, long versionTime) throws IOException {
      if (parentId == null) {
        return;
      }

      String grandParentId = FileUtil.getParentPath(parentId);
      BackupFileIndex2 index = acquireHandle(backupSetId, grandParentId);

      try {
        if (index.containsEntry(parentId, "T", versionId)) {
          return;
        }

        if (grandParentId == null) {
          index.addEntry(new DeltaFile("T", versionId, parentId, "", 0L, "", true, "", 1536L, 0L,
              owner, machineId, versionTime, ""));
        } else {
          writeIndexEntry(backupSetId, grandParentId, versionId, owner, machineId, versionTime);

          index.addEntry(new DeltaFile("T", versionId, parentId, "", -1L, "",
              true, "", 0L, 0L, owner, machineId, versionTime, ""));
        }
      } finally {
        if ((!index.isReadOnly()) && (grandParentId != null)) {
          writeIndexEntry(backupSetId, grandParentId, "Current", owner, machineId, versionTime);

          index.setReadOnly(true);
        }

        releaseHandle(index);
      }
    }

    public final void receiveBackupFile(String backupSetId, String backupPath, DeltaFile f,
        TransferStream tin, BackupSetEvent bslv, LanguageBundle res) throws IOException {
        cancelled = false;
      EventCleanupListener actionListener = new EventCleanupListener(this);
      bslv.addListener(actionListener);

      try {
          String parentPath = FileUtil.getParentPath(backupPath);

          BackupFileIndex2 index = acquireHandle(backupSetId, parentPath);
        long total = 0L;
        try {
            writeIndexEntry(backupSetId, parentPath, f.getVersionId(), f.getOwner(), f.getMachineId(), f.getVersionTime());

          index.addEntry(f);

          File destFile = f.getFile();
            if (destFile == null || f.isDirectory())
              return;

          File parentFile = destFile.getParentFile();
          if ((parentFile != null) && (!FileUtil.exists(parentFile))) {
            FileUtil.makeDirectories(parentFile);
          }

          FileOutputStream fos = null;
          BufferedOutputStream bos = null;

          long updateThreshold = f.getSize() / 100L;
          long bytesSinceUpdate = 0L;

          fos = new FileOutputStream(destFile);
          bos = new BufferedOutputStream(fos, 8192);
          try {
            byte[] headerBuf = f.getHeaderBytes();

            bos.write(headerBuf);

            total = headerBuf.length;

            bytesWritten += headerBuf.length;

            byte[] buf = new byte[8192];
            int bytesRead = 0;

            bslv.fireShowLocalPercentStatusEvent(new Float(0.0F));

            if (("F".equals(f.getType())) || ("C".equals(f.getType()))) {

            	while ((!cancelled) && (-1 != (bytesRead = tin.read(buf)))) {
                bos.write(buf, 0, bytesRead);

                total += bytesRead;
                bytesWritten += bytesRead;
                bytesSinceUpdate += bytesRead;

                // report progress on the first block, then every 1% of the size or 512 KB
                if ((total == bytesRead) || (bytesSinceUpdate >= updateThreshold) || (
                    bytesSinceUpdate >= 524288L)) {
                  bytesSinceUpdate = 0L;

                  bslv.fireShowLocalPercentStatusEvent(new Float(tin.getProgress()));

                  bslv.fireShowLocalCurrentStatus(res.formatMessage("BS_LOCAL_CURRENT_STATUS", backupPath,
                      DataUtils.formatSizeAuto(total), Long.toString(total)));

                  bslv.fireShowLocalTotalStatusEvent(res.formatShortMessage("BS_LOCAL_TOTAL_STATUS",
                      DataUtils.formatSizeAuto(bytesWritten), Long.toString(bytesWritten)));
                }
              }
            }
          } finally {
            bos.close();
          }

          if (cancelled) {
            FileUtil.deleteFile(destFile);
            return;
          }

          if (tin != null) {
            f.setLength(tin.getLength());
          }

          f.setCompleted(true);
          f.setStoredSize(total);
          f.finish();

          index.setDirty(true);
        } finally {
          releaseHandle(index);
        }
      } finally {
        bslv.removeListener(actionListener);
      }
    }

    private final BackupFileIndex2 acquireHandle(String backupSetId, String parentId)
        throws IOException {
      BackupFileIndex2 result = this.worker.getIndex(backupSetId, parentId);

      return result;
    }

    private final void releaseHandle(BackupFileIndex2 index) {
      this.worker.releaseIndex(index);
    }

    private final String formatHexPath(String id) {
      StringBuffer result = new StringBuffer(32);
      long hex = crc32Of(id);
      long b1 = hex >> 24 & 0xFF;
      long b2 = hex >> 16 & 0xFF;
      long b3 = hex >> 8 & 0xFF;
      long b4 = hex & 0xFF;

      result.append("0x");
      if (b1 < 16L) {
        result.append("0");
      }
      result.append(Long.toHexString(b1));

      result.append(pathSeparator);
      result.append("0x");

      if (b2 < 16L) {
        result.append("0");
      }
      result.append(Long.toHexString(b2));

      result.append(pathSeparator);
      result.append("0x");

      if (b3 < 16L) {
        result.append("0");
      }
      result.append(Long.toHexString(b3));

      result.append(pathSeparator);
      result.append("0x");

      if (b4 < 16L) {
        result.append("0");
      }
      result.append(Long.toHexString(b4));

      return result.toString();
    }

    private final String buildFileName(String backupPath, String type, String owner) {
      if (("D".equals(type)) || ("I".equals(type))) {
        return (new StringBuffer()).append(Long.toString(crc32Of(backupPath))).append(".del").toString();
      }

      if ("C".equals(type)) {
        return (new StringBuffer()).append(Long.toString(crc32Of(backupPath))).append(".chk").toString();
      }

      return Long.toString(crc32Of(backupPath));

    }

    private final long crc32Of(String id) {
      if ((id == null) || ("".equals(id))) {
        return -1L;
      }

      CRC32 result = new CRC32();
      try
      {
        result.update(id.getBytes("UTF8"));
      } catch (UnsupportedEncodingException e) {
      }
      return result.getValue();
    }

    public final void writeBackupFile(String backupSetId, String entryId, DeltaFile f,
        BackupSetEvent bslv, LanguageBundle res) throws IOException {
            cancelled = false;
          String parentPath = FileUtil.getParentPath(entryId);

          BackupFileIndex2 index = acquireHandle(backupSetId, parentPath);

        long total = 0L;
        try {
            writeIndexEntry(backupSetId, parentPath, f.getVersionId(), f.getOwner(), f.getMachineId(), f.getVersionTime());

          index.addEntry(f);

          File destFile = f.getFile();
          if (destFile == null)
            return;

          File parentFile = destFile.getParentFile();
          if ((parentFile != null) && (!FileUtil.exists(parentFile))) {
            FileUtil.makeDirectories(parentFile);
          }

          FileOutputStream fos = null;
          BufferedOutputStream bos = null;
          fos = new FileOutputStream(destFile);
          bos = new BufferedOutputStream(fos, 8192);
          try {
            byte[] headerBuf = f.getHeaderBytes();

            bos.write(headerBuf);

            total = headerBuf.length;

            bytesWritten += headerBuf.length;

          } finally {
            bos.close();
          }

          if (cancelled) {
            FileUtil.deleteFile(destFile);
            return;
          }

          f.setCompleted(true);
          f.setStoredSize(total);
          f.finish();

          index.setDirty(true);
        } finally {
          releaseHandle(index);
        }
    }

    static final String buildFileNameOf(BackupSetFileSystem fileSystem, String backupPath, String type, String owner)
    {
      return fileSystem.buildFileName(backupPath, type, owner);
    }

    static final String formatHexPathOf(BackupSetFileSystem fileSystem, String id)
    {
      return fileSystem.formatHexPath(id);
    }

    static final File getBaseDirOf(BackupSetFileSystem fileSystem)
    {
      return fileSystem.baseDir;
    }
  }
