/*
 * A result value that also carries the remote file's size for the FTP executor.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.ResultValue;

class FtpResultValue extends ResultValue {
	long _size;

	public void setSize(long value) {
		_size = value;
	}

	public long getSize() {
		return _size;
	}

}
