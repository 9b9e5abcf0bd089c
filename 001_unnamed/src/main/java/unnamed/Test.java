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
  public static final void main( String[] args ) throws IOException, ParserConfigurationException, SAXException, BackupException, ValidationException, ConfigException, ProcessException {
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
  private static final void runDemo() throws IOException, ParserConfigurationException, SAXException, BackupException, ValidationException, ConfigException, ProcessException {
    AppConfig appConfig = new AppConfig("");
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
    
    TargetFolder targetFolder = new TargetFolder(appConfig, "D:\\files");
    BackupOptions backupOptions = new BackupOptions();
    Lister lister = new Lister(appConfig, targetFolder, backupOptions);
    EntryList entryList = lister.listEntries();
    for (int index=0; index < entryList.size(); index++) {
      Entry entry = entryList.getEntry(index);
      System.out.println(entry.getName()+" "+entry.getInfo()+" "+entry.getKey());
    }

    targetFolder.setKey(entryList.getEntry(4).getKey());

    ItemList itemList = new Lister(appConfig, targetFolder, backupOptions).listItems();
    for (int index=0; index < itemList.size(); index++) {
      Item item = itemList.getItem(index);
      System.out.println(item.getName());
    } 

    targetFolder.setVersion("2005-03-03-10-20-06");

    targetFolder.setPath("C:\\2005-03-03-10-20-06");
    BackupJob restore = new BackupJob(appConfig, targetFolder, password, tmpPath, backupOptions, progDialog);
    restore.run();
  }
  
}
