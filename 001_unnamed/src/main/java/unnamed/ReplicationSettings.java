/*
 * Keeps replication options in plain fields set through accessors; nothing is written until flush,
 * which hands saving to the XmlFileStore given at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

class ReplicationSettings extends DeltaWriter {

	public ReplicationSettings(XmlFileStore service) {
		this.service = service;
	}

	public final Collection getEntries() {
		return entries;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

	public final void flush() throws SetupException {
		service.save();
	}

	/**
	 * True only when both arguments equal the inherited proxy host and user; a null argument
	 * returns false before any comparison.
	 */
	public final boolean authenticate(String host, String user) {
		if (host == null || user == null) {
			return false;
		}
		if (host.equals(getProxyHost()) && user.equals(getProxyUser())) {
			return true;
		} else {
			return false;
		}
	}

	public final String getReplicationPath() {
		return replicationPath;
	}

	public final void setReplicationPath(String v) {
		replicationPath = v;
	}

	public final void setState(short state) {
		this.state = state;
	}

	public final short getState() {
		return state;
	}

	private XmlFileStore service;
	/**
	 * Picked once at construction: a drive-rooted path on Windows, a root-level path elsewhere.
	 */
	private String replicationPath = SystemInfo.isWindows ? "C:\\ReplicationHome" : "/ReplicationHome"; // $NON-NLS-1$ $NON-NLS-2$
	/**
	 * Stays -1 until setState is called.
	 */
	private short state = -1;
	private boolean active = false;
	private Collection entries = new ArrayList(5);
	private String message = ""; //$NON-NLS-1$

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}
}
