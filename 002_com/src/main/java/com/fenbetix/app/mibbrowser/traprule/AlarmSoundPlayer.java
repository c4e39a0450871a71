/*
 * Plays an alarm WAV file on its own thread. The constructor picks the file, falling back to
 * audio/alarm.wav under the application home directory when given null. run() loads the file as an
 * AudioClip and calls play, and logs a missing file or any exception instead of throwing.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;

class AlarmSoundPlayer extends Thread
{
    String _fileName = null;
    /**
     * The flag is static, so it is shared by every player instance.
     */
    private static boolean _isPlaying = false;

    public AlarmSoundPlayer(String fileName)
    {
        if (fileName == null)
        {
            fileName = MibBrowserUtil.getAppHomeDirectory() + "/audio/alarm.wav";
        }
        this._fileName = fileName;
    }

    public void run()
    {
        try
        {
            //skip if a sound is already playing
            if (_isPlaying)
            {
                return;
            }

            File file = new File(_fileName);
            if (!file.exists())
            {
                Log.error("Audio file doesn't exist:"+_fileName);
                return;
            }
            _isPlaying = true;
            AudioClip audio = Applet.newAudioClip(file.toURL());
            audio.play();
            _isPlaying = false;
        }
        catch (Exception e)
        {
            Log.error("Cannot play audio: "+_fileName, e);
        }
    }
}
