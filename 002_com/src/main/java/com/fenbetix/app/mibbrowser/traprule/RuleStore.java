package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.dialog.TrapDatabase;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/** The trap rules, kept as XML in the fm_rule table of the trap database. */
public class RuleStore {

	public static Vector<TrapRule> getRules() {
		Vector<TrapRule> rules = new Vector<TrapRule>();
		Connection conn = TrapDatabase.getConnection();
		Statement st = null;
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("select rule_id_c, rule_c from fm_rule order by rule_id_c");
			while (rs.next()) {
				try {
					TrapRule rule = (TrapRule) WatchItemStore.createXStream().fromXML(rs.getString(2));
					rule.setId(rs.getInt(1));
					rules.add(rule);
				} catch (Exception e) {
					Log.error("Skipped an unreadable trap rule, id " + rs.getInt(1), e);
				}
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
		return rules;
	}

	/** Stores a new rule and gives it the id the database chose. */
	public static void saveRule(TrapRule rule) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement("insert into fm_rule (rule_c) values (?)", Statement.RETURN_GENERATED_KEYS);
			st.setString(1, WatchItemStore.createXStream().toXML(rule));
			st.executeUpdate();
			ResultSet rs = st.getGeneratedKeys();
			if (rs.next())
				rule.setId(rs.getInt(1));
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
	}

	public static void updateRule(TrapRule rule) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement("update fm_rule set rule_c = ? where rule_id_c = ?");
			st.setString(1, WatchItemStore.createXStream().toXML(rule));
			st.setInt(2, rule.getId());
			st.executeUpdate();
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
	}

	public static void removeRuleByIDArray(int[] ids) {
		Connection conn = TrapDatabase.getConnection();
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement("delete from fm_rule where rule_id_c = ?");
			for (int i = 0; i < ids.length; i++) {
				st.setInt(1, ids[i]);
				st.executeUpdate();
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			TrapDatabase.closeStatement(st);
			TrapDatabase.closeConnection(conn);
		}
	}
}
