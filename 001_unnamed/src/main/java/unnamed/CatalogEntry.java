/*
 * Holds one catalog's descriptive fields plus two lists of ChecksumInfo entries, live and deleted,
 * and turns them into bytes and back through writeExtra and readExtra. addEntry stores a live
 * entry and adds to totalSize; addDeletedEntry stores a deleted entry and leaves the total alone.
 * writeExtra emits the header strings and longs, then a count-prefixed block for each list.
 * readExtra consumes exactly that sequence and rebuilds every ChecksumInfo from it, so the two
 * methods must always change together. newInstance supplies an empty object for readExtra to fill.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class CatalogEntry
extends Record
{

  protected String name2;                 // Composite catalog name
  protected String location;              // Catalog file location
  protected String group;                 // Client group name
  protected String host;                  // Host name
  protected String user;                  // User name
  protected String domain;                // Domain name
  protected String project;               // Backupset name
  protected String version;               // Catalog file version
  protected String label;                 // Media label
  protected String key;                   // Key
  protected long timestamp;               // Timestamp
  protected String note;                  // Note field itself
  /**
   * Sum of effective sizes minus one per live entry; readExtra restores the saved value and does
   * not recompute it.
   */
  protected long totalSize = 0;           // Total data size in catalog
  /**
   * Raw lists holding ChecksumInfo. Both stay null until the full constructor or readExtra runs,
   * so addEntry and getEntryCount need one of those to run first.
   */
  protected ArrayList entries;            // ChecksumInfo entries in catalog
  protected ArrayList deletedEntries;     // Deleted ChecksumInfo entries in catalog


  /** Empty constructor, used by newInstance() */
  public CatalogEntry() {

  }

  public CatalogEntry(String _name2,
                 String _location,
                 String _group,
                 String _host,
                 String _user,
                 String _domain,
                 String _project,
                 String _version,
                 String _label,
                 String _key,
                 long _timestamp,
                 String _note
                )
  {
    this.name2 = _name2;
    this.location = _location;
    this.group = _group;
    this.host = _host;
    this.user = _user;
    this.domain = _domain;
    this.project = _project;
    this.version = _version;
    this.label = _label;

    this.entries = new ArrayList();
    this.deletedEntries = new ArrayList();
    this.key = _key;
    this.timestamp = _timestamp;
    this.note = _note;
  }

  public final void addEntry (ChecksumInfo _e) {
    this.entries.add(_e);
    // Example: live entries with effective sizes 100 and 50 leave totalSize at 99 + 49 = 148.
    this.totalSize += _e.getEffectiveSize() - 1; // Minus one byte per entry
  }

  public final void addDeletedEntry (ChecksumInfo _e) {
    this.deletedEntries.add(_e);
  }

  public final long getTotalSize() {
    return this.totalSize;
  }
  public final ArrayList getEntries() {
    // Returns the live list itself, so anything a caller adds to it skips the totalSize update
    // done in addEntry.
    return this.entries;
  }
  public final ArrayList getDeletedEntries() {
    return this.deletedEntries;
  }
  public final String getName3() {
    return this.name2;
  }
  public final int getEntryCount() {
    return this.entries.size();
  }
  public final String getLocation() {
    return this.location;
  }
  public final String getLabel() {
    return this.label;
  }
  public final String getNote() {
    return this.note;
  }
  public void writeExtra(DataOutput dos) throws IOException {

    // The field order here is the stored format: readExtra reads the same fields in the same
    // order, with totalSize second, right after name2. writeUTF limits each string to 65535
    // encoded bytes.
    dos.writeUTF(this.name2);
    dos.writeLong(this.totalSize);
    dos.writeUTF(this.location);
    dos.writeUTF(this.group);
    dos.writeUTF(this.host);
    dos.writeUTF(this.user);
    dos.writeUTF(this.domain);
    dos.writeUTF(this.project);
    dos.writeUTF(this.version);
    dos.writeUTF(this.label);
    dos.writeUTF(this.key);
    dos.writeLong(this.timestamp);
    dos.writeUTF(this.note);


    // Each list is written as an int count followed by 23 fields per entry; the count tells
    // readExtra how many entries to read before it reads any of them.
    dos.writeInt(this.entries.size());
    for (int index=0; index < this.entries.size(); index++) {
      ChecksumInfo ccce = (ChecksumInfo)this.entries.get(index);

      dos.writeUTF(ccce.getClientName());
      dos.writeUTF(ccce.getPath());
      dos.writeUTF(ccce.getType());
      dos.writeLong(ccce.getSize());
      // A missing date is stored as 0, so after readExtra it comes back as the epoch Date rather
      // than null.
      dos.writeLong(ccce.getDate() == null ? 0 : ccce.getDate().getTime());
      dos.writeUTF(ccce.getJobName());
      dos.writeLong(ccce.getCrc());
      dos.writeUTF(ccce.getKind());
      dos.writeBoolean(ccce.isCompressed());
      dos.writeUTF(ccce.getSourcePath());
      dos.writeUTF(ccce.getSourceName());
      dos.writeLong(ccce.getSourceSize());
      dos.writeUTF(ccce.getChecksum());
      dos.writeUTF(ccce.getBackupSet());
      dos.writeUTF(ccce.getVolume());
      dos.writeUTF(ccce.getMediaId());
      dos.writeUTF(ccce.getHost());
      dos.writeUTF(ccce.getLogin());
      dos.writeUTF(ccce.getBsetId());
      dos.writeUTF(ccce.getSourceJob());
      dos.writeUTF(ccce.getOptions());
      dos.writeUTF(ccce.getStatus());
      dos.writeLong(ccce.getExtendedSize());

    } // for

    // Deleted Entries being added to catalog here
    dos.writeInt(this.deletedEntries.size());
    for (int index=0; index < this.deletedEntries.size(); index++) {
      ChecksumInfo ccce = (ChecksumInfo)this.deletedEntries.get(index);

      dos.writeUTF(ccce.getClientName());
      dos.writeUTF(ccce.getPath());
      dos.writeUTF(ccce.getType());
      dos.writeLong(ccce.getSize());
      dos.writeLong(ccce.getDate() == null ? 0 : ccce.getDate().getTime());
      dos.writeUTF(ccce.getJobName());
      dos.writeLong(ccce.getCrc());
      dos.writeUTF(ccce.getKind());
      dos.writeBoolean(ccce.isCompressed());
      dos.writeUTF(ccce.getSourcePath());
      dos.writeUTF(ccce.getSourceName());
      dos.writeLong(ccce.getSourceSize());
      dos.writeUTF(ccce.getChecksum());
      dos.writeUTF(ccce.getBackupSet());
      dos.writeUTF(ccce.getVolume());
      dos.writeUTF(ccce.getMediaId());
      dos.writeUTF(ccce.getHost());
      dos.writeUTF(ccce.getLogin());
      dos.writeUTF(ccce.getBsetId());
      dos.writeUTF(ccce.getSourceJob());
      dos.writeUTF(ccce.getOptions());
      dos.writeUTF(ccce.getStatus());
      dos.writeLong(ccce.getExtendedSize());

    } // for

  }

  public void readExtra(DataInput dis) throws IOException {
    this.name2 = dis.readUTF();
    // Restores the saved total directly; it is not rebuilt from the entries read below.
    this.totalSize = dis.readLong();
    this.location = dis.readUTF();
    this.group = dis.readUTF();
    this.host = dis.readUTF();
    this.user = dis.readUTF();
    this.domain = dis.readUTF();
    this.project = dis.readUTF();
    this.version = dis.readUTF();
    this.label = dis.readUTF();
    this.key = dis.readUTF();
    this.timestamp = dis.readLong();
    this.note = dis.readUTF();
    // Entries being read from catalog here
    int loopSize = dis.readInt();
    // Sized to the stored count up front; adding at index is the same as appending, because index
    // counts up from 0.
    this.entries = new ArrayList(loopSize);
    for (int index=0;  index < loopSize; index++) {
      String _cn = dis.readUTF();
      String _p  = dis.readUTF();
      String _t = dis.readUTF();
      long _s = dis.readLong();
      Date _d = new Date(dis.readLong());
      String _jn = dis.readUTF();
      long _crc = dis.readLong();
      String _ks = dis.readUTF();
      boolean _iC = dis.readBoolean();
      String _sp = dis.readUTF();
      String _sn = dis.readUTF();
      long   _ss = dis.readLong();
      String _ck = dis.readUTF();
      String _bs = dis.readUTF();
      String _vo = dis.readUTF();
      String _md = dis.readUTF();
      String _hs = dis.readUTF();
      String _lg = dis.readUTF();
      String _bi = dis.readUTF();
      String _sj = dis.readUTF();
      String _op = dis.readUTF();
      String _st = dis.readUTF();
      long _es = dis.readLong();
      // The argument order follows the getter order in writeExtra, so a field added there must
      // also be read and passed at the matching position here.
      ChecksumInfo ccce = new ChecksumInfo(_cn, _p, _t, _s, _d, _jn, _crc, _ks, _iC, _sp, _sn, _ss, _ck, _bs, _vo, _md, _hs, _lg, _bi, _sj, _op, _st, _es);
      this.entries.add(index, ccce);

    } // for

    // Deleted Entries being retrieved from catalog here
    loopSize = dis.readInt();
    this.deletedEntries = new ArrayList(loopSize);
    for (int index=0;  index < loopSize; index++) {
      String _cn = dis.readUTF();
      String _p  = dis.readUTF();
      String _t = dis.readUTF();
      long _s = dis.readLong();
      Date _d = new Date(dis.readLong());
      String _jn = dis.readUTF();
      long _crc = dis.readLong();
      String _ks = dis.readUTF();
      boolean _iC = dis.readBoolean();
      String _sp = dis.readUTF();
      String _sn = dis.readUTF();
      long   _ss = dis.readLong();
      String _ck = dis.readUTF();
      String _bs = dis.readUTF();
      String _vo = dis.readUTF();
      String _md = dis.readUTF();
      String _hs = dis.readUTF();
      String _lg = dis.readUTF();
      String _bi = dis.readUTF();
      String _sj = dis.readUTF();
      String _op = dis.readUTF();
      String _st = dis.readUTF();
      long _es = dis.readLong();
      ChecksumInfo ccce = new ChecksumInfo(_cn, _p, _t, _s, _d, _jn, _crc, _ks, _iC, _sp, _sn, _ss, _ck, _bs, _vo, _md, _hs, _lg, _bi, _sj, _op, _st, _es);
      this.deletedEntries.add(index, ccce);

    } // for
  }

  /**
   * Returns a bare object whose fields, both lists included, stay unset until readExtra fills
   * them.
   */
  public BackupSetCopy newInstance() {
    return new CatalogEntry();
  }


}
