package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileListWriter extends BackupTask {

    // ===========================================
    // key name
    // ===========================================
    private String keyName;

    // ===========================================
    // key value
    // ===========================================
    private String keyValue;

    // ===========================================
    // hold reference to AppConfig
    // ===========================================
    private AppConfig context;

    // ===========================================
    // constructor
    //
    // @param appContext Application context
    // @param custname key name
    // @param key key value
    // ===========================================
    public FileListWriter(AppConfig appContext, String custname, String key) {
        context = appContext;
        keyName = custname;
        keyValue = key;
    }

    // ========================================
    // contact server to download server side file list
    // ========================================
    public final void downloadFileList() throws IOException {
        // obtain file list request
        UserBackupXml userBackupXml = context.getActiveProfile();

        // convert to ByteArray
        String xmlString = userBackupXml.toXmlString();
        byte[] byteArray = xmlString.getBytes("UTF8");

        FileListRequest request = new FileListRequest(context, keyName, keyValue, byteArray);

        // obtain server's reply
        InputStream inStream = request.openInputStream();
        try {
            ServerReply reply = ServerReply.parseReply(inStream);
            if (reply instanceof StringValue) {
                // close input stream and throw IOException
                throw new IOException(reply.toString());
            }
        } finally {

            inStream.close();
        }

        // save to local xml file
        File userProfileFile = context.profileFile();
        userBackupXml.writeToFile(userProfileFile);

        // save backup set items to backup set file
        ArrayList bsItems = userBackupXml.getBackupSets();
        if (bsItems != null) {
            File bsListFile = context.bsListFile();

            BufferedWriter writer = new BufferedWriter(new FileWriter(bsListFile));
            try {
                int size = bsItems.size();
                for (int ii = 0; ii < size; ii++) {
                    BackupSet item = (BackupSet) bsItems.get(ii);
                    String folderName = item.getFolderName();
                    String aliasName = item.getName();
                    writer.write(folderName);
                    writer.write("=");
                    writer.write(aliasName);
                    writer.newLine();
                }
            } finally {
                writer.close();
            }
        }

        // write logout list and offline list
        writeLogoutList(context);
        writeOfflineList(context);
    }

    // ===========================================
    // run method
    // ===========================================
    public final void run() {
        try {
            downloadFileList();
        } catch (Exception exception) {
            // log exception
            exception.printStackTrace();
        }
    }
}
