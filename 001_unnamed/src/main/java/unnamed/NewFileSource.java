/*
 * A BackupRequest whose request path is the application file root plus "NewFile.obc" plus the
 * inherited query string.
 */
package unnamed;

public class NewFileSource extends BackupRequest {
    private static final String newFileName = new StringBuffer().append(AppConstants.FILE_ROOT).append("NewFile.").append("obc").toString();

    /**
     * Both constructors only forward their arguments to BackupRequest.
     */
    public NewFileSource(final String host, final String username, final String password, final String protocol, final int port, final AppConfig config) {
        super(host, username, password, protocol, port, config);
    }

    public NewFileSource(final String host, final String username, final String password, final String protocol, final int port, final String proxy, final String passwd) {
        super(host, username, password, protocol, port, proxy, passwd);
    }

    public final String getRequestPath() {
        // For example, root "/x/" gives "/x/NewFile.obc" followed by whatever buildQueryString
        // returns.
        return new StringBuffer()
            .append(NewFileSource.newFileName)
            .append(this.buildQueryString())
            .toString();
    }
}
