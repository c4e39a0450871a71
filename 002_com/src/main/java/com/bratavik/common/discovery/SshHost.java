/*
 * Carries SSH connection details for one host. equals and hashCode both use only the host and
 * port, so credentials play no part in map or set identity. toString leaves out the password.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;

public class SshHost implements Serializable {
	public String host;
	public int port;
	public String username;
	public String password;

	public SshHost(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public boolean equals(Object o) {
		SshHost host2 = (SshHost) o;
		return (this.host.equals(host2.host) &&
				host2.port == port);
	}

	public String toString() {
		return "Host:" + this.host + "; port:" + this.port + "; user:" + this.username;
	}

	public int hashCode() {
		return (host + ":" + port).hashCode();
	}
}
