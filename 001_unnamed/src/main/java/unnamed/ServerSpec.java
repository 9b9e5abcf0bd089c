/*
 * Holds remote server details by handing all of its constructor arguments to FileEntry2 and adding
 * nothing of its own. String fields for option type, host id and message timestamp are parsed into
 * numbers on the way.
 */
package unnamed;

/**
 * ServerSpec is data object to store the remote server information.
 */
public class ServerSpec extends FileEntry2 {

	public ServerSpec(String host, String hostname, String hostid, String lastMessageTimestamp, String lastOptionType, boolean ended, boolean expectingData, long lastAccessTimestamp, int chunkCount, int checkSum, String serverName, String address, String port, String proxyHost, String proxyUser, String proxyPassword, String offset, String path, long length) {
		// Passes 0 for the four values flag, pending, ending and callbackType, which the public
		// signature does not take.
		this(host, hostname, hostid, lastMessageTimestamp, lastOptionType, ended, expectingData, lastAccessTimestamp, chunkCount, checkSum, 0L, 0L, 0L, 0L, serverName, address, port, proxyHost, proxyUser, proxyPassword, offset, path, length);
	}
	
	private ServerSpec(String host, String hostname, String hostid, String lastMessageTimestamp, String lastOptionType, boolean ended, boolean expectingData, long lastAccessTimestamp, int chunkCount, int checkSum, long flag, long pending, long ending, long callbackType, String serverName, String address, String port, String proxyHost, String proxyUser, String proxyPassword, String offset, String path, long length) {
		// Reorders the arguments into FileEntry2's order. For example, lastOptionType "3" becomes
		// short 3, and a non-numeric hostid or timestamp throws NumberFormatException.
		super(host, Short.parseShort(lastOptionType), ended, expectingData, Long.parseLong(hostid), hostname, Long.parseLong(lastMessageTimestamp), flag, pending, ending, callbackType, lastAccessTimestamp, chunkCount, checkSum, serverName, address, port, proxyHost, proxyUser, proxyPassword, offset, path, length);
	}

}
