/*
 * Contract for a two-way string transform; implementations are serializable.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.io.Serializable;

public interface Encrypter extends Serializable
{
	public String encrypt(String text);
	public String decrypt(String text);
}
