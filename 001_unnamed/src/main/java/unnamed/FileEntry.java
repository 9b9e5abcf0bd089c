/*
 * Adds no behavior of its own: each of its four constructors passes its single argument straight
 * to the matching FileEntry2 constructor.
 */
package unnamed;

import com.ixdaria.afc.util.MacFileList;

import java.io.File;

public class FileEntry extends FileEntry2
{
  public FileEntry(File inFile)
  {
    super(inFile);
  }
  public FileEntry(FileEntry4 inParentNode, String inFileName)
  {
    super(inParentNode, inFileName);
  }
  public FileEntry(SizedFile f)
  {
    super(f);
  }
  public FileEntry(MacFileList.MacFile mf)
  {
    super(mf);
  }
}
