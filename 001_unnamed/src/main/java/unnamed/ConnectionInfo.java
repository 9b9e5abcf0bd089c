package unnamed;

/**
 * Anything to do with network connection information.
 */
public class ConnectionInfo {

    private String address = "";

    private String userName = "";

    private String password = "";

    private String domain = "";

    /*
     * CTOR
     */
    public ConnectionInfo(String address, String userName, String password, String domain) {

        this.address = address;

        this.password = password;

        this.userName = userName;

        this.domain = domain;
    }

    final public String getAddress() {

        return this.address;
    }

    final public String getUserName() {

        return this.userName;
    }

    final public String getPassword() {

        return this.password;
    }

    final public String getDomain() {

        return this.domain;
    }
}
