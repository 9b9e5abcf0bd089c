package unnamed;

import java.awt.Dialog;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Title:        Test<p>
 * Description:  Test class for the online backup service<p>
 *
 */
public class Test extends ObmCallInterface {

  /**
   * Method main
   *
   *
   * @param args
   *
   * @throws IOException                load/save i/o error
   * @throws SAXException               not XML document
   * @throws ParserConfigurationException XML 初始化錯誤
   * @throws ConfigException            configuration error
   * @throws ValidationException        validation error
   * @throws ProcessException           process error
   * @throws BackupException            backup error
   */
  public static final void main( String[] args ) throws IOException, ParserConfigurationException, SAXException, BackupException, ValidationException, ConfigException, ProcessException, BlockException, LoginFailedException, RestoreListException {
    String[] backupSets = new String[3];
    backupSets[0] = "1077097041763";
    backupSets[1] = "1091162678348";
    backupSets[2] = "1085971917503";
    runDemo();
  }

  /**
   * Method runDemo
   * 
   *
   * @return void
   *
   * @throws IOException                load/save i/o error
   * @throws SAXException               not XML document
   * @throws ParserConfigurationException XML 初始化錯誤
   * @throws ConfigException            configuration error
   * @throws ValidationException        validation error
   * @throws ProcessException           process error
   * @throws BackupException            backup error
   */
  private static final void runDemo() throws IOException, ParserConfigurationException, SAXException, BackupException, ValidationException, ConfigException, ProcessException, BlockException, LoginFailedException, RestoreListException {
    AppConfig appConfig = new AppConfig("");
    // The profile is fetched before getActiveProfile is called below.
    fetchProfileWithRetry(appConfig);
    appConfig.getActiveProfile().initialize();
    appConfig.getActiveProfile().refresh();

    String protocol = appConfig.getSettings().getProtocol();
    String host     = appConfig.getSettings().getHost();
    String uri      = protocol+"://"+host;
    
    appConfig.getActiveProfile().refresh();

    String destPassword = "";
    String tmpPath    = "C:\\Temp";
    Dialog progDialog = null;
    String password   = "abc";
    
    DecryptSetLocation targetFolder = new DecryptSetLocation(appConfig, "D:\\files");
    DecryptEventDispatcher backupOptions = new DecryptEventDispatcher();
    RestoreCatalog lister = new RestoreCatalog(appConfig, targetFolder, backupOptions);
    EntryList entryList = lister.listBackupFiles();
    for (int index=0; index < entryList.size(); index++) {
      StringTriple entry = entryList.getEntry(index);
      System.out.println(entry.getFirst()+" "+entry.getSecond()+" "+entry.getThird());
    }

    // Index 4 is the fifth entry printed above, so the listing must hold at least five entries.
    // Its third field becomes the location that the later listing and restore work from.
    targetFolder.setLocation(entryList.getEntry(4).getThird());

    // A new catalog is built after setLocation, using the same targetFolder, so this listing sees
    // the location just set.
    ItemList itemList = new RestoreCatalog(appConfig, targetFolder, backupOptions).listDirectories();
    for (int index=0; index < itemList.size(); index++) {
      StringWrapper item = itemList.getItem(index);
      System.out.println(item.getValue());
    } 

    targetFolder.setBaseDir("2005-03-03-10-20-06");

    // The selected path begins with the base directory name set just above.
    targetFolder.selectPath("/2005-03-03-10-20-06CurrentT");
    // setLocation, setBaseDir and selectPath all act on targetFolder, so they must run before the
    // restore runs.
    DecryptCommand restore = new DecryptCommand(appConfig, targetFolder, password, tmpPath, backupOptions, progDialog);
    restore.run();
  }
  
}
