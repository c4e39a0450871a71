/*
 * Exposes one shared, named listener whose alarmSound callback passes the given file to the shared
 * alarm sound player.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.util.callback.DefaultListener;

/**
 * GlobalListener is a singleton class
 */
public class GlobalListener extends DefaultListener {
    public static GlobalListener INSTANCE = new GlobalListener();

    private GlobalListener() {
        super("GlobalListener");
    }

    public void alarmSound(String file) {
        AlarmSoundPlayer.INSTANCE.play(file);
    }

}
