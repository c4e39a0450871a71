/*
 * Builds a memory panel for one SNMP agent by fetching the storage table and keeping only its RAM
 * rows. Their index-to-description map is handed to the inherited createComponent. If nothing
 * usable comes back, construction fails with a localized data-error exception.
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

public class MemoryMonitorPane extends SnmpDevicesMonitorPane
{

  public MemoryMonitorPane(AgentProperties props) throws Exception
  {
    initMemoryComponent(props);
  }

  /**
   * Init memory component
   *
   * @param props AgentProperties
   */
  public void initMemoryComponent(AgentProperties props) throws Exception
  {
    Map memoryDisksMap = null;
    // hrStorageTable
    String tableOID = SnmpUtil.getTableOID(new SnmpOID(
        ".1.3.6.1.2.1.25.2.3.1"));
    // The table OID is resolved through SnmpUtil before the request is sent through ClientProxy
    // with the given agent properties.
    SnmpTableModel table = ClientProxy.getInstance().snmpGetTable(props,
        tableOID, 30);
    if (table != null && table.getColumnCount() > 0)
    {
      memoryDisksMap = geStorageIndex2DescrMap(table, 1);
      if (!memoryDisksMap.isEmpty())
        createComponent(memoryDisksMap);
    }
    // Covers both a null or column-less table, where the map is never built, and a table with no
    // RAM rows, so the pane is never created without data.
    if (memoryDisksMap == null || memoryDisksMap.isEmpty()) //Get Data Error
    {
      throw new Exception(NbBundle.getMessage(MemoryMonitorPane.class,
          "MSG_get_data_error"));
    }
  }

  /**
   * Column 1 is compared as a string with the RAM storage type OID. Matching rows use column 0,
   * parsed as an int, as the key and column 2 as the description. A non-numeric index throws
   * NumberFormatException, and a repeated index keeps the last row's description.
   */
  private Map geStorageIndex2DescrMap(SnmpTableModel memoryTableModel,
                                      int storageTypeColumn)
  {
    Map memoryDisksMap = new HashMap();
    for (int i = 0; i < memoryTableModel.getRowCount(); i++)
    {
      String typeStr = String.valueOf(memoryTableModel.getValueAt(i,
          storageTypeColumn));
      // hrStorageRam
      if (typeStr.equals(".1.3.6.1.2.1.25.2.1.3"))
      {
        String indexStr = String.valueOf(memoryTableModel.getValueAt(i, 0));
        int index = Integer.parseInt(indexStr);
        String descrStr = String.valueOf(memoryTableModel.getValueAt(i, 2));
        memoryDisksMap.put(index, descrStr);
      }
    }
    return memoryDisksMap;
  }

  protected String getTitleBorderText()
  {
    return fromBundle("Title_memory");
  }

  private static String fromBundle(String key)
  {
    return NbBundle.getMessage(MemoryMonitorPane.class, key);
  }

}
