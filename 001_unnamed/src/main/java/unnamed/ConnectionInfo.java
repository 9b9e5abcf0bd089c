/*
 * Holds the four strings a connection needs (login, password, backup set id, source directory);
 * the constructor sets them once and the final getters only read them back.
 */
package unnamed;

/**
 * Anything to do with network connection information.
 */
public class ConnectionInfo {

    /**
     * The empty-string defaults are always overwritten by the constructor, so a null argument is
     * stored as null.
     */
    private String login = "";

    private String password = "";

    private String backupSetId = "";

    private String sourceDir = "";

    /*
     * CTOR
     */
    public ConnectionInfo(String login, String password, String backupSetId, String sourceDir) {

        this.login = login;

        this.backupSetId = backupSetId;

        this.password = password;

        this.sourceDir = sourceDir;
    }

    final public String getLogin() {

        return this.login;
    }

    final public String getPassword() {

        return this.password;
    }

    final public String getBackupSetId() {

        return this.backupSetId;
    }

    final public String getSourceDir() {

        return this.sourceDir;
    }
}
