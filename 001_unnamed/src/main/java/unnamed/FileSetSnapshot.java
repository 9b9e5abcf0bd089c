/*
 * Holds a set of file records split into kept entries and skipped entries, and turns the whole set
 * into a binary stream and back. addFile and addSkippedFile fill the two lists, and only kept
 * entries add to the running size. writeExtra emits a header of twelve fields, then a count and 24
 * fields for each kept entry, then the same for the skipped entries. readExtra must consume
 * exactly that order to stay aligned with the stream.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileSetSnapshot extends CatalogEntry {
   public FileSetSnapshot() {
   }

   public FileSetSnapshot(String n, String g, String h, String u, String d, String p, String v, String l, String k, String t, long s, String m) {
      super(n, g, h, u, d, p, v, l, k, t, s, m);
   }

   /**
    * Appends a kept entry and grows totalSize by its size, so adding files of 100 and 250 bytes to
    * an empty snapshot leaves totalSize at 350.
    */
   public final void addFile(DeltaFile e) {
      this.entries.add(e);
      this.totalSize += e.getSize();
   }

   /**
    * Skipped entries go to deletedEntries only and never change totalSize.
    */
   public final void addSkippedFile(DeltaFile e) {
      this.deletedEntries.add(e);
   }

   /**
    * Every writeUTF call throws NullPointerException on a null string and UTFDataFormatException
    * when the encoded string exceeds 65535 bytes, so each string field must be set and bounded
    * before writing.
    */
   public final void writeExtra(DataOutput out) throws IOException {
      out.writeUTF(this.name2);
      out.writeLong(this.totalSize);
      out.writeUTF(this.location);
      out.writeUTF(this.group);
      out.writeUTF(this.host);
      out.writeUTF(this.user);
      out.writeUTF(this.domain);
      out.writeUTF(this.project);
      out.writeUTF(this.version);
      out.writeUTF(this.label);
      out.writeUTF(this.key);
      out.writeLong(this.timestamp);
      // The count is written before the records so readExtra knows how many 24-field records
      // follow.
      out.writeInt(this.entries.size());

      for(int i = 0; i < this.entries.size(); ++i) {
         DeltaFile entry = (DeltaFile)this.entries.get(i);
         out.writeUTF(entry.getFilePath());
         out.writeUTF(entry.getFileName());
         out.writeUTF(entry.getParentPath());
         out.writeUTF(entry.getFileType());
         out.writeLong(entry.getModifiedTime());
         out.writeLong(entry.getCreatedTime());
         out.writeUTF(entry.getChecksum());
         out.writeBoolean(entry.isDirectory());
         out.writeUTF(entry.getAttributes());
         out.writeLong(entry.getSize());
         out.writeUTF(entry.getOwner());
         out.writeInt(entry.getVersion());
         // Status is held as a string but stored as an int; Integer.parseInt throws
         // NumberFormatException for non-numeric text, which aborts the write partway through the
         // stream.
         out.writeInt(Integer.parseInt(entry.getStatus()));
         out.writeUTF(entry.getJobId());
         // A missing source file is written as an empty string, which readExtra maps back to no
         // source file.
         out.writeUTF(entry.getSourceFile() == null ? "" : entry.getSourceFile().getAbsolutePath());
         out.writeUTF(entry.getPermissions());
         out.writeUTF(entry.getGroupName());
         out.writeUTF(entry.getOwnerName());
         out.writeUTF(entry.getLinkTarget());
         out.writeUTF(entry.getAclData());
         out.writeUTF(entry.getStreamData());
         out.writeUTF(entry.getEncoding());
         out.writeUTF(entry.getHashAlgorithm());
         out.writeLong(entry.getOffset());
      }

      // Skipped entries use exactly the same record layout as kept entries.
      out.writeInt(this.deletedEntries.size());

      for(int i = 0; i < this.deletedEntries.size(); ++i) {
         DeltaFile entry = (DeltaFile)this.deletedEntries.get(i);
         out.writeUTF(entry.getFilePath());
         out.writeUTF(entry.getFileName());
         out.writeUTF(entry.getParentPath());
         out.writeUTF(entry.getFileType());
         out.writeLong(entry.getModifiedTime());
         out.writeLong(entry.getCreatedTime());
         out.writeUTF(entry.getChecksum());
         out.writeBoolean(entry.isDirectory());
         out.writeUTF(entry.getAttributes());
         out.writeLong(entry.getSize());
         out.writeUTF(entry.getOwner());
         out.writeInt(entry.getVersion());
         out.writeInt(Integer.parseInt(entry.getStatus()));
         out.writeUTF(entry.getJobId());
         out.writeUTF(entry.getSourceFile() == null ? "" : entry.getSourceFile().getAbsolutePath());
         out.writeUTF(entry.getPermissions());
         out.writeUTF(entry.getGroupName());
         out.writeUTF(entry.getOwnerName());
         out.writeUTF(entry.getLinkTarget());
         out.writeUTF(entry.getAclData());
         out.writeUTF(entry.getStreamData());
         out.writeUTF(entry.getEncoding());
         out.writeUTF(entry.getHashAlgorithm());
         out.writeLong(entry.getOffset());
      }

   }

   /**
    * Replaces both lists with fresh ones rather than appending to them, and takes totalSize from
    * the stream instead of summing the sizes it reads.
    */
   public final void readExtra(DataInput in) throws IOException {
      this.name2 = in.readUTF();
      this.totalSize = in.readLong();
      this.location = in.readUTF();
      this.group = in.readUTF();
      this.host = in.readUTF();
      this.user = in.readUTF();
      this.domain = in.readUTF();
      this.project = in.readUTF();
      this.version = in.readUTF();
      this.label = in.readUTF();
      this.key = in.readUTF();
      this.timestamp = in.readLong();
      int count = in.readInt();
      // The stored count only sets the list's initial capacity; a negative count makes the
      // ArrayList constructor throw IllegalArgumentException.
      this.entries = new ArrayList(count);

      for(int i = 0; i < count; ++i) {
         String filePath = in.readUTF();
         String fileName = in.readUTF();
         String parentPath = in.readUTF();
         String fileType = in.readUTF();
         long modifiedTime = in.readLong();
         long createdTime = in.readLong();
         String checksum = in.readUTF();
         boolean directory = in.readBoolean();
         String attributes = in.readUTF();
         long size = in.readLong();
         String owner = in.readUTF();
         int version = in.readInt();
         int status = in.readInt();
         String jobId = in.readUTF();
         String sourcePath = in.readUTF();
         String permissions = in.readUTF();
         String groupName = in.readUTF();
         String ownerName = in.readUTF();
         String linkTarget = in.readUTF();
         String aclData = in.readUTF();
         String streamData = in.readUTF();
         String encoding = in.readUTF();
         String hashAlgorithm = in.readUTF();
         long offset = in.readLong();
         // The constructor takes its arguments in its own order, not stream order: parentPath
         // comes before fileName, and createdTime comes after size.
         DeltaFile df = new DeltaFile(filePath, parentPath, fileName, fileType, modifiedTime, checksum, directory, attributes, size, createdTime, owner, version, status, jobId, permissions, groupName, ownerName, linkTarget, aclData, streamData, encoding, hashAlgorithm, offset);
         // an empty path means the entry has no source file
         if (!"".equals(sourcePath)) {
            df.setSourceFile(new File(sourcePath));
         }

         this.entries.add(df);
      }

      int deletedCount = in.readInt();
      // Read the same way as the kept entries, so the skipped section must directly follow the
      // kept section in the stream.
      this.deletedEntries = new ArrayList(deletedCount);

      for(int i = 0; i < deletedCount; ++i) {
         String filePath = in.readUTF();
         String fileName = in.readUTF();
         String parentPath = in.readUTF();
         String fileType = in.readUTF();
         long modifiedTime = in.readLong();
         long createdTime = in.readLong();
         String checksum = in.readUTF();
         boolean directory = in.readBoolean();
         String attributes = in.readUTF();
         long size = in.readLong();
         String owner = in.readUTF();
         int version = in.readInt();
         int status = in.readInt();
         String jobId = in.readUTF();
         String sourcePath = in.readUTF();
         String permissions = in.readUTF();
         String groupName = in.readUTF();
         String ownerName = in.readUTF();
         String linkTarget = in.readUTF();
         String aclData = in.readUTF();
         String streamData = in.readUTF();
         String encoding = in.readUTF();
         String hashAlgorithm = in.readUTF();
         long offset = in.readLong();
         DeltaFile df = new DeltaFile(filePath, parentPath, fileName, fileType, modifiedTime, checksum, directory, attributes, size, createdTime, owner, version, status, jobId, permissions, groupName, ownerName, linkTarget, aclData, streamData, encoding, hashAlgorithm, offset);
         // As for kept entries, an empty stored path leaves the source file unset.
         if (!"".equals(sourcePath)) {
            df.setSourceFile(new File(sourcePath));
         }

         this.deletedEntries.add(df);
      }

   }

   /**
    * Returns a new empty snapshot of this same class, carrying none of this instance's data.
    */
   public final BackupSetCopy newInstance() {
      return new FileSetSnapshot();
   }
}
