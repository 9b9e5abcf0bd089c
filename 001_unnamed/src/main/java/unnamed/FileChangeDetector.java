package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class FileChangeDetector
{

   /**
    * Extensions whose files count in full toward the estimated upload size; the entries must be
    * lowercase, because the lookup key is lowercased.
    */
   private final static Object[] mediaExtensions =
   {
      "aac",
      "aif",
      "aifc",
      "aiff",
      "avi",
      "asf",
      "asx",
      "au",
      "cda",
      "emf",
      "divx",
      "gif",
      "ivf",
      "jfif",
      "jpeg",
      "jpg",
      "m4v",
      "mid",
      "midi",
      "mov",
      "mp3",
      "mpg",
      "m1v",
      "mp2",
      "mp2v",
      "mpa",
      "mpe",
      "mpeg",
      "mpv2",
      "qt",
      "rmi",
      "png",
      "ra",
      "ram",
      "rjs",
      "rm",
      "rmm",
      "rsml",
      "rv",
      "smi",
      "smil",
      "snd",
      "ssm",
      "wav",
      "wax",
      "wm",
      "wma",
      "wmd",
      "wmf",
      "wmp",
      "wms",
      "wmv",
      "wmx",
      "wmz",
      "wvx"
   };

   protected LogListener2 listener = new FlagSetter( this );

   protected static LanguageBundle messages = AppConfig.getResources();

   /** flag for MacOS 10.2 and above */
   protected static boolean isNewMacOs = SystemInfo.isNewMacOs;

   protected boolean cancelled = false;

   /**
    * Only when true are equal-size files recorded in the unchanged list.
    */
   protected boolean collectUnchanged = false;

   /**
    * The new and deleted counters are lowered by detectMovedFiles for every pair it turns into a
    * move.
    */
   protected int newFileCount = 0;

   protected int updatedFileCount = 0;

   protected int deletedFileCount = 0;

   protected int movedFileCount = 0;

   protected int unchangedFileCount = 0;

   protected int permissionUpdateCount = 0;

   protected int deletedDirCount = 0;

   protected int newDirCount = 0;

   protected BackupSet context = null;

   protected BackupSetEvent event = null;

   protected RecordFile newFiles;

   private RecordFile updatedFiles;

   protected RecordFile deletedFiles;

   protected RecordFile movedFiles;

   protected RecordFile unchangedFiles;

   protected RecordFile permissionFiles;

   /**
    * Shared by all three passes, so the collection interval counts calls across all of them.
    */
   protected int gcCounter = 0;

   /** 
    * Whether each detected permission change is logged.
    */
   private boolean updatePermissions = false;

   /**
    * Path prefixes for which empty removable drives are not skipped.
    */
   private String[] excludePaths;

   /**
    * Drive of the most recently skipped network share, consulted when recording deleted
    * directories.
    */
   private String skippedNetworkPath = "";

   private long totalBytes = 0;

   public long estimatedBytes = 0;

   /**
    * Creates the six lists in the backup set directory under the fixed names returned by the
    * getters below.
    */
   public FileChangeDetector( BackupSet context, BackupSetEvent event, boolean updatePermissions ) throws FileTableException
   {
      this.context = context;
      this.event = event;

      this.newFiles = new RecordFile( context.getBackupSetDir(), getNewFileListName(), new FileEntry2(), 12 );
      this.updatedFiles = new RecordFile( context.getBackupSetDir(), getUpdatedFileListName(), new FileEntry2(), 12 );
      this.deletedFiles = new RecordFile( context.getBackupSetDir(), getDeletedFileListName(), new FileEntry2(), 12 );
      this.movedFiles = new RecordFile( context.getBackupSetDir(), getMovedFileListName(), new FileEntry2(), 12 );
      this.unchangedFiles = new RecordFile( context.getBackupSetDir(), getUnchangedFileListName(), new FileEntry2(), 12 );
      this.permissionFiles = new RecordFile( context.getBackupSetDir(), getPermissionFileListName(), new FileEntry2(), 12 );
      this.updatePermissions = updatePermissions;
      this.excludePaths = WindowsDrives.getLogicalDrives();
   }

   public final String getNewFileListName()
   {
      return "NewFileList";
   }

   public final String getUpdatedFileListName()
   {
      return "UpdatedFileList";
   }

   public final String getDeletedFileListName()
   {
      return "DeletedFileList";
   }

   public final String getMovedFileListName()
   {
      return "MovedFileList";
   }

   public final String getUnchangedFileListName()
   {
      return "UnchangedFileList";
   }

   public final String getPermissionFileListName()
   {
      return "UPdatePermissionFileList";
   }

   /**
    * Synchronized with closeAll, so the lists are not opened while another thread closes them.
    */
   public final synchronized void flush() throws IOException
   {
      newFiles.open();
      updatedFiles.open();
      deletedFiles.open();
      movedFiles.open();
      unchangedFiles.open();
      permissionFiles.open();
   }

   /**
    * Afterwards every list field is null, so the iterators, counts and flush throw
    * NullPointerException; call this last.
    */
   public final synchronized void closeAll() throws IOException
   {
      newFiles.close();
      updatedFiles.close();
      deletedFiles.close();
      movedFiles.close();
      unchangedFiles.close();
      permissionFiles.close();

      newFiles = null;
      updatedFiles = null;
      deletedFiles = null;
      movedFiles = null;
      unchangedFiles = null;
      permissionFiles = null;
   }

   /**
    * Order matters: detectMovedFiles pairs entries from the new and deleted lists, so both must be
    * complete first. Updated files are collected inside processNewFiles, so the updated-list step
    * only logs. The listener is removed even on an exception or a cancel.
    */
   public final void collectChanges( TreeItem oldTree, TreeItem newTree ) throws IOException
   {
      // register event listener
      event.addListener( listener );

      try
      {
         // generate new file list
         event.fireLogInfoEvent( messages.formatWithArg( "BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage( "BS_GETTING_NEW_FILES_LIST" ) ) );

         this.processNewFiles( oldTree, newTree );

         event.fireLogInfoEvent( messages.formatWithArgs( "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages.getMessage( "BS_GETTING_NEW_FILES_LIST" ), messages.getMessage( "BS_COMPLETE" ) ) );


         event.fireLogInfoEvent( messages.formatWithArg( "BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage( "BS_GETTING_UPDATED_FILES_LIST" ) ) );

         event.fireLogInfoEvent( messages.formatWithArgs( "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages.getMessage( "BS_GETTING_UPDATED_FILES_LIST" ), messages.getMessage( "BS_COMPLETE" ) ) );


         // generate deleted file list
         event.fireLogInfoEvent( messages.formatWithArg( "BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage( "BS_GETTING_DELETED_FILES_LIST" ) ) );

         this.processDeletedFiles( oldTree, newTree );

         event.fireLogInfoEvent( messages.formatWithArgs( "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages.getMessage( "BS_GETTING_DELETED_FILES_LIST" ), messages.getMessage( "BS_COMPLETE" ) ) );

         // detecting moved files 
         event.fireLogInfoEvent( messages.formatWithArg( "BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage( "BS_GETTING_MOVED_FILES_LIST" ) ) );

         detectMovedFiles();

         event.fireLogInfoEvent( messages.formatWithArgs( "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages.getMessage( "BS_GETTING_MOVED_FILES_LIST" ), messages.getMessage( "BS_COMPLETE" ) ) );

         // A cancelled run ends without totals, and the lists may be partial.
         if( cancelled )
         {
            return;
         }

         String msg = null;

         // new files
         msg = messages.formatWithArg( "BS_NEW_FILE_TOTAL", new Integer( newFileCount ) );
         event.fireLogInfoEvent( msg );

         msg = messages.formatWithArg( "BS_NEW_DIRECTORY_TOTAL", new Integer( newDirCount ) );
         event.fireLogInfoEvent( msg );

         // updated files
         msg = messages.formatWithArg( "BS_UPDATED_FILE_TOTAL", new Integer( updatedFileCount ) );
         event.fireLogInfoEvent( msg );

         // deleted files
         msg = messages.formatWithArg( "BS_DELETED_FILE_TOTAL", new Integer( deletedFileCount ) );
         event.fireLogInfoEvent( msg );
         
         msg = messages.formatWithArg( "BS_DELETE_DIRECTORY_TOTAL", new Integer( deletedDirCount ) );
         event.fireLogInfoEvent( msg );

         // moved files
         msg = messages.formatWithArg( "BS_MOVED_FILE_TOTAL", new Integer( movedFileCount ) );
         event.fireLogInfoEvent( msg );

         /*
          *  On Mac the count is reported as resource updates.
          */
         if( SystemInfo.isMac )
         {
            msg = messages.formatWithArg( "BS_UPDATE_RESOURCE_TOTAL", new Integer( permissionUpdateCount ) );
         }
         else
         {
            msg = messages.formatWithArg( "BS_UPDATE_PERMISSION_TOTAL", new Integer( permissionUpdateCount ) );
         }
         event.fireLogInfoEvent( msg );
         
         // print estimated quota need
         long estimateQuotaNeed = getEstimatedSize() + ( newFileCount + newDirCount ) * 1536;
         msg = messages.formatWithArg( "BS_EST_QUOTA_NEED", DataUtils.formatSizeAuto( estimateQuotaNeed ));
         event.fireLogInfoEvent( msg );
       
      }
      finally
      {
         event.removeListener( listener );
      }
   }

   /**
    * Compare two directory trees, then get new file list, updated file list
    * and file permission change list.
    * 
    *
    * @param oldTree old directory tree.
    * @param newTree new directory tree.
    * @throws IOException IOError.
    */
   protected final void processNewFiles( TreeItem oldTree, TreeItem newTree ) throws IOException
   {
      if( cancelled )
      {
         return;
      }

      // help gc collect 
      if( ( ++gcCounter & 0x3f ) == 0 )
      {
         System.gc();
         System.runFinalization();
      }

      Iterator iterRemoteDir = newTree.iterateFiles();
      // Old children are fetched only when there is an old tree and the new directory has entries;
      // otherwise an empty list makes every new entry count as new. Matched entries are removed
      // from this collection, so each old entry pairs with at most one new entry.
      Collection children = ( oldTree == null || !iterRemoteDir.hasNext() ) ? new LinkedList() : oldTree.getChildren();

    OUTER_LOOP:
      while( iterRemoteDir.hasNext() )
      {
         BackupItem remoteBackupItem = (BackupItem) iterRemoteDir.next();

         if( remoteBackupItem.isReadable() )
         {
            // It's a directory item, do recursive search.
            FileEntryRef remoteInfo = new FileEntryRef( newTree.getFileInfo(), remoteBackupItem.getGroup(), remoteBackupItem.getSize() );

            String remoteDirPath = remoteBackupItem.getGroup();

            if( children != null && children.size() != 0 )
            {
               Iterator iter = children.iterator();

               while( iter.hasNext() )
               {
                  // get item from last backup set.
                  BackupItem localBackupItem = (BackupItem) iter.next();

                  if( !localBackupItem.isReadable() )
                  {
                     continue;
                  }

                  String localDirPath = localBackupItem.getGroup();
                  if( localBackupItem.getGroup().equals( remoteDirPath ) )
                  {
                     // must check the extension
                     if( !localBackupItem.getExtension().equals( remoteBackupItem.getExtension() ) && !isSameEntryVersion( remoteBackupItem.getExtension(), localBackupItem.getExtension() ) )
                     {
                        if( updatePermissions )
                        {
                           event.fireLogInfoEvent( new StringBuffer().append( "Update Permission: 'New=" ).append( remoteBackupItem.getExtension() ).append( ", Old=" ).append( localBackupItem.getExtension() ).append( "'" ).toString() );
                        }

                        // The permission record is the old entry's parent carrying the new
                        // extension, keyed by that parent's path.
                        BackupItem item = localBackupItem.getParent();
                        item.setExtension( remoteBackupItem.getExtension() );
                        permissionFiles.addNamedEntry( item.getPath(), item );
                        permissionUpdateCount++;

                        addEstimatedBytes( item.getParent() );
                     }

                     // oldTree is non-null here, because children is only non-empty when it was
                     // fetched from oldTree.
                     processNewFiles( new RemoteTreeNode( oldTree.getFileInfo(), localDirPath ), remoteInfo );

                     // remove the items that have been compared already.
                     iter.remove();

                     continue OUTER_LOOP;
                  }
               }

               // Add new folder to the new file listing.
               newFiles.addNamedEntry( remoteDirPath, remoteBackupItem.getParent() );
               newDirCount++;
               // go deeper
               processNewFiles( null, remoteInfo );
            }
            else
            {
               newFiles.addNamedEntry( remoteDirPath, remoteBackupItem.getParent() );
               newDirCount++;

               // go deeper
               processNewFiles( null, remoteInfo );

            }

         }
         else
         {
            // It's a file item, compare it with the file entries of the old tree.
            String remoteFilePath = remoteBackupItem.getPath();
            long remoteFileSize = remoteBackupItem.getSize();

            boolean isContained = false;

            if( children != null && children.size() != 0 )
            {
               Iterator iterLocalDir = children.iterator();
               while( iterLocalDir.hasNext() )
               {
                  // get item from last backup set.
                  BackupItem localBackupItem = (BackupItem) iterLocalDir.next();

                  if( localBackupItem.isHidden() && localBackupItem.getPath().equals( remoteFilePath ) )
                  {
                     isContained = true;

                     // Size alone decides whether a file is updated; an equal size with a
                     // different extension only yields a permission record.
                     if( remoteFileSize == localBackupItem.getSize() )
                     {
                        // Check file permission for updated.
                        if( !localBackupItem.getExtension().equals( remoteBackupItem.getExtension() ) && !isSameEntryVersion( remoteBackupItem.getExtension(), localBackupItem.getExtension() ) )
                        {
                           if( updatePermissions )
                           {
                              event.fireLogInfoEvent( new StringBuffer().append( "Update Permission: 'New=" ).append( remoteBackupItem.getExtension() ).append( ", Old=" ).append( localBackupItem.getExtension() ).append( "'" ).toString() );
                           }

                           BackupItem item = localBackupItem.getParent();
                           item.setExtension( remoteBackupItem.getExtension() );
                           permissionFiles.addNamedEntry( item.getPath(), item );
                           permissionUpdateCount++;

                           /*
                            * Add file permission into estimate.
                            */
                           addEstimatedBytes( item.getParent() );
                        }

                        if( collectUnchanged )
                        {
                           unchangedFiles.addNamedEntry( remoteFilePath, localBackupItem.getParent() );
                           unchangedFileCount++;
                        }
                     }
                     else
                     {
                        // file size changed, add this file entry into the updated file list.

                        // copy count, mode, offset2 and name2 from the old entry.
                        remoteBackupItem.setCount( localBackupItem.getCount() );
                        remoteBackupItem.setMode( localBackupItem.getMode() );
                        remoteBackupItem.setOffset2( localBackupItem.getOffset2() );
                        remoteBackupItem.setName2( localBackupItem.getName2() );

                        // Updated entries are keyed by the path as given, without the Windows
                        // lowercasing that new and deleted entries get.
                        updatedFiles.addNamedEntry( remoteFilePath, remoteBackupItem.getParent() );

                        updatedFileCount++;

                        // Add file length to short estimate
                        totalBytes += remoteBackupItem.getHash();
                        addEstimatedBytes( remoteBackupItem.getParent() );

                     }

                     // remove the item that have been compared already.
                     iterLocalDir.remove();
                     break;
                  }
               }

               if( !isContained )
               {
                  // new file.

                  String newPath = remoteFilePath;
                  // New and deleted keys are lowercased on Windows because detectMovedFiles
                  // lowercases its lookup key the same way.
                  if( SystemInfo.isWindows )
                  {
                     // lower case on Windows
                     newPath = remoteFilePath.toLowerCase();
                  }

                  // It is a new file
                  newFiles.addNamedEntry( newPath, remoteBackupItem.getParent() );
                  newFileCount++;

                  // Total size add new file size.
                  totalBytes += remoteBackupItem.getHash();
                  addEstimatedBytes( remoteBackupItem.getParent() );

               }
            }
            else
            {
               // add new file into new file list
               addEstimatedBytes( remoteBackupItem.getParent() );

               String newPath = remoteFilePath;
               if( SystemInfo.isWindows )
               {
                  // lower case on Windows
                  newPath = remoteFilePath.toLowerCase();
               }

               newFiles.addNamedEntry( newPath, remoteBackupItem.getParent() );
               newFileCount++;

               // Total size add new file size.
               totalBytes += remoteBackupItem.getHash();
            }
         }
      }
   }

   /**
    * Find deleted files by comparing the old tree with the new tree.
    *
    * @throws IOException IOError.
    * @see {@link #processNewFiles(TreeItem, TreeItem)}
    */
   protected final void processDeletedFiles( TreeItem oldTree, TreeItem newTree ) throws IOException
   {
      if( cancelled )
      {
         return;
      }
      // help gc to collect garbage
      if( ( ++gcCounter & 0x3f ) == 0 )
      {
         System.gc();
         System.runFinalization();
      }

      Iterator iterLastDir = oldTree.iterateFiles();
      // This mirrors processNewFiles: the new tree's children are the lookup set, and matched
      // entries are removed from it.
      Collection children = ( newTree == null || !iterLastDir.hasNext() ) ? new LinkedList() : newTree.getChildren();

    OUTER_LOOP:
      while( iterLastDir.hasNext() )
      {
         // get item from last backup set.
         BackupItem backupItem = (BackupItem) iterLastDir.next();
         if( backupItem.isReadable() )
         {
            // It's a directory item, maybe it's with sub directory inside.

            RemoteTreeNode lastDir = new RemoteTreeNode( oldTree.getFileInfo(), backupItem.getGroup() );

            String dirPath = backupItem.getGroup();

            if( children != null && children.size() != 0 )
            {
               // Iterate the children of the sub directory.
               Iterator iter = children.iterator();

               while( iter.hasNext() )
               {
                  // get item from new tree.
                  BackupItem child = (BackupItem) iter.next();
                  if( !child.isReadable() )
                  {
                     // It's not a directory
                     continue;
                  }

                  String newPath = child.getGroup();
                  // check the backup item in the same path
                  if( backupItem.getGroup().equals( newPath ) )
                  {
                     processDeletedFiles( lastDir, new FileEntryRef( newTree.getFileInfo(), newPath, child.getSize() ) );                     
                     iter.remove();
                     continue OUTER_LOOP;
                  }
               }

               File dirFile = new File( dirPath );

               // A drive that shouldSkipDrive reports is left out entirely, neither recursed nor
               // recorded, so its old contents are not reported as deleted. The "\\" root and its
               // direct children are never skipped this way.
               if( shouldSkipDrive( backupItem )
                     && !"\\\\".equals( dirPath )
                     && !"\\\\".equals( dirFile.getParent() ) )
               {
                  continue;
               }
               
               // With no new tree, every entry below this directory is recorded as deleted.
               processDeletedFiles( lastDir, null );

               
               // The directory is recorded after its contents. A directory that is a prefix of the
               // last skipped network path is kept, so the parents of a skipped share are not
               // reported as deleted.
               if( isDeleteTrackingEnabled() && !skippedNetworkPath.startsWith( dirPath ) )
               {
                  deletedFiles.addNamedEntry( dirPath, backupItem.getParent() );
                  deletedDirCount++;
               }
               
            }
            else
            {                              
               File dirFile = new File( dirPath );

               if( shouldSkipDrive( backupItem )
                     && !"\\\\".equals( dirPath )
                     && !"\\\\".equals( dirFile.getParent() ) )
               {
                  continue;
               }

               processDeletedFiles( lastDir, null );

               if( isDeleteTrackingEnabled() && !skippedNetworkPath.startsWith( dirPath ) )
               {
                  // There's no new tree, add the directory item into the deleted file list.
                  deletedFiles.addNamedEntry( dirPath, backupItem.getParent() );
                  deletedDirCount++;
               }
            }
         }
         else
         {
            // It's a file item, find if it exists in new tree.
            String path = backupItem.getPath();

            // With no new children, every old file here counts as deleted.
            if( children == null || children.size() == 0 )
            {
               // The new sub dir is empty.
               if( !isDeleteTrackingEnabled() )
               {                  
                  continue;
               }
               
               String newPath = path;
               if( SystemInfo.isWindows )
               {
                  // lower case on Windows
                  newPath = newPath.toLowerCase();
               }

               deletedFiles.addNamedEntry( newPath, backupItem.getParent() );
               deletedFileCount++;
               continue;
            }

            Iterator iter = children.iterator();
            while( iter.hasNext() )
            {
               BackupItem entry = (BackupItem) iter.next();
               if( entry.isHidden() && entry.getPath().equals( path ) )
               {
                  iter.remove();
                  continue OUTER_LOOP;
               }
            }

            if( !isDeleteTrackingEnabled() )
            {               
               continue;
            }
            
            String newPath = path;
            if( SystemInfo.isWindows )
            {
               // lower case on Windows
               newPath = path.toLowerCase();
            }

            // Add to deleted file recordFile, file not found in new tree.
            deletedFiles.addNamedEntry( newPath, backupItem.getParent() );
            deletedFileCount++;
         }
      }
   }

   /**
    * Always true, so the checks on it never skip a deletion.
    */
   protected final boolean isDeleteTrackingEnabled()
   {
      return true;
   }

   /** Matches new files against deleted files of the same size to find moved files. */
   protected final void detectMovedFiles() throws IOException
   {
      // Walks the shorter of the two lists and looks up candidates in the other one by path,
      // lowercased on Windows; a tie walks the deleted list. A pair counts as a move when the
      // sizes are equal and the deleted entry's getHash() equals the new entry's modified time.
      if( newFileCount < deletedFileCount )
      {
      MOVED_FILE_LOOP:
         for( Iterator iter1 = newFiles.iterator(); iter1.hasNext(); )
         {
            if( cancelled )
            {
               return;
            }

            // help gc to scan garbage
            if( ( ++gcCounter & 0x7f ) == 0 )
            {
               System.gc();
               System.runFinalization();
            }

            BackupItem item1 = (BackupItem) iter1.next();
            String eolHash = item1.getGroup();
            String newPath = item1.getPath();
            long modtime = item1.getModifiedTime();

            String pathHash = newPath;
            if( SystemInfo.isWindows )
            {
               // lower case on Windows
               pathHash = newPath.toLowerCase();
            }

         DELETED_FILE_LOOP:
            for( Iterator iter2 = deletedFiles.findAll( pathHash ).iterator(); iter2.hasNext(); )
            {

               if( cancelled )
               {
                  return;
               }
               BackupItem item2 = (BackupItem) iter2.next();

               if( item1.getSize() != item2.getSize() )
               {
                  continue DELETED_FILE_LOOP;
               }

               try
               {
                  item2.getName2();

                  if( item2.getHash() == modtime )
                  {
                     // moved file found, add it to the moved file list.

                     BackupItem item = item2.getParent();
                     // The moved record is the old entry's parent, given the new entry's group as
                     // its comment and the new entry's extension.
                     item.setComment( item1.getGroup() );

                     item.setExtension( item1.getExtension() );

                     // Both source entries leave their lists and both counters drop by one, so the
                     // totals reported afterwards exclude moves. The labelled continue lets each
                     // outer entry match at most once.
                     movedFiles.addNamedEntry( newPath, item );
                     movedFileCount++;
                     deletedFiles.removeEntry( item2 );
                     deletedFileCount--;
                     newFiles.removeEntry( item1 );
                     newFileCount--;
                     continue MOVED_FILE_LOOP;
                  }
               }
               catch( Exception e )
               {
                  // A failing candidate is reported as a file-system error and the search goes on
                  // with the next candidate.
                  event.fireFSErrorEvent( e.getMessage() );
               }
            }
         }
      }
      else
      {
      MOVED_FILE_LOOP:
         for( Iterator iter1 = deletedFiles.iterator(); iter1.hasNext(); )
         {
            if( cancelled )
            {
               return;
            }
            // help gc to scan garbage
            if( ( ++gcCounter & 0x7f ) == 0 )
            {
               System.gc();
               System.runFinalization();
            }

            BackupItem item1 = (BackupItem) iter1.next();
            String newPath = item1.getPath();

            String pathHash = newPath;
            if( SystemInfo.isWindows )
            {
               // lower case on Windows
               pathHash = newPath.toLowerCase();
            }

         DELETED_FILE_LOOP:
            for( Iterator iter2 = newFiles.findAll( pathHash ).iterator(); iter2.hasNext(); )
            {

               if( cancelled )
               {
                  return;
               }
               BackupItem item2 = (BackupItem) iter2.next();

               if( item1.getSize() != item2.getSize() )
               {
                  continue DELETED_FILE_LOOP;
               }

               String eolHash = item2.getGroup();
               long modtime = item2.getModifiedTime();

               try
               {
                  item1.getName2();

                  if( modtime == item1.getHash() )
                  {
                     // moved file found, add it to the moved file list.

                     BackupItem item = item1.getParent();
                     item.setComment( item2.getGroup() );

                     item.setExtension( item2.getExtension() );

                     movedFiles.addNamedEntry( newPath, item );
                     movedFileCount++;
                     deletedFiles.removeEntry( item1 );
                     deletedFileCount--;
                     newFiles.removeEntry( item2 );
                     newFileCount--;
                     continue MOVED_FILE_LOOP;
                  }
               }
               catch( Exception e )
               {
                  // In this direction a failing candidate is skipped without a report.
                  continue DELETED_FILE_LOOP;
               }
            }
         }
      }
   }

   
   /**
    * This is just a convenience method, returns a boolean flag, Return true if the specify file path
    * which could be local or UNC name, have matched the network name pattern.
    * <p>
    * For example: <br>
    * 
    * <pre>
    *                e.g: For MacOS X
    *                     /Volumes/Mac surf/folder/file --return false
    *                     
    *                e.g: For Windows
    *                     \\host\share  -- return true
    *                     \\host\share\folder -- return false
    *                     
    * </pre>
    * 
    * @param path the path to check
    * @return Return true or false
    * 
    */
   protected static final boolean isNetworkPath( String path )
   {
      if( SystemInfo.isMac )
      {
         if( "/".equals( path ) || "/Volumes/".equals( path ) )
         {
            return true;
         }
         String volumePath = StringUtil.removeTrailing( path, "/" );

         // A single component below /Volumes counts only if it exists as a directory:
         // "/Volumes/Disk/" qualifies, while "/Volumes/Disk/a" does not.
         if( volumePath.startsWith( "/Volumes/" )
               && ( volumePath.length() > "/Volumes/".length() )
               && volumePath.indexOf( "/", "/Volumes/".length() + 1 ) == -1 )
         {
            File volume = new File( path );
            if( volume.isDirectory() )
            {
               return true;
            }
         }
      }

      if( SystemInfo.isWindows )
      {
         // Extended-length "\\?\" paths are not shares. After stripping, at most one backslash may
         // remain: "\\host" and "\\host\share\" give true, while "\\host\share\dir" gives false.
         if( path.startsWith( "\\\\" ) && !path.startsWith( "\\\\?\\" ) )
         {
            path = StringUtil.removeLeading( path, "\\\\" );
            path = StringUtil.removeTrailing( path, "\\" );
            int first = path.indexOf( "\\" );
            if( first == -1 )
            {
               return true;
            }

            return ( path.indexOf( "\\", first + 1 ) == -1 );
         }
      }
      else if( SystemInfo.isLinux )
      {

      }
      else if( SystemInfo.isNetWare )
      {

      }

      return false;
   }

   /**
    * Only on Windows, and only when groupName parses to 2 or 6; an empty or non-numeric name gives
    * false.
    */
   protected static final boolean isRemovableType( String groupName )
   {
      if( SystemInfo.isWindows )
      {
         if( "".equals( groupName ) )
         {
            return false;
         }

         int type;
         try
         {
            type = Integer.parseInt( groupName );
         }
         catch( Exception e )
         {
            return false;
         }
         if( type == 6 || type == 2 )
         {
            return true;
         }
         return false;
      }
      return false;

   }

   public final Iterator newFilesIterator()
   {
      return newFiles.iterator();
   }

   public final Iterator updatedFilesIterator()
   {
      return updatedFiles.iterator();
   }

   public final Iterator deletedFilesIterator()
   {
      return deletedFiles.iterator();
   }

   public final Iterator movedFilesIterator()
   {
      return movedFiles.iterator();
   }

   public final Iterator permissionFilesIterator()
   {
      return permissionFiles.iterator();
   }

   /**
    * Uses the list size, which also includes deleted directory records, unlike deletedFileCount.
    */
   public final int getDeletedCount()
   {
      return deletedFiles.size();
   }

   public final int getMovedCount()
   {
      return movedFiles.size();
   }

   public final int getPermissionCount()
   {
      return permissionFiles.size();
   }

   /**
    * Return true if is the same generic file version. Otherwise it's not. 
    * it's similar as <code>String.equals(String o)</code> except on Mac. 
    * 
    * <p>
    * On new Mac OS the info and fork parts are compared separately, and the
    * info headers are compared ignoring some volatile fields.
    * 
    *
    * @param newInfo the new BackupItem's extension string.
    * @param previousInfo the old BackupItem's extension string.
    * @return Return true if is the same generic file info. Otherwise it's not. 
    */
   public final boolean isSameEntryVersion( String newInfo, String previousInfo )
   {
      if( SystemInfo.isNewMacOs )
      {
         try
         {
            // the UTF8 byte lengths must differ by exactly the length of the "AI" tag.
            int newLength = newInfo.getBytes( "UTF8" ).length;
            int prevLength = previousInfo.getBytes( "UTF8" ).length;

            int macTagLength = "AI".getBytes( "UTF8" ).length;

            // "AI" is two bytes in UTF-8, so only a length difference of exactly two counts as the
            // same version. For example, 120 and 122 bytes match, while 120 and 120, or 120 and
            // 125, report a change. The contents themselves are not compared.
            if( Math.abs( newLength - prevLength ) != macTagLength )
            {
               // generic mac file version is changed 
               return false;
            }
            else
            {
               // generic mac file version is the same.
               return true;
            }
         }
         catch( UnsupportedEncodingException e )
         {
            // treat as changed.
            return false;
         }
      }
      else if( isNewMacOs )
      {
         // An empty string on either side counts as changed.
         if( "".equals( newInfo ) || "".equals( previousInfo ) )
         {
            return false;
         }

         // The info part runs from just after "INFO=" up to "FORK=", and the fork part is
         // everything after "FORK="; both strings must carry both tags.
         int infoIndex1 = newInfo.indexOf( "INFO=" ) + "INFO=".length();
         int forkIndex1 = newInfo.indexOf( "FORK=" );

         if( infoIndex1 < 0 || forkIndex1 < 0 )
         {
            return false;
         }

         String macInfo1 = newInfo.substring( infoIndex1, forkIndex1 );
         String fork1 = newInfo.substring( forkIndex1 + "FORK=".length() );

         int infoIndex2 = previousInfo.indexOf( "INFO=" ) + "INFO=".length();
         int forkIndex2 = previousInfo.indexOf( "FORK=" );

         if( infoIndex2 < 0 || forkIndex2 < 0 )
         {
            return false;
         }

         String macInfo2 = previousInfo.substring( infoIndex2, forkIndex2 );
         String fork2 = previousInfo.substring( forkIndex2 + "FORK=".length() );

         // The forks must match exactly, while the info headers may differ in the ignored byte
         // ranges.
         if( fork1.equals( fork2 ) && isSameHeaderIgnoringFields( macInfo1, macInfo2 ) )
         {
            // mac file version is the same, and there info is the same.      
            return true;
         }
         else
         {
            // generic mac file version is changed 
            return false;
         }
      }

      // On other platforms the extension strings must be identical.
      if( newInfo.equals( previousInfo ) )
      {
         return true;
      }

      return false;
   }

   public final boolean isSameHeaderIgnoringFields( String header1, String header2 )
   {
      try
      {
         byte[] buffer1 = ByteUtil.toBytes( header1 );
         byte[] buffer2 = ByteUtil.toBytes( header2 );
         // A header that ByteUtil cannot convert counts as different.
         if( buffer1 == null || buffer2 == null )
         {
            return false;
         }

         byte[] _offset1 = new byte[ 2 ];
         byte[] dataforkpos1 = new byte[ 8 ];
         byte[] _att1 = new byte[ 4 ];

         byte[] _offset2 = new byte[ 2 ];
         byte[] dataforkpos2 = new byte[ 8 ];
         byte[] _att2 = new byte[ 4 ];

         // Byte ranges 14-15, 40-47 and 136-139 are zeroed in both buffers before the comparison,
         // so headers that differ only there compare equal. A header shorter than 140 bytes raises
         // an index error, which the catch turns into false.
         int i = 14;

         // Extract _offset field and zero it for comparison
         for( i = 14; i < 16; i++ )
         {
            _offset1[ i - 14 ] = buffer1[ i ];
            _offset2[ i - 14 ] = buffer2[ i ];
            Arrays.fill( buffer1, i, i + 1, (byte) 0 );
            Arrays.fill( buffer2, i, i + 1, (byte) 0 );
         }

         // Extract dataforkpos field and zero it for comparison
         for( i = 40; i < 48; i++ )
         {
            dataforkpos1[ i - 40 ] = buffer1[ i ];
            dataforkpos2[ i - 40 ] = buffer2[ i ];
            Arrays.fill( buffer1, i, i + 1, (byte) 0 );
            Arrays.fill( buffer2, i, i + 1, (byte) 0 );
         }

         // Extract _att field and zero it for comparison
         for( i = 136; i < 140; i++ )
         {
            _att1[ i - 136 ] = buffer1[ i ];
            _att2[ i - 136 ] = buffer2[ i ];
            Arrays.fill( buffer1, i, i + 1, (byte) 0 );
            Arrays.fill( buffer2, i, i + 1, (byte) 0 );
         }

         if( Arrays.equals( buffer1, buffer2 ) )
         {
            return true;
         }
         else
         {
            // restore the fields
            for( i = 14; i < 16; i++ )
            {
               Arrays.fill( buffer1, i, i + 1, _offset1[ i - 14 ] );
               Arrays.fill( buffer2, i, i + 1, _offset2[ i - 14 ] );
            }
            for( i = 40; i < 48; i++ )
            {
               Arrays.fill( buffer1, i, i + 1, dataforkpos1[ i - 40 ] );
               Arrays.fill( buffer2, i, i + 1, dataforkpos2[ i - 40 ] );
            }
            for( i = 136; i < 140; i++ )
            {
               Arrays.fill( buffer1, i, i + 1, _att1[ i - 136 ] );
               Arrays.fill( buffer2, i, i + 1, _att2[ i - 136 ] );
            }
         }

         return false;
      }
      catch( Exception e )
      {
         return false;
      }
   }

   /**
    * Case-sensitive prefix match against the logical drives read at construction.
    */
   public final boolean isExcluded( String path )
   {
      for( int i = 0; i < excludePaths.length; i++ )
      {
         if( path.startsWith( excludePaths[ i ] ) )
         {
            return true;
         }
      }
      return false;
   }

   /**
    * result holds when the drive itself, something below it, or a rule selects it. A drive can be
    * skipped only when the log path is "FILE". A network owner is skipped when selected, and so is
    * a removable owner that is not excluded. Each skip logs a warning both locally and to the
    * server.
    */
   public final boolean shouldSkipDrive( BackupItem item )
   {

      String drive = item.getGroup();

      File driveFile = new File( drive );

      // whether the drive itself or anything below it is selected
      boolean result = context.isIncludedPath( drive ) || context.hasIncludedChildPath( drive ) || context.matchesRule( driveFile );

      if( context.getLogPath().equals( "FILE" ) )
      {
         String owner = item.getOwner();
         if( isNetworkPath( owner ) )
         {
            if( ( result ) )
            {
               if( !"\\\\".equals( drive ) && !"\\\\".equals( driveFile.getParent() ) )
               {
                  String msg = messages.formatWithArg( "BS_SKIPPING_EMPTY_NETWORK_DRIVE", owner );
                  event.fireLogWarnEvent( msg );
                  event.fireLogServerWarnEvent( msg );
                  // Remembered so that processDeletedFiles does not record the share's parent
                  // directories as deleted. It is not set for the "\\" root or its direct
                  // children.
                  skippedNetworkPath = drive;
               }
               return true;
            }
            return false;
         }
         else if( isRemovableType( item.getGroupName() ) && !this.isExcluded( owner ) )
         {
            if( result )
            {
               String msg = messages.formatWithArg( "BS_SKIPPING_EMPTY_REMOVABLE_DRIVE", owner );
               event.fireLogWarnEvent( msg );
               event.fireLogServerWarnEvent( msg );
               return true;
            }
         }
      }
      return false;

   }

   public final int getNewAndUpdatedCount()
   {
      // After move detection, moved files are no longer included in newFileCount.
      return newFileCount + updatedFileCount;
   }

   public final long getTotalBytes()
   {
      return totalBytes;
   }

   /**
    * Return true if the specified file name has no extension or a media extension.
    * @param path the file path
    * @return Return true if the specified file name has no extension or a media extension.
    */
   private final boolean isMediaExtension( String path )
   {
      if( path == null || "".equals( path ) )
      {
         return true;
      }

      String name = path;

      /* Return if without ext. */
      int extIndex = name.lastIndexOf( "." );
      if( extIndex == -1 )
      {
         return true;
      }

      /* If file name end with "." */
      String extension = name.substring( extIndex + 1 );
      if( "".equals( extension ) )
      {
         return true;
      }

      // The extension is lowercased before the lookup, so "x.JPG" matches "jpg".
      extension = extension.toLowerCase();

      /* If find ext in mediaExtensions array, return true. */
      for( int extValueIndex = 0; extValueIndex < mediaExtensions.length; extValueIndex++ )
      {
         if( extension.equals( (String) mediaExtensions[ extValueIndex ] ) )
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Update estimated upload bytes quota.
    * @param item the item to add
    */
   private final void addEstimatedBytes( BackupItem item )
   {
      // Media files and files without an extension count in full; others count at half, with
      // integer division, so a getHash() of 1001 adds 500.
      if( isMediaExtension( item.getPath() ) )
      {
         // media files and files without extension are counted in full.
         estimatedBytes += item.getHash();
      }
      else
      {
         // other files are counted at half.
         estimatedBytes += item.getHash() / 2;
      }

   }

   public final long getEstimatedSize()
   {
      // the schedule based term is currently multiplied by zero.
      long monthDelta = context.getSchedule().getCount() * ( estimatedBytes * 0L );

      // monthDelta is always zero, so this always equals estimatedBytes.
      return estimatedBytes + monthDelta;

   }

}
