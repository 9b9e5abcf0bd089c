/*
 * Prints a four-level tree of nodes from a backup manager's list call. The walk starts from
 * list(""), then passes each node's path back into list to get the next level: domains, then
 * types, then users, then the users' children. Each node is cast to the ExNode subtype to read its
 * path. One node variable is reused across all levels. An exception at any depth ends the whole
 * walk and prints only its message, and "End" is still printed.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$Node;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;

import java.util.Vector;

public class TestExchangeList {

  public final static void main(String[] args) {
    System.out.println("Start");
    try {
      MSExchangeMessageBackupManager mgr=MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
      ExMessageNodes$Node node=null;
      System.out.println("---- list ----");
      // An empty path asks the manager for the top level, whose entries are treated as domains.
      Vector domains=mgr.list("");
      for(int i=0; i<domains.size();i++) {
        System.out.println("----Domain----");
        node=(ExMessageNodes$Node)domains.elementAt(i);
        System.out.println("Domain: "+node.getPath());
        Vector types=mgr.list(((ExMessageNodes$ExNode)node).getPath());
        for(int j=0; j<types.size();j++) {
          System.out.println("----Type----");
          node=(ExMessageNodes$Node)types.elementAt(j);
          System.out.println("Type Path: "+((ExMessageNodes$ExNode)node).getPath());
          Vector users=mgr.list(((ExMessageNodes$ExNode)node).getPath());
          for(int k=0; k<users.size();k++) {
            System.out.println("----User----");
            node=(ExMessageNodes$Node)users.elementAt(k);
            System.out.println("User Path: "+((ExMessageNodes$ExNode)node).getPath());

            Vector children=mgr.list(((ExMessageNodes$ExNode)node).getPath());
            // This is the deepest level walked; these children's paths are printed but not listed
            // further.
            for(int l=0; l<children.size();l++) {
              node=(ExMessageNodes$Node)children.elementAt(l);
              System.out.println("Inner Path(1): "+((ExMessageNodes$ExNode)node).getPath());
            }
          }
        }
      }
    }
    catch(Exception e) {
      System.out.println("[Main]"+e.getMessage());
    }
    System.out.println("End");
  }
}
