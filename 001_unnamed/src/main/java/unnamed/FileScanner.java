/*
 * Walks local directory trees and reconciles them with the remote listing held by a SendHandler:
 * new or changed files are sent and remote entries without a local counterpart are deleted. scan
 * connects the handler, runs onStart and scanRoots, then always runs onFinish and closes the
 * handler. scanRoots cuts each include path to its root, walks each root once through
 * scanDirectory and, on Windows or NetWare, deletes remote roots no include reached. The include,
 * exclude and filter lists decide which children are walked and which remote paths may be deleted.
 * cancel makes the walk throw SetupException at its next check.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

abstract class FileScanner implements DebugSettings {
  protected AbstractBackupSetting provider;
  protected LogDispatcher settings;
  protected FileSystem queue;
  private SendHandler recorder;
  private Thread worker;
  private boolean finished = false;
  private boolean completed = false;
  /**
   * Checked before each directory, each child and each leftover remote entry.
   */
  private boolean cancelled = false;
  /**
   * The three lists are iterated without null checks, so each setter must run before scan.
   */
  private Collection includes;
  private Collection excludes;
  private Collection filters;

  /**
   * Asked for each local file with an active remote entry of the same name, before the
   * time-and-size test; true leaves the file unsent. remoteLength is the remote entry's endTime.
   */
  protected abstract boolean shouldSkipFile(String path, long lastModified, long length, long remoteLength);

  public FileScanner(AbstractBackupSetting provider, LogDispatcher settings) {
    this.provider = provider;
    this.settings = settings;
    this.recorder = new SendHandler(provider, settings);
    this.queue = provider.getConfig().getOptions();
  }

  /**
   * Flags are reset so the scanner can run again; finished is set only by a run that did not
   * throw.
   */
  public final void scan() throws IOException {
    this.cancelled = false;
    this.completed = false;
    this.worker = Thread.currentThread();
    this.recorder.connect();

    try {
      try {
        this.onStart();
        this.scanRoots();
        this.completed = true;
      } finally {
        this.onFinish();
      }
    } finally {
      this.recorder.close();
    }

    this.finished = true;
  }

  protected void scanRoots() throws IOException {
    HashSet iProcessed = new HashSet();

    int iShareIdx1;
    int iDriveIdx1;
    Iterator itPaths = this.includes.iterator();

    // reduce each included path to its share, drive or filesystem root
    while(itPaths.hasNext()) {
      String sPath = (String)itPaths.next();
      // Example: \\srv\data\docs has separators at 5 and 10, so it is cut to \\srv\data; a path
      // with no separator after the share name is skipped.
      if(sPath.startsWith("\\\\")) {
        iShareIdx1 = sPath.indexOf("\\", 2);
        if(iShareIdx1 == -1) {
          continue;
        }

        iDriveIdx1 = sPath.indexOf("\\", iShareIdx1 + 1);
        if(iDriveIdx1 == -1) {
          continue;
        }

        if(DebugSettings.debugEnabled) {
          System.out.println("sPath: " + sPath);
          System.out.println("sPath: " + sPath.length() + " iShareIdx1 " + iDriveIdx1);
        }

        try {
          sPath = sPath.substring(0, iDriveIdx1);
        } catch(Exception ex) {
          if(DebugSettings.debugEnabled) {
            String e = "iShareIdx=" + iDriveIdx1 + "length=" + sPath.length() + "error:" + ex.getMessage();
            System.out.println(e);
            throw new IOException(e);
          }
        }

        if(DebugSettings.debugEnabled) {
          System.out.println("sPath: " + sPath);
          System.out.println("sPath: " + sPath.length() + " iShareIdx2 " + iDriveIdx1);
        }
      } else {
        // Example: C:\docs has :\ at index 1 and is cut to C:\; a path starting with / becomes /,
        // and other paths stay whole.
        iShareIdx1 = sPath.indexOf(":\\");
        if(iShareIdx1 != -1) {
          if(DebugSettings.debugEnabled) {
            System.out.println("sPath: " + sPath);
            System.out.println("sPath: " + sPath.length() + " iDriveIdx1 " + iShareIdx1 + 2);
          }

          try {
            sPath = sPath.substring(0, iShareIdx1 + 2);
          } catch(Exception ex) {
            String sError = "iDividIdx-2=" + iShareIdx1 + "length=" + sPath.length() + "error:" + ex.getMessage();
            if(DebugSettings.debugEnabled) {
              System.out.println(sError);
            }

            throw new IOException(sError);
          }

          if(DebugSettings.debugEnabled) {
            System.out.println("sPath: " + sPath);
            System.out.println("sPath length: " + sPath.length() + " iDriveIdx2 " + iShareIdx1 + 2);
          }
        } else if(sPath.charAt(0) == 47) {
          sPath = "/";
        }
      }

      // Roots are uppercased before the duplicate check, so C:\ and c:\ are walked once, and the
      // uppercased form is the path handed on.
      String sUpper = sPath.toUpperCase();
      if(iProcessed.contains(sUpper)) {
        continue;
      }

      iProcessed.add(sUpper);
      this.scanPath(sUpper);
    }

    if(SystemInfo.isWindows || SystemInfo.isNetWare) {
      FileRecord fRoot = new FileRecord(new Vector(4, 4), "", false, 0L, 0L, 0L, false);
      this.recorder.listRemoteFiles("", fRoot);
      Collection lRoots = fRoot != null?fRoot.group:new Vector(1);
      Iterator itRoots = lRoots.iterator();
      label70:
      while(itRoots.hasNext()) {
        FileRecord fDrive = (FileRecord)itRoots.next();
        String sDrive = XmlTreeHandler.decodeName(fDrive.name) + "\\";
        // An entry whose decoded name is a single backslash groups shares by host; its shares are
        // handled here and it is never deleted itself.
        if("\\\\".equals(sDrive)) {
          Iterator itHosts = fDrive.group.iterator();

          while(itHosts.hasNext()) {
            FileRecord fHost = (FileRecord)itHosts.next();
            Iterator itShares = fHost.group.iterator();

            while(itShares.hasNext()) {
              FileRecord fShare = (FileRecord)itShares.next();
              String sName = XmlTreeHandler.decodeName(fShare.name);
              // Meeting a locally scanned share leaves the whole group, so its later shares under
              // any host are not deleted.
              if(iProcessed.contains(sName.toUpperCase())) {
                continue label70;
              }

              // The exclusion and filter checks here receive the group name, not the share name.
              if(!this.isExcluded(sDrive) && !this.isUnderFilter(sDrive)) {
                this.recorder.deleteRemoteFile(sName);
              }
            }
          }
          continue;
        }

        if(iProcessed.contains(sDrive.toUpperCase()) || this.isExcluded(sDrive) || this.isUnderFilter(sDrive)) {
          continue;
        }

        this.recorder.deleteRemoteFile(sDrive);
      }
    }

  }

  public final SendHandler getRecorder() {
    return this.recorder;
  }

  public final void cancel() {
    this.cancelled = true;
    this.recorder.abort();
    if(this.worker != null) {
      this.worker.interrupt();
    }

  }

  protected void onStart() throws IOException {
  }

  protected void onFinish() {
  }

  /**
   * The empty record named after the root makes scanDirectory list the root remotely instead of
   * creating it.
   */
  protected final void scanPath(String sPath) throws IOException {
    this.scanDirectory(sPath, new FileRecord(new Vector(64, 64), sPath, false, 0L, 0L, 0L, false));
  }

  /**
   * A null fRemote means the directory is unknown remotely and is created; a record marked deleted
   * is not listed again. A local directory that no longer exists gets nothing sent or deleted.
   */
  protected final void scanDirectory(String sPath, FileRecord fRemote) throws IOException {
    if(this.cancelled) {
      throw new SetupException("Interrupted!");
    } else {
      File fLocal = new File(sPath);
      if(fLocal != null && fLocal.exists()) {
        File[] xLocal = fLocal.listFiles();
        if(fRemote == null) {
          this.recorder.createRemoteDir(sPath, fLocal.lastModified());
        } else if(!fRemote.deleted) {
          this.recorder.listRemoteFiles(fLocal.getPath(), fRemote);
        }

        // Matched entries are removed from this list, so the final loop deletes only what is left.
        Collection lRemote = fRemote != null?fRemote.group:new Vector(1);

        label151:
        for(int i = 0; xLocal != null && i < xLocal.length; ++i) {
          if(this.cancelled) {
            throw new SetupException("Interrupted!");
          }

          File fChild = xLocal[i];
          // A child is walked only when isIncluded is false and no filter covers it: it is an
          // ancestor of a listed path, or its deepest listed ancestor is an include.
          boolean bIncluded = this.isIncluded(fChild.getPath());
          boolean bFiltered = this.isUnderFilter(fChild.getPath());
          if(!bIncluded && !bFiltered) {
            if(fChild.isDirectory()) {
              String sChildPath = fChild.getPath();
              // Directories are looked up and matched by full path; a null record makes the
              // recursive call create the directory remotely.
              FileRecord fCompare = fRemote == null?null:fRemote.findByName(sChildPath);
              this.scanDirectory(fChild.getPath(), fCompare);
              Iterator itRemote = lRemote.iterator();

              FileRecord fMatch;
              do {
                if(!itRemote.hasNext() || this.cancelled) {
                  continue label151;
                }

                fMatch = (FileRecord)itRemote.next();
              } while(!sChildPath.equals(fMatch.name));

              // The matching entry leaves the leftover list only when inactive.
              if(!fMatch.active) {
                itRemote.remove();
              }
              continue;
            }

            Iterator itRemote = lRemote.iterator();

            while(true) {
              if(!itRemote.hasNext()) {
                // no remote counterpart: the file is new
                this.recorder.sendFile(fChild.getPath());
                break;
              }

              if(this.cancelled) {
                throw new SetupException("Interrupted!");
              }

              FileRecord iCompare = (FileRecord)itRemote.next();
              // Files are matched by leaf name.
              if(!fChild.getName().equals(iCompare.name)) {
                continue;
              }

              try {
                if(!iCompare.active) {
                  break;
                }

                long diff = Math.abs(fChild.lastModified() - iCompare.startTime);
                if(this.shouldSkipFile(fChild.getAbsolutePath(), fChild.lastModified(), fChild.length(), iCompare.endTime)) {
                  break;
                }

                // Example: local 10,000,400 ms against remote 10,000,000 gives diff 400, so with
                // equal sizes the file is not sent; a diff over 1000 or any size change sends it.
                if(diff <= 1000L && fChild.length() == iCompare.endTime) {
                  break;
                }

                this.recorder.sendFile(fChild.getPath());
              } finally {
                // Each matched entry is removed whether sent or not, so the leftover loop does not
                // delete it.
                itRemote.remove();
              }
              break;
            }
          }
        }

        // whatever remains remotely has no local counterpart any more
        Iterator itLeft = lRemote.iterator();

        while(itLeft.hasNext()) {
          if(this.cancelled) {
            throw new SetupException("Interrupted!");
          }

          FileRecord fLeft = (FileRecord)itLeft.next();
          String sRemotePath;
          // An inactive entry's name is used as a full path; an active entry's name is joined to
          // sPath, adding a separator only when sPath does not already end in one.
          if(!fLeft.active) {
            sRemotePath = fLeft.name;
          } else {
            StringBuffer sbPath = new StringBuffer(256);
            int iLen = sPath.length();
            sbPath.append(sPath);
            char sep = FileUtil.getPathSeparator(sPath);
            if(iLen > 0 && sPath.charAt(iLen - 1) != sep) {
              sbPath.append(sep);
            }

            sbPath.append(fLeft.name);
            sRemotePath = sbPath.toString();
          }

          if(!this.isExcluded(sRemotePath) && !this.isUnderFilter(sRemotePath)) {
            this.recorder.deleteRemoteFile(sRemotePath);
          }
        }
      }
    }
  }

  protected final void setIncludes(Collection srcList) {
    this.includes = srcList;
  }

  protected final void setExcludes(Collection srcList) {
    this.excludes = srcList;
  }

  protected final void setFilters(Collection srcList) {
    this.filters = srcList;
  }

  public final String getRootName() {
    return SendHandler.getSession(this.recorder).getComment();
  }

  /**
   * Reads the filter list: true when path is a leading part of some filter entry, so filter
   * C:\data\tmp makes both C:\data and C:\ count.
   */
  private final boolean isExcluded(String path) {
    Iterator itFilters = this.filters.iterator();

    String sFilter;
    do {
      if(!itFilters.hasNext()) {
        return false;
      }

      sFilter = (String)itFilters.next();
    } while(!isPathPrefix(sFilter, path));

    return true;
  }

  /**
   * The string test only picks candidates and the parent walk confirms them, so filter C:\dat does
   * not cover C:\data\x.
   */
  private final boolean isUnderFilter(String path) {
    File fPath = new File(path);
    Iterator itFilters = this.filters.iterator();

    while(itFilters.hasNext()) {
      String sFilter = (String)itFilters.next();
      if(!isPathPrefix(path, sFilter) || path.length() < sFilter.length()) {
        continue;
      }

      File fFilter = new File(sFilter);

      for(File trav = fPath; trav != null; trav = trav.getParentFile()) {
        if(trav.equals(fFilter)) {
          return true;
        }
      }
    }

    return false;
  }

  private final boolean isIncluded(String path) {
    return !this.isParentOfListed(path) && !this.isListedAncestor(path);
  }

  /**
   * True when path is a proper ancestor of an include or exclude entry; include C:\data\docs makes
   * C:\data and C:\ count.
   */
  private final boolean isParentOfListed(String path) {
    File fPath = new File(path);
    Iterator fContainer = this.includes.iterator();

    String fCompare;
    while(fContainer.hasNext()) {
      fCompare = (String)fContainer.next();
      if(isPathPrefix(fCompare, path) && fCompare.length() > path.length()) {
        for(File trav = new File(fCompare); trav != null; trav = trav.getParentFile()) {
          if(trav.equals(fPath)) {
            return true;
          }
        }
      }
    }

    fContainer = this.excludes.iterator();

    while(fContainer.hasNext()) {
      fCompare = (String)fContainer.next();
      if(isPathPrefix(fCompare, path) && fCompare.length() > path.length()) {
        for(File trav = new File(fCompare); trav != null; trav = trav.getParentFile()) {
          if(trav.equals(fPath)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Finds the deepest include or exclude entry equal to or containing path and reports whether it
   * is an include. An exclude replaces the best match only when strictly longer, so it loses a
   * tie. Example: include C:\data and exclude C:\data\tmp give true for C:\data\a and false for
   * C:\data\tmp\x.
   */
  private final boolean isListedAncestor(String path) {
    File fPath = new File(path);
    String sBest = "";
    boolean bInclude = false;
    Iterator itPaths = this.includes.iterator();

    String sCompare;
    while(itPaths.hasNext()) {
      sCompare = (String)itPaths.next();
      if(isPathPrefix(path, sCompare) && path.length() >= sCompare.length() && sBest.length() < sCompare.length()) {
        File fCompare = new File(sCompare);

        for(File trav = fPath; trav != null; trav = trav.getParentFile()) {
          if(trav.equals(fCompare)) {
            sBest = sCompare;
            bInclude = true;
            break;
          }
        }
      }
    }

    itPaths = this.excludes.iterator();

    while(itPaths.hasNext()) {
      sCompare = (String)itPaths.next();
      if(isPathPrefix(path, sCompare) && path.length() >= sCompare.length() && sBest.length() < sCompare.length()) {
        File fCompare = new File(sCompare);

        for(File trav = fPath; trav != null; trav = trav.getParentFile()) {
          if(trav.equals(fCompare)) {
            sBest = sCompare;
            bInclude = false;
            break;
          }
        }
      }
    }

    return bInclude;
  }

  /**
   * True when sPath is a leading part of sPrefix; null input or a longer sPath gives false, an
   * empty sPath true.
   */
  private static final boolean isPathPrefix(String sPrefix, String sPath) {
    if(sPrefix != null && sPath != null && sPath.length() <= sPrefix.length()) {
      char[] aPath = sPrefix.toCharArray();
      char[] aPrefix = sPath.toCharArray();
      int iPathLen = sPrefix.length();
      int iPrefixLen = sPath.length();

      for(int i = 0; i < iPathLen && i < iPrefixLen; ++i) {
        char cPath = aPath[i];
        char cPrefix = aPrefix[i];
        if(cPath != cPrefix) {
          if(!SystemInfo.isWindows) {
            return false;
          }

          // on Windows ASCII letters compare case-insensitively
          if(cPath + 32 != cPrefix || 65 > cPath || cPath > 90 || 97 > cPrefix || cPrefix > 122) {
            if(cPrefix + 32 != cPath || 65 > cPrefix || cPrefix > 90 || 97 > cPath || cPath > 122) {
              return false;
            }
          }
        }
      }

      return true;
    } else {
      return false;
    }
  }
}
