/*
 * A serializable holder for a process result: main and sub codes, both -1 until set, plus the
 * captured output and error text.
 */
package com.bratavik.common.util;

import java.io.Serializable;

public class ExitStatus implements Serializable {
	private int _mainCode = -1;
	private int _subCode = -1;
	private String _out;
	private String _error;

	public int getMainCode() {
		return _mainCode;
	}

	public void setMainCode(int mainCode) {
		this._mainCode = mainCode;
	}

	public int getSubCode() {
		return _subCode;
	}

	public void setSubCode(int subCode) {
		this._subCode = subCode;
	}

	public String getOut() {
		return _out;
	}

	public void setOut(String out) {
		this._out = out;
	}

	public String getError() {
		return _error;
	}

	public void setError(String error) {
		this._error = error;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// The sub code is printed before the main code. out is appended with no newline after it,
		// so the error separator follows its last character directly, and a null field prints as
		// null.
		buf.append("subCode: ").append(this.getSubCode()).append("\n");
		buf.append("mainCode: ").append(this.getMainCode()).append("\n");
		buf.append("out------------------------").append("\n");
		buf.append(this.getOut());
		buf.append("error----------------------").append("\n");
		buf.append(this.getError());
		
		return buf.toString();
	}
}
