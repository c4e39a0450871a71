package com.fenbetix.transport;

import java.io.IOException;

/**
 * The SSH server refused the user name or password.
 */
public class AuthFailureException extends IOException {
	public AuthFailureException() {
		super("Authentication failed");
	}
}
