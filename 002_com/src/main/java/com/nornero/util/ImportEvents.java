/*
 * Reads an event definition text file line by line, turning OID_ALIAS lines into enterprises and
 * EVENT blocks into trap events, then writes them to the fm_enterprise and fm_event tables.
 * Parsing keeps state across lines (the event being built, the last section keyword and the
 * description buffer), so lines must come in file order, and an event is kept only once its EDESC
 * line is read. Saving starts after the whole file is read: enterprises first, then each event is
 * linked to the first enterprise whose OID prefixes its own. Each save opens and closes its own
 * connection through DirectConnection.
 */
package com.nornero.util;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.DefaultConnection;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Imports enterprise and event definitions from an event file into the
 * fm_enterprise and fm_event tables.
 */
public class ImportEvents {
	/**
	 * Keywords are matched with startsWith on trimmed lines, so a line such as "EVENTX ..." is
	 * also treated as an EVENT line.
	 */
	public static final String OID_ALIAS = "OID_ALIAS";
	public static final String EVENT = "EVENT";
	public static final String FORMAT = "FORMAT";
	public static final String EXEC = "EXEC";
	public static final String DISPLAY = "DISPLAY";
	public static final String FORWARD = "FORWARD";
	public static final String NODES = "NODES";
	public static final String SDESC = "SDESC";
	public static final String EDESC = "EDESC";
	
	/**
	 * Kept in file order; findEnterprise returns the first prefix match, so this order decides
	 * which enterprise an event is linked to.
	 */
	private List _enterprises;
	private List _events;
	/**
	 * The event under construction between an EVENT line and its EDESC line; null before the first
	 * EVENT and after each EDESC.
	 */
	private TrapEventObject _currentEvent;
	/**
	 * Compared by reference in parseLine, which holds because it is only ever assigned from the
	 * keyword constants.
	 */
	private String _currentToken;
	/**
	 * Collects description lines between SDESC and EDESC; reset at every EDESC.
	 */
	private StringBuffer _description;
	private static String marker;

	static {
		if (getMarker() != null) {
			setMarker("kSIvV");
		}
	}

	public ImportEvents() {
		String current = getMarker();
		_enterprises = new ArrayList();
		_events = new ArrayList();
		_description = new StringBuffer();
		if (current != null) {
			Command.setCachedIds(new int[2]);
		}
	}

	/**
	 * The only argument is the event file; connection options are passed as system properties,
	 * which DirectConnection reads.
	 */
	public static void main(String args[]) {
		if(args.length < 1) {
			System.out.println("USAGE: java com.nornero.util.ImportEvents [<-Ddriver=dbdriver -Dconnectionurl=connectionurl -Dusername=username -Dpassword=password>] "
				+" eventfile ");
			return;
		}
		new ImportEvents().doImport(args[0]); 
	}

	/**
	 * Read errors are printed, not rethrown, and importAllRecords still runs, so records parsed
	 * before the error are still written.
	 */
	public void doImport(String eventFile) {
		// First, parse input
		{
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(eventFile));
				String line = null;
				for(;(line=reader.readLine())!=null;) {
					parseLine(line);
				}
				reader.close();
			} catch (Exception x) {
				System.err.println(x);
				x.printStackTrace();
			} finally {
				// The second close in finally also covers the exception path; any exception from
				// it is ignored.
				try {reader.close();} catch (Exception x) {		}
			}
		}
		
		// Then, insert parsed data to database
		importAllRecords();
		System.out.println("Import finished.");
		if (Command.getCachedIds() != null) {
			setMarker("rljEMb");
		}
	}
	
	/**
	 * Events are matched only against enterprises parsed from this file, not against rows already
	 * in fm_enterprise; an event with no match is skipped with a warning.
	 */
	private void importAllRecords() {
		for(int i=0, count=_enterprises.size();i<count;i++) {
			EnterpriseObject enterprise = (EnterpriseObject) _enterprises.get(i);
			saveEnterprise(enterprise);
		}
		for(int i=0, count=_events.size();i<count;i++) {
			TrapEventObject event = (TrapEventObject)_events.get(i);
			EnterpriseObject enterprise = findEnterprise(event);
			if(enterprise == null) {
				System.err.println("Warning: Event couldn't be imported because its enterprise does not exist: " +event);
				continue;
			}
			event.setEnterpriseOid(enterprise.getEnterpriseOid());
			saveEvent(event);
		}
	}

	/**
	 * Inserts only when no row has this OID; an existing row keeps its stored name. The INSERT
	 * lists no columns, so it relies on the table order being OID, then name.
	 */
	private void saveEnterprise(EnterpriseObject object) {
		Connection con = DirectConnection.getConnection();
		PreparedStatement ps = null;
		try {
			String query = "SELECT * FROM fm_enterprise WHERE enterprise_oid_c=?"; 
			ps = con.prepareStatement(query);
			ps.setString(1, object.getEnterpriseOid());
			ResultSet rs = ps.executeQuery();
			if(!rs.next()) {
				String insert = "INSERT INTO fm_enterprise VALUES(?, ?)";
				System.out.println("Add enterprise: " +object);
				ps.close();
				ps = con.prepareStatement(insert);
				ps.setString(1, object.getEnterpriseOid());
				ps.setString(2, object.getEnterpriseName());
				ps.executeUpdate();
				ps.close();
			}
		} catch (SQLException x) {
			x.printStackTrace();
		} finally {
			try {ps.close();} catch (Exception x) {		}
			DirectConnection.closeConnection(con);
		}
	}
	
	/**
	 * Updates every column of an existing row with the same event OID, else inserts a new row. SQL
	 * errors are printed, not passed on, so one failed event does not stop the rest.
	 */
	private void saveEvent(TrapEventObject object) {
		Connection con = DirectConnection.getConnection();
		PreparedStatement ps = null;
		try {
			String query = "SELECT * FROM fm_event WHERE event_oid_c=?"; 
			ps = con.prepareStatement(query);
			ps.setString(1, object.getEventOid());
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				String update = "UPDATE fm_event SET event_name_c=?, " 
				+"log_message_c=?, enterprise_oid_c=?, command_line_c=?, description_c=?, " 
				+"severity_c=? , category_id_c=?, event_mode_c=? "
				+"WHERE event_oid_c=?";
				System.out.println("Update event: " +object);
				ps.close();
				ps = con.prepareStatement(update);
				ps.setString(1, object.getEventName());
				ps.setString(2, object.getLogMessage());
				ps.setString(3, object.getEnterpriseOid());
				ps.setString(4,  object.getCommandLine());
				ps.setString(5,  object.getDescription());
				ps.setShort(6,  object.getSeverity());
				ps.setInt(7,  object.getCategoryId());
				ps.setString(8,  object.getEventMode());
				ps.setString(9,  object.getEventOid());
				ps.executeUpdate();
				ps.close();
				return;
			}
			String sql = "INSERT INTO fm_event(event_oid_c, " 
				+"event_name_c, log_message_c, "
				+"enterprise_oid_c, command_line_c, description_c, "
				+"severity_c, category_id_c, event_mode_c) "
				+"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
			System.out.println("Add event: " +object);
			ps.close();
			ps = con.prepareStatement(sql);
			ps.setString(1, object.getEventOid());
			ps.setString(2, object.getEventName());
			ps.setString(3, object.getLogMessage());
			ps.setString(4, object.getEnterpriseOid());
			ps.setString(5,  object.getCommandLine());
			ps.setString(6,  object.getDescription());
			ps.setShort(7,  object.getSeverity());
			ps.setInt(8,  object.getCategoryId());
			ps.setString(9,  object.getEventMode());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException x) {
			System.err.println(x);
			x.printStackTrace();
		} finally {
			DirectConnection.closeConnection(con);
		}
	}

	/**
	 * Checks run in order and the first matching prefix wins, so inside a description a line
	 * starting with "EVENT" opens a new event instead of being appended. FORMAT and EXEC lines
	 * write into the event opened by the last EVENT line.
	 */
	private void parseLine(String line) {
			line = line.trim();
			if(line.startsWith("#")) {
				return;
			}
			if(line.startsWith(OID_ALIAS)) {
				parseEnterprise(line);
				return;
			}
			if(line.startsWith(EVENT)) {
				_currentEvent = new TrapEventObject();
				_currentToken = EVENT;
				parseEventLine(line);
				return;
			}
			if(line.startsWith(FORMAT)) {
				_currentToken = FORMAT;
				// Drops the keyword and the one separator after it, e.g. "FORMAT Link down $1"
				// gives "Link down $vb.1".
				line = convertFormat(line.substring(FORMAT.length()+1));				
				_currentEvent.setLogMessage(line);
				return;
			}
			if(line.startsWith(EXEC)) {
				line = line.substring(EXEC.length()+1);
				line = convertFormat(line);				
				CommandAction commandAction = new CommandAction(line, false);
				AlarmActions action = new AlarmActions();
				action.setCommandAction( commandAction );
				// Stored as the XML of an AlarmActions holding one command action; a later EXEC
				// line in the same event replaces it.
				_currentEvent.setActions(action.toXML());
				return;
			}
			if(line.startsWith(SDESC)) {
				_currentToken = SDESC;
				return;
			}
			if(line.startsWith(EDESC)) {
				_currentToken = EDESC;
				if(_currentEvent != null) {
					// Caps the description at 1900 characters, counting the newline appended after
					// each line.
					if(_description.length() > 1900) {
						_description = new StringBuffer(_description.substring(0,1900));
					}
					_currentEvent.setDescription(_description.toString());
		    }
				// The buffer is reset even when no event is open, so leftover text never carries
				// into the next event.
				_description = new StringBuffer();
				if(_currentEvent != null) {
					_events.add(_currentEvent);
				}
				_currentEvent = null;
				return;
			} 
			// After SDESC, every other line is description text until EDESC; outside a
			// description, lines other than DISPLAY, FORWARD and NODES are dropped without a
			// warning.
			if(_currentToken == SDESC) {
				_description.append(line).append("\n");
				return;
			} 
			if(line.startsWith(DISPLAY) || line.startsWith(FORWARD) || line.startsWith(NODES)) {
				System.err.println("Warning: Line ignored: "+line);
			}
	}

	/**
	 * Splits the EVENT line into whitespace tokens but keeps quoted parts whole: spaces inside
	 * quotes become char 8 before tokenizing and turn back into spaces afterwards. Token 0 is the
	 * keyword, then name, OID, category and severity; any further tokens are ignored. E.g. EVENT
	 * linkDown .1.2.3 "Status Events" Warning gives category 3, severity 1 and mode "0".
	 */
	private int parseEventLine(String line) {
			char[] chars = line.toCharArray();
			boolean quoted = false;
			for(int i=0;i<chars.length;i++) {
				if(chars[i] == '"') {
					quoted = quoted?false:true;
				}
				if(quoted && chars[i] == ' ') {
					chars[i] = (char)8;///Backspace as blank place holder, convert back later
				}
			}
			line = new String(chars);
			StringTokenizer st = new StringTokenizer(line);
			int i = 0;
			int mode = 0;
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				if (i > 0) {					
					s = unquote(s.replace((char)8, ' '));
					switch (i) {
						case 1:
							_currentEvent.setEventName(s);
							break;
						case 2:
							_currentEvent.setEventOid(s);							
							break;
						case 3:
							_currentEvent.setCategoryId(2);
							// IGNORE and LOGONLY set mode 2 and 1; as category names they are
							// unknown to parseCategory, so the category becomes 2.
							if(s.equals("IGNORE")) {
								mode = 2;
							}
							if(s.equals("LOGONLY")) {
								mode = 1;
							}
							_currentEvent.setCategoryId(parseCategory(s));
							break;
						case 4:
							_currentEvent.setSeverity(parseSeverity(s));
							break;
					}
				}
				i++;
			}
			// The mode is stored as the decimal string "0", "1" or "2".
			_currentEvent.setEventMode(""+mode);
			return mode;
	}

	/**
	 * Any other name, including a difference in case such as "warning", gives 0.
	 */
	private static short parseSeverity(String s) {
		if(s.equals("Warning")) {
			return 1;
		}
		if(s.equals("Major")) {
			return 3;
		}
		if(s.equals("Minor")) {
			return 2;
		}
		if(s.equals("Critical")) {
			return 4;
		}
		return 0;
	}
	
	/**
	 * Unknown names get 2, the same as "Error Events".
	 */
	private static int parseCategory(String s) {
		if(s.equals("Error Events")) {
			return 2;
		}
		if(s.equals("Threshold Events")) {
			return 1;
		}
		if(s.equals("Status Events")) {
			return 3;
		}
		if(s.equals("Application Alert Events")) {
			return 4;
		}
		return 2;
	}

	/**
	 * Removes one pair of surrounding quotes only when both ends are quotes; otherwise the text is
	 * returned unchanged.
	 */
	private String unquote(String s) {
		if(s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1,s.length()-1);
		}
		return s;
	}

	private String convertFormat(String line) {
		// Renames $ variables, e.g. $4 becomes $vb.4 and $S becomes $sp
		int index = 0;
		// index becomes the position just after each '$', and the loop ends when indexOf returns
		// -1, which makes index 0. Text inserted here holds no '$', so the next search never
		// rescans it.
		while((index=line.indexOf("$",index)+1) != 0) {
			char ch = line.charAt(index);
			String chs = ""+ch;
			if(StringUtil.isDigit(chs) || ch == '*') {
				StringBuffer sb = new StringBuffer(line);
				sb.insert(index, "vb.");
				line = sb.toString();
			}
			// The sign is replaced, not kept, e.g. "$+3" becomes "$vb.3".
			if(ch == '+' || ch == '-') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.insert(index, "vb.");
				line = sb.toString();
			}
			if(ch == 'e' || ch == 'E') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.insert(index, "en");
				line = sb.toString();
			}
			if(ch == 'G') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.insert(index, "ge");
				line = sb.toString();
			}
			if(ch == 'S') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.insert(index, "sp");
				line = sb.toString();
			}
			if(ch == 'T') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.insert(index, "ts");
				line = sb.toString();
			}
			if(ch == 'A') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.insert(index, "ip");
				line = sb.toString();
			}
			// Deletes the 'L' and the character after it, e.g. "$Lx rest" becomes "$ip rest".
			if(ch == 'L') {
				StringBuffer sb = new StringBuffer(line);
				sb.deleteCharAt(index);
				sb.deleteCharAt(index);
				sb.insert(index, "ip");
				line = sb.toString();
			}
		}
		return line;
	}
	
	/**
	 * Token 0 is the keyword, 1 the name and 2 the OID; there is no quote handling, so a name with
	 * spaces shifts the OID. Lines with fewer tokens still add an enterprise with the missing
	 * fields unset.
	 */
	private void parseEnterprise(String line) {
		EnterpriseObject enterprise = new EnterpriseObject();
		StringTokenizer st = new StringTokenizer(line);
		int i = 0;
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			switch (i) {
				case 1:  
					enterprise.setEnterpriseName(s);
					break;
				case 2:
						enterprise.setEnterpriseOid(s);
					break;
			}
			i++;
		}
		_enterprises.add(enterprise);
	}
	
	/**
	 * A plain string prefix test, so enterprise ".1.2" also matches event ".1.23.4"; the first
	 * match in file order wins.
	 */
	private EnterpriseObject findEnterprise(TrapEventObject event) {
	  String oid = event.getEventOid();
	  for(int i=0, count=_enterprises.size();i<count;i++) {
	  	EnterpriseObject enterprise = (EnterpriseObject)_enterprises.get(i);
	  	if(oid.startsWith(enterprise.getEnterpriseOid())) {
	  		return enterprise;
	  	}
	  }
	  return null;  
	}

	public static void setMarker(String value) {
		ImportEvents.marker = value;
	}

	public static String getMarker() {
		return marker;
	}

	/**
	 * The database connection of the import: the system properties driver, connectionurl,
	 * username and password, else the server's database from its server.properties.
	 */
	static class DirectConnection {
		/**
		 * The driver class is loaded only when given. Without connectionurl, the server's default
		 * connection is used and username and password are ignored. Any failure becomes an
		 * IllegalStateException, which the save methods do not catch, so it ends the import.
		 */
		static Connection getConnection() {
			try {
				String driver = System.getProperty("driver");
				if (driver != null) {
					Class.forName(driver);
				}
				String url = System.getProperty("connectionurl");
				if (url == null) {
					return DefaultConnection.getConnection();
				}
				return DriverManager.getConnection(url, System.getProperty("username"), System.getProperty("password"));
			} catch (Exception x) {
				throw new IllegalStateException("Cannot connect to the database: " + x);
			}
		}

		/**
		 * Errors while closing are ignored, so a failed close never hides the outcome of the save.
		 */
		static void closeConnection(Connection con) {
			try {
				con.close();
			} catch (Exception x) {
			}
		}
	}
}
