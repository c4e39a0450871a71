package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** The traps saved in the trap sender, in traps.xml of the config directory. */
public class TrapStore {
	private static TrapStore _instance = new TrapStore();
	private final File _file = new File(MibBrowserUtil.getConfigDirectory(), "traps.xml");

	public static TrapStore getInstance() {
		return _instance;
	}

	public TrapEntry[] getTraps() {
		if (!_file.exists())
			return new TrapEntry[0];
		try {
			return (TrapEntry[]) WatchItemStore.createXStream().fromXML(_file);
		} catch (Exception e) {
			Log.error("Cannot read " + _file, e);
			return new TrapEntry[0];
		}
	}

	public void save(TrapEntry[] traps) {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(_file), "UTF-8");
			try {
				WatchItemStore.createXStream().toXML(traps, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.error("Cannot write " + _file, e);
		}
	}
}
