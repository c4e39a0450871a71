/*
 * Serializable holder pairing a list of file paths with a success flag; the no-argument
 * constructor starts with an empty list and false, and the other keeps the caller's list
 * reference.
 */
package com.bratavik.common.update;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateInfo implements Serializable {
	private List _delFiles;
	private boolean _isSuccess;

	public UpdateInfo() {
		_delFiles = new ArrayList();
		_isSuccess= false;
	}
	public UpdateInfo(List delFiles, boolean isSuccess) {
		_delFiles = delFiles;
		_isSuccess = isSuccess;
	}

	public List getDelFiles() {
		return _delFiles;
	}

	public void setDelFiles(List delFiles) {
		_delFiles = delFiles;
	}

	public boolean isSuccess() {
		return _isSuccess;
	}

	public void setSuccess(boolean success) {
		_isSuccess = success;
	}
}
