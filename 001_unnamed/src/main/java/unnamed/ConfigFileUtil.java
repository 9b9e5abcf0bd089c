package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: ConfigFileUtil</p>
 * <p>Description: This utility is used to export the backup manager related config
 *                 from a config file in .sys or .txt format</p>
 */
public class ConfigFileUtil
{
  private BackupSetProperties config;
  private String filePath = "";

  /**
   * Constructor with no parameter
   */
  public ConfigFileUtil()
  {
    this.config = new BackupSetProperties();
  }

  /**
   * Constructor for ConfigFileUtil
   * @param configPath configuration file path
   */
  public ConfigFileUtil(String configPath)
  {
    this.filePath = configPath;
    HashMap temp = loadConfig(this.filePath);
    // An unreadable or unsupported file leaves an empty configuration, so the report still runs.
    if (temp != null){
      this.config = new BackupSetProperties(temp);
    }else{
      this.config = new BackupSetProperties();
    }
  }

  /**
   * Method for config export purpose
   */
  public final void runReport(){
    // The summary lines are printed only when the object was built from a path.
    if(!this.filePath.equals("")){
      System.out.println("Read in Configuration from: " + this.filePath);
      if(this.config.isEmpty()){
        System.out.println("No OBM related Configuration can be extracted from: " + this.filePath);
      }else{
        System.out.println("Configuration extracted from: " + this.filePath);
      }
    }
    ExportController ec = new ExportController(config);
    ec.run();
  }

  /**
   * method to load configuration from given path
   * @param configPath String
   * @return HashMap
   */
  public static final HashMap loadConfig(String configPath){

    HashMap ret = null;
    //fix file path if it is enclosed with ""
    int i = 1;
    // Each quote not at the end drops everything up to and including it, and a trailing quote is
    // cut off. So "\"C:\\a b\\c.txt\"" becomes C:\a b\c.txt, and text before a leading quote is
    // lost.
    while((i = configPath.indexOf("\"")) != -1){
      if (i != configPath.length()-1){
        configPath = configPath.substring(i+1,configPath.length());
      }else{
        configPath = configPath.substring(0,configPath.length()-1);
      }
    }
    //end of fix filepath if it is enclosed with ""
    String fileType = "";
    // lastIndexOf runs over the whole path, so a dot in a directory name counts as well.
    // "dir.v1/cfg" gets ".v1/cfg", matches neither type, and returns null. Only ".sys", ".txt"
    // (any case) and paths without a dot are read.
    int pos = configPath.lastIndexOf(".");
    if (pos != -1){
      //found extension
      fileType = configPath.substring(pos).toLowerCase();
      if (fileType.equals(".sys")){
        AppConfigFile file = null;
        file = openSysFile(configPath);
        if (file != null){
          ret = readSysFile(file);
        }
      }else if (fileType.equals(".txt")){
        File file = null;
        file = openFile(configPath);
        if (file != null){
          ret = readConfigFile(file);
        }
      }
    }else{
      //no extension to this file, assume it is text file
      File file = null;
      file = openFile(configPath);
      if (file != null){
        ret = readConfigFile(file);
      }
    }
    return ret;
  }

  /**
   * method to read in the config text file
   * @param file File
   * @return HashMap
   */
  public static final HashMap readConfigFile(File file){
    if ( !file.exists()){
        return null;
    }
    HashMap cfgMap = new HashMap(30);
    String line = "";
    String tag = "";
    String value = "";
    File cfgFile = file;
    try{
      FileReader fr = new FileReader(cfgFile);
      BufferedReader br = new BufferedReader(fr);
      String temp = "";
      // Lines without "=" are skipped. A repeated tag keeps its last value, and a value may itself
      // contain "=". On a read error, the lines read so far are still used.
      while ((line = br.readLine()) != null){
        tag = parseLine("PARSE_TAG",line);
        if (tag != null){
          value = parseLine("PARSE_VALUE",line);
          cfgMap.put(tag,value);
        }
      }
      br.close();
    }catch(Exception e){
      e.printStackTrace();
    }
    // The raw tags are passed through BackupSetProperties, so only what it recognises comes back
    // from toMap.
    cfgMap = (new BackupSetProperties(cfgMap)).toMap();
    return cfgMap;
  }

  /**
   *
   * @param config HashMap
   * @param outputPath String
   * @return boolean
   */
  public static final boolean writeSysConfig(HashMap config,String outputPath){
    //fix file path if it is enclosed with ""
    int i = 1;
    while((i = outputPath.indexOf("\"")) != -1){
      if (i != outputPath.length()-1){
        outputPath = outputPath.substring(i+1,outputPath.length());
      }else{
        outputPath = outputPath.substring(0,outputPath.length()-1);
      }
    }
    //end of fix filepath if it is enclosed with ""
    return writeSysFile(config,new AppConfigFile(new File(outputPath)));
  }

  /**
   *
   * @param config HashMap
   * @param outputPath String
   * @return boolean
   */
  public static final boolean writeTextConfig(HashMap config,String outputPath){
    int i = 1;
    while((i = outputPath.indexOf("\"")) != -1){
      if (i != outputPath.length()-1){
        outputPath = outputPath.substring(i+1,outputPath.length());
      }else{
        outputPath = outputPath.substring(0,outputPath.length()-1);
      }
    }
    //end of fix filepath if it is enclosed with ""
    File file = new File(outputPath);
    return writeTextFile(config,file);
  }

  /**
   *
   * @param inputPath String
   * @param outputPath String
   * @return boolean
   */
  public static final boolean copyConfig(String inputPath, String outputPath){
    int i = 1;
    while((i = inputPath.indexOf("\"")) != -1){
      if (i != inputPath.length()-1){
        inputPath = inputPath.substring(i+1,inputPath.length());
      }else{
        inputPath = inputPath.substring(0,inputPath.length()-1);
      }
    }
    File f = new File(inputPath);
    if (!f.exists()){
      //InputFileNotExist
      return false;
    }
    int j = 1;
    while((j = outputPath.indexOf("\"")) != -1){
      if (j != outputPath.length()-1){
        outputPath = outputPath.substring(j+1,outputPath.length());
      }else{
        outputPath = outputPath.substring(0,outputPath.length()-1);
      }
    }
    //end of fix filepath if it is enclosed with ""
    boolean inputIsSys = false;
    boolean outputIsSys = false;
    boolean inputIsTxt = false;
    boolean outputIsTxt = false;
    boolean inputSame = true;
    String fileType = "";
    int pos = inputPath.lastIndexOf(".");
    if (pos != -1){
      //found extension
      fileType = inputPath.substring(pos).toLowerCase();
      if (fileType.equals(".sys")){
        inputIsSys = true;
      }else if (fileType.equals(".txt")){
        inputIsTxt = true;
      }
    }
    pos = outputPath.lastIndexOf(".");
    if (pos != -1){
      //found extension
      fileType = outputPath.substring(pos).toLowerCase();
      if (fileType.equals(".sys")){
        outputIsSys = true;
      }else if (fileType.equals(".txt")){
        outputIsTxt = true;
      }
    }
    // The output extension alone decides the format. A missing input, an unreadable source, or any
    // other output extension returns false.
    HashMap source = ConfigFileUtil.loadConfig(inputPath);
    if (outputIsSys){
      if (source != null){
        return ConfigFileUtil.writeSysConfig(source,outputPath);
      }else{
        return false;
      }
    }else if (outputIsTxt){
      if (source != null){
        return ConfigFileUtil.writeTextConfig(source,outputPath);
      }else{
        return false;
      }
    }
    return false;
  }


  /**
   * method to read in the .sys file
   * @param file AppConfigFile
   * @return HashMap
   */
  private static final HashMap readSysFile(AppConfigFile file){
    HashMap ret = new HashMap(30);
    String key = "";
    String value = "";
    try{
      file.load();
      Set attributes = file.getAttributes();
      for(Iterator i = attributes.iterator(); i.hasNext();){
        Map.Entry attr = (Map.Entry)i.next();

        key = (String)attr.getKey();
        value = (String)attr.getValue();
        ret.put(key,value);
      }
    }catch(Exception e){
      // Any failure discards partial results, so callers see null rather than a half-read map.
      ret = null;
    }
    return ret;
  }

  /**
   * method to open .sys file
   * @param filePath String
   * @return AppConfigFile
   */
  private static final AppConfigFile openSysFile(String filePath){
    AppConfigFile configFile = null;
    if (filePath != null){
        try{
        configFile = new AppConfigFile(new File(filePath));
        if (!configFile.getFile().exists()){
          return null;
        }
        if (configFile.getFile().isDirectory()){
          return null;
        }
        // If load throws here, the exception is only printed and the object is still returned, so
        // readSysFile loads again and returns null on failure.
        configFile.load();
      }catch(NullPointerException e){
        System.out.println(filePath + " not exist!");
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return configFile;
  }

  /**
   * method to open text configuration file
   * @param filePath String
   * @return File
   */
  private static final File openFile(String filePath){
    File newFile = null;
    if (filePath != null){
        try{
        newFile = new File(filePath);
        if (!newFile.exists()){
          return null;
        }
        if (newFile.isDirectory()){
          return null;
        }
      }catch(NullPointerException e){
        System.out.println(filePath + " not exist!");
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return newFile;
  }

  /**
   * method to parse the line in config txt file
   * @param requestID String
   * @param toParse String
   * @return String
   */
  private static final String parseLine(String requestID, String toParse){
    // The split happens at the first "=". A requestID other than "PARSE_TAG" or "PARSE_VALUE"
    // returns null.
    int pos = toParse.indexOf("=");
    if (pos == -1){
      return null;
    }else{
      String tag = toParse.substring(0,pos);
      String value = toParse.substring(pos+1);
      if (requestID.equals("PARSE_TAG")){
        return tag;
      }else if (requestID.equals("PARSE_VALUE")){
        return value;
      }
    }
    return null;
  }

  /**
   * method to write config to sys file
   * @param config HashMap
   * @param file AppConfigFile
   * @return boolean
   */
  private static final boolean writeSysFile(HashMap config, AppConfigFile file){
    // Attributes are added onto whatever the file object holds. An empty map still saves the file.
    if (!config.isEmpty()){
      for(Iterator i = config.keySet().iterator(); i.hasNext();){
        String key = (String)i.next();
        String value = (String)config.get(key);
        file.setAttribute(key,value);
      }
    }
    try{
      file.save();
      return true;
    }catch(NullPointerException e){
      System.out.println("WriteConfigSysFile: File NullPointerException Raised");
      return false;
    }catch(Exception e){
      System.out.println("WriteConfigSysFile: Exception Raised");
      e.printStackTrace();
      return false;
    }
  }

  /**
   * method to write config to text file
   * @param config HashMap
   * @param file File
   * @return boolean
   */
  private static final boolean writeTextFile(HashMap config, File file){
    BackupSetProperties rpt = new BackupSetProperties(config);
    if (writeReport(rpt,file)){
      return true;
    }
    return false;
  }

  /**
   * method to write report in text file
   * @param cfg BackupSetProperties
   * @param outputFile File
   * @return boolean
   */
  private static final boolean writeReport(BackupSetProperties cfg, File outputFile){
    BackupSetProperties config = cfg;

    HashMap gp = config.getGeneralSettings();
    HashMap ps = config.getProxySettings();
    HashMap bs = config.getBackupSets();
    HashMap rs = config.getRunSchedules();

    try{
      FileWriter fw = new FileWriter(outputFile);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write("Contoso Offsite Backup Manager (OBM) Configuration File Report" + "\n");
      bw.write("(This report is generated by ConfigurationFileUtil.jar)" + "\n");
      bw.write("------------------------------------------------------------" + "\n");

      bw.write("\n");

      //Print General Settings
      if (!gp.isEmpty()){
        bw.write("User Configuration" + "\n");
        bw.write("------------------" + "\n");

        for (Iterator i = gp.keySet().iterator(); i.hasNext();){
          String key = (String)i.next();
          String value = (String)gp.get(key);
          bw.write(key + "=" + value + "\n");
        }
        bw.write("\n");
      }

      //Print Proxy Settings
      if (!ps.isEmpty()){
        bw.write("Server Configuration" + "\n");
        bw.write("--------------------" + "\n");

        for (Iterator i = ps.keySet().iterator(); i.hasNext();){
          String key = (String)i.next();
          String value = (String)ps.get(key);
          bw.write(key + "=" + value + "\n");
        }
        bw.write("\n");
      }

      //Print Backup Set Settings
      if (!bs.isEmpty()){
        bw.write("Backup Set Configuration" + "\n");
        bw.write("------------------------" + "\n");

        for (Iterator i = bs.keySet().iterator(); i.hasNext();){
          String key = (String)i.next();
          // Backup set values must be EncryptedKey objects. Each is written as
          // BSET-name=algorithm,mode,keyLength,key.
          EncryptedKey value = (EncryptedKey)bs.get(key);
          String bsetKey = "BSET-" + key;
          String writeValue = value.getAlgorithm()
                              + "," + value.getMode()
                              + "," +  value.getKeyLength()
                              + "," +  value.getKey();
          bw.write(bsetKey + "=" + writeValue + "\n");

          String runSchedulePrefix = "RUN-SCHEDULE-";
          String scheduleKey = runSchedulePrefix + key;
          //try to find matching key of backup set to schedule
          String writeValue_sch = (String)rs.get(key);
          // A backup set with no schedule entry is written as "N".
          if (writeValue_sch == null){
            writeValue_sch = "N";
          }
          bw.write(scheduleKey + "=" + writeValue_sch + "\n");
        }
        bw.write("\n");
      }

      bw.write("End of Report" + "\n");

      bw.close();
      return true;
    }catch(Exception e){
      e.printStackTrace();
    }
    return false;
  }
}
