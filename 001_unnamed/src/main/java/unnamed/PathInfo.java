/*
 * Holds a name, a path and an index as public fields, with read-only getters.
 */
package unnamed;

public class PathInfo {
  public String name;
  public String path;
  public int index;
  
  public final String getName() {
    return this.name;
  }
  
  public final String getPath() {
    return this.path;
  }
  
  public final int getIndex() {
    return this.index;
  }
}
