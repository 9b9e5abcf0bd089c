/*
 * Reads a flat map of string settings into four groups (general login settings, proxy settings,
 * per-backup-set encryption keys and per-backup-set run schedules), and toMap flattens them back
 * into one map. Keys with the prefix "BSET-" or "RUN-SCHEDULE-" are split into a backup-set ID and
 * its value, a fixed list of names picks the general or proxy group, and any other key is dropped.
 * The getters return the live internal maps, so changes made through them show up in a later
 * toMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

 public class BackupSetProperties
 {
   private HashMap generalSettings = new HashMap(4);
   private HashMap proxySettings = new HashMap(12);
   private HashMap backupSets = new HashMap(10);
   private HashMap runSchedules = new HashMap(10);
   private boolean hasSettings = false;
   



   public BackupSetProperties()
   {
     hasSettings = false;
   }
   
   public BackupSetProperties(HashMap map)
   {
     if (map.isEmpty()) {
       hasSettings = false;
       return;
     }
     
     // Values must be Strings, or the cast throws ClassCastException.
     String key = "";
     String mapKey = "";
     String mapValue = "";
     for (String entryKey : (Set<String>) map.keySet()) {
       String entryValue = (String)map.get(entryKey);
       
       if (entryKey.startsWith("BSET-")) {
         hasSettings = true;
         String backupSetId = entryKey.substring("BSET-".length());
         // The value holds four comma-separated parts
         int i = entryValue.indexOf(",");
         int j = entryValue.indexOf(",", i + 1);
         int k = entryValue.indexOf(",", j + 1);
         
         // A value with fewer than three commas is skipped, but hasSettings is already true, so
         // isEmpty must still check the maps.
         if ((i != -1) && (j != -1) && (k != -1))
         {
           String algorithm = entryValue.substring(0, i);
           String mode = entryValue.substring(i + 1, j);
           String keyLength = entryValue.substring(j + 1, k);
           String encryptionKey = entryValue.substring(k + 1);
           
           EncryptedKey backupSetKey = new EncryptedKey(encryptionKey, mode, keyLength, algorithm);
           backupSets.put(backupSetId, backupSetKey);
         }
       }
       else if (entryKey.startsWith("RUN-SCHEDULE-")) {
         hasSettings = true;
         String backupSetId = entryKey.substring("RUN-SCHEDULE-".length());
         // A schedule is stored even when no matching BSET- entry exists, but toMap writes
         // schedules only for stored backup sets.
         runSchedules.put(backupSetId, entryValue);
       } else if ((entryKey.equals("ID")) || (entryKey.equals("PWD")) || (entryKey.equals("LANG")) || (entryKey.equals("SAVE_PWD")))
       {


         hasSettings = true;
         generalSettings.put(entryKey, entryValue);
       } else if ((entryKey.equals("HOST")) || (entryKey.equals("PROTOCOL")) || (entryKey.equals("http.proxyHost")) || (entryKey.equals("http.proxyPort")) || (entryKey.equals("https.proxyHost")) || (entryKey.equals("https.proxyPort")) || (entryKey.equals("SOCK4_HOST")) || (entryKey.equals("SOCK4_PORT")) || (entryKey.equals("SOCK5_HOST")) || (entryKey.equals("SOCK5_PORT")) || (entryKey.equals("PROXY_USERNAME")) || (entryKey.equals("PROXY_PASSWORD")))
       {



         hasSettings = true;
         proxySettings.put(entryKey, entryValue);
       }
     }
   }
   

   public final HashMap getGeneralSettings()
   {
     return generalSettings;
   }
   

   public final HashMap getProxySettings()
   {
     return proxySettings;
   }
   

   public final HashMap getBackupSets()
   {
     return backupSets;
   }
   

   public final HashMap getRunSchedules()
   {
     return runSchedules;
   }
   
   /**
    * Returns true when no key was recognised, or when every recognised entry was dropped, as with
    * a BSET- value that was badly formed.
    */
   public final boolean isEmpty() {
     if (hasSettings) {
       return (generalSettings.isEmpty()) && (proxySettings.isEmpty()) && (backupSets.isEmpty()) && (runSchedules.isEmpty());
     }
     
     return true;
   }
   

   public final HashMap toMap()
   {
     if (isEmpty()) {
       return new HashMap();
     }
     



     // The group maps have distinct keys, so nothing is overwritten while merging them.
     HashMap result = new HashMap(30);
     
     String key = "";
     String mapKey = "";
     String mapValue = "";
     Iterator iterator;
     for (iterator = generalSettings.keySet().iterator(); iterator.hasNext();) { key = (String)iterator.next();
       result.put(key, (String)generalSettings.get(key));
     }
     for (iterator = proxySettings.keySet().iterator(); iterator.hasNext();) { key = (String)iterator.next();
       result.put(key, (String)proxySettings.get(key));
     }
     for (iterator = backupSets.keySet().iterator(); iterator.hasNext();) { key = (String)iterator.next();
       EncryptedKey backupSetKey = (EncryptedKey)backupSets.get(key);
       mapKey = "BSET-" + key;
       
       // Rebuilds the same four-part value that the constructor splits, so the result can be read
       // back.
       mapValue = backupSetKey.getAlgorithm() + "," + backupSetKey.getMode() + "," + backupSetKey.getKeyLength() + "," + backupSetKey.getKey();
       
       result.put(mapKey, mapValue);
       
       String scheduleKey = "RUN-SCHEDULE-" + key;
       String runSchedule = (String)runSchedules.get(key);
       
       if (runSchedule == null) {
         // A backup set with no schedule is written as "N", so every BSET- key in the result has a
         // matching RUN-SCHEDULE- key.
         runSchedule = "N";
       }
       
       result.put(scheduleKey, runSchedule);
     }
     


     return result;
   }
 }
