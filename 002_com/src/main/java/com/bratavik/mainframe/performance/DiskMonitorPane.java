/*
 * Builds a disk overview pane from an SNMP table fetched from the agent described by properties.
 * Rows whose column 2 text contains a path separator become entries in a map from the integer in
 * column 0 to a description. The pane's components are then created from that map. When os_type is
 * blank, the Linux format is tried first and the Windows format only if it yields nothing.
 * Construction throws a localized exception when no row matches.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.NbBundle;

/**
 * 磁盘：综合信息
 */
public class DiskMonitorPane extends SnmpDevicesMonitorPane {
    private static final String OS_LINUX = "linux";
    private static final String OS_WINDOWS = "windows";

    public DiskMonitorPane(String os_type, AgentProperties properties) throws Exception {
        initDiskComponent(os_type, properties);
    }

    private void initDiskComponent(String os_type, AgentProperties properties) throws Exception {
        SnmpTableModel model = null;
        Map map = null;
        String tableOID = SnmpUtil.getTableOID(new SnmpOID(".1.3.6.1.2.1.25.2.3.1"));
        // A null model or one with no columns skips the parsing, leaving map null so the check
        // below throws.
        model = ClientProxy.getInstance().snmpGetTable(properties, tableOID, 30);
        if (model != null && model.getColumnCount() > 0) {
            if (os_type != null && os_type.trim().length() != 0) {
                map = geStorageIndex2DescrMap(model, 2, os_type);
            } else {
                map = geStorageIndex2DescrMap(model, 2, OS_LINUX);
                if (map.isEmpty())
                    map = geStorageIndex2DescrMap(model, 2, OS_WINDOWS);
            }
            if (!map.isEmpty())
                createComponent(map);
        }
            

        // Reached on every path; an empty map means no row held the separator, which is treated as
        // the same error.
        if(map!=null && !map.isEmpty()){
            return;
        }
        throw new Exception(fromBundle("MSG_get_data_error"));
	}

	private Map geStorageIndex2DescrMap(SnmpTableModel model, int column, String os_type) {
		Map map = new HashMap();
		String separator;
		// Linux and MacOS descriptions are matched on "/", and any other os_type value on a
		// backslash.
		if (os_type.equalsIgnoreCase(OS_LINUX) || os_type.equalsIgnoreCase("MacOS")) {
			separator = "/";
		} else {
			separator = "\\";
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			if (String.valueOf(model.getValueAt(i, column)).indexOf(separator) >= 0) {
				// Column 0 must hold an integer or NumberFormatException escapes; a repeated index
				// overwrites the earlier entry.
				int index = Integer.parseInt(String.valueOf(model.getValueAt(i, 0)));
				String descr = String.valueOf(model.getValueAt(i, column));
				// Unix-style descriptions are kept whole, so "/home" maps to "/home".
				if (os_type.equalsIgnoreCase(OS_LINUX) || os_type.equalsIgnoreCase("MacOS")) {
					map.put(index, descr);
				} else {
					// keep only the drive part, e.g. "C:\"
					map.put(index, descr.substring(0, descr.indexOf(separator)+1));
				}
			}
		}
		return map;
	}

    @Override
	protected String getTitleBorderText() {
        return fromBundle("Title_disk");
    }
    
    private static String fromBundle(String key) {
        return NbBundle.getMessage(DiskMonitorPane.class, key);
    }
}
