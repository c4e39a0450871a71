package com.fenbetix.app.mibbrowser.watch;

import com.bratavik.common.util.AppUtil;
import com.fenbetix.app.mibbrowser.dialog.TrapDatabase;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The watches, their polled results and the last results, kept as XML in the trap database, and
 * the watch settings (poll interval, cleanup days, mail template, SMTP server) in
 * watch.properties in the config directory. The do* methods are the ones the trap daemon uses.
 */
public class WatchItemStore {

	/** XStream for the browser's own types, as the stored XML is read back. */
	public static XStream createXStream() {
		XStream xstream = new XStream(new DomDriver());
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "com.fenbetix.**" });
		return xstream;
	}

	public static ArrayList getWatchItems() {
		return doGetWatchItems();
	}

	public static ArrayList doGetWatchItems() {
		ArrayList items = new ArrayList();
		Connection conn = TrapDatabase.getConnection();
		Statement st = null;
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("select watch_id_c, watch_c from fm_watch order by watch_id_c");
			XStream xstream = createXStream();
			while (rs.next()) {
				WatchItem item = (WatchItem) xstream.fromXML(rs.getString(2));
				item.setID(rs.getInt(1));
				items.add(item);
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
		return items;
	}

	/** Stores a new watch; returns its id, or -1 when it could not be stored. */
	public static int saveWatchItem(WatchItem item) {
		return insertXml("insert into fm_watch (watch_c) values (?)", item);
	}

	public static boolean updateWatchItem(WatchItem item) {
		return updateXml("update fm_watch set watch_c = ? where watch_id_c = ?", item, item.getID());
	}

	/** Stores o as XML by the insert sql (its one parameter); returns the new row's id, or -1. */
	public static int insertXml(String sql, Object o) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			st.setString(1, createXStream().toXML(o));
			st.executeUpdate();
			ResultSet rs = st.getGeneratedKeys();
			if (rs.next())
				return rs.getInt(1);
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
		return -1;
	}

	/** Stores o as XML over the row of the given id (the sql takes the XML, then the id). */
	public static boolean updateXml(String sql, Object o, int id) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement(sql);
			st.setString(1, createXStream().toXML(o));
			st.setInt(2, id);
			return st.executeUpdate() > 0;
		} catch (Exception e) {
			Log.error(e);
			return false;
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
	}

	public static void removeWatchItemByIDArray(int[] ids) {
		execute(new String[] { "delete from fm_watch where watch_id_c = ?",
				"delete from fm_watch_result where watch_id_c = ?" }, ids);
	}

	/** The results of one watch polled between from and to, oldest first. */
	public static List getResults(int id, long from, long to) {
		List results = new ArrayList();
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement("select result_c from fm_watch_result where watch_id_c = ? and query_time_c between ? and ? order by query_time_c");
			st.setInt(1, id);
			st.setLong(2, from);
			st.setLong(3, to);
			ResultSet rs = st.executeQuery();
			XStream xstream = createXStream();
			while (rs.next())
				results.add(xstream.fromXML(rs.getString(1)));
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
		return results;
	}

	public static void doSaveResultItem(WatchTableModel model) {
		saveResults("insert into fm_watch_result (watch_id_c, query_time_c, result_c) values (?, ?, ?)", model, false);
	}

	/** Replaces the stored last results, read back when the daemon starts again. */
	public static void doSaveLastResultItem(WatchTableModel model) {
		saveResults("insert into fm_watch_last (watch_id_c, query_time_c, result_c) values (?, ?, ?)", model, true);
	}

	/** The last results stored, or null when there are none. */
	public static WatchTableModel doGetLastResultItem() {
		WatchTableModel model = null;
		Connection conn = TrapDatabase.getConnection();
		Statement st = null;
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("select result_c from fm_watch_last");
			XStream xstream = createXStream();
			while (rs.next()) {
				if (model == null)
					model = new WatchTableModel();
				model.addItem((WatchResult) xstream.fromXML(rs.getString(1)));
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
		return model;
	}

	/** Deletes the results older than age milliseconds. */
	public static void doDeleteData(long age) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement("delete from fm_watch_result where query_time_c < ?");
			st.setLong(1, System.currentTimeMillis() - age);
			st.executeUpdate();
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
	}

	private static void saveResults(String sql, WatchTableModel model, boolean replace) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			conn.setAutoCommit(false);
			if (replace)
				conn.createStatement().executeUpdate("delete from fm_watch_last");
			st = conn.prepareStatement(sql);
			XStream xstream = createXStream();
			List rows = model.getWatchItemList();
			for (int i = 0; i < rows.size(); i++) {
				WatchResult r = (WatchResult) rows.get(i);
				st.setInt(1, r.getID());
				st.setLong(2, r.getQueryTime());
				st.setString(3, xstream.toXML(r));
				st.executeUpdate();
			}
			conn.commit();
		} catch (Exception e) {
			TrapDatabase.rollabackConnection(conn);
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
	}

	/** Runs each sql (one id parameter) for each of the ids. */
	public static void execute(String[] sqls, int[] ids) {
		Connection conn = TrapDatabase.getConnection();
		try {
			for (int i = 0; i < sqls.length; i++) {
				PreparedStatement st = conn.prepareStatement(sqls[i]);
				for (int j = 0; j < ids.length; j++) {
					st.setInt(1, ids[j]);
					st.executeUpdate();
				}
				st.close();
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeConnection(conn);
		}
	}

	public static Properties getProperties() {
		return doGetProperties();
	}

	public static synchronized Properties doGetProperties() {
		File f = getPropertiesFile();
		Properties props = f.exists() ? AppUtil.readPropertiesFile(f.getPath()) : null;
		return props != null ? props : new Properties();
	}

	/** Stores the given settings over the stored ones; settings not given are kept. */
	public static synchronized void replaceProperties(Properties changed) {
		Properties props = doGetProperties();
		props.putAll(changed);
		AppUtil.savePropertiesFile(getPropertiesFile().getPath(), props);
	}

	private static File getPropertiesFile() {
		return new File(MibBrowserUtil.getConfigDirectory(), "watch.properties");
	}
}
