/*
 * Alarm action that names a sound file and resolves it under the client home's sound folder.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.util.AppUtil;

public class SoundAction extends AlarmAction {

	/**
	 * Built once when the class loads, so a later change to the client home directory is not seen.
	 */
	private static final String SOUNDPATH = AppUtil.getClientHomeDirectory()
			+ "/sound/";
	private String _file = "alarm.mp3";

	public SoundAction(boolean isEnable, String file) {
		super(isEnable);
		// Replaces the alarm.mp3 default even with null, in which case the path ends in
		// sound/null.
		_file = file;
	}

	public String getFile() {
		return _file;
	}

	public String getSoundPath() {
		return SOUNDPATH + _file;
	}

	public static String getAbsolutePath(String file) {
		return SOUNDPATH + file;
	}
}
