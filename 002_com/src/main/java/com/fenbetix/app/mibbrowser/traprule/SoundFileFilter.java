package com.fenbetix.app.mibbrowser.traprule;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Sound files the alarm player can play. */
class SoundFileFilter extends FileFilter {
	final SoundBrowseListener listener;

	SoundFileFilter(SoundBrowseListener listener) {
		this.listener = listener;
	}

	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".wav") || name.endsWith(".au") || name.endsWith(".aiff");
	}

	public String getDescription() {
		return "Sound files (*.wav, *.au, *.aiff)";
	}
}
