package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.dialog.TrapDatabase;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.Log;

import java.sql.Connection;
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
		int id = WatchItemStore.insertXml("insert into fm_rule (rule_c) values (?)", rule);
		if (id != -1)
			rule.setId(id);
	}

	public static void updateRule(TrapRule rule) {
		WatchItemStore.updateXml("update fm_rule set rule_c = ? where rule_id_c = ?", rule, rule.getId());
	}

	public static void removeRuleByIDArray(int[] ids) {
		WatchItemStore.execute(new String[] { "delete from fm_rule where rule_id_c = ?" }, ids);
	}
}
