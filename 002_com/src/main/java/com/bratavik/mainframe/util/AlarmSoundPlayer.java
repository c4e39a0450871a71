package com.bratavik.mainframe.util;

import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.apache.log4j.Logger;

/**
 * Plays the alarm sound files the server's alarm actions name, one clip at a time; a request
 * while a clip plays is dropped.
 */
public class AlarmSoundPlayer {
    private static final Logger _logger = Logger.getLogger(AlarmSoundPlayer.class.getName());

    public static final AlarmSoundPlayer INSTANCE = new AlarmSoundPlayer();

    private Clip _clip;

    private AlarmSoundPlayer() {
    }

    public synchronized void play(String fileName) {
        if (_clip != null && _clip.isRunning()) {
            return;
        }
        try {
            if (_clip != null) {
                _clip.close();
            }
            _clip = AudioSystem.getClip();
            _clip.open(AudioSystem.getAudioInputStream(new File(fileName)));
            _clip.start();
        } catch (Exception e) {
            _logger.error("Cannot play audio: " + fileName, e);
        }
    }
}
