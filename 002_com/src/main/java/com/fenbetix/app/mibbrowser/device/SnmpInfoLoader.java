/*
 * Queries an SNMP agent through the given session and fills the sections of a DeviceSnapshotPanel:
 * basic system facts, interfaces, storage, devices, processes and installed software. initData is
 * the single entry point; it reads each table, keeps the needed columns in the parallel
 * SnmpVarBind arrays held as fields, and then calls the matching load method, which turns the rows
 * into InterfaceInfo, StorageInfo, DeviceEntry, ProcessInfo or InstalledSoftwareInfo objects and
 * hands the list to that panel's buildContent. Each section runs in its own try block, so a failed
 * query replaces only that panel's content with an error label.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.LinkRegistry;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.StringUtil2;
import com.belvario.VerticalTextLabel;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnmpInfoLoader implements SnmpOids
{
    private SnmpSession _session;

    /**
     * Keeps the session used for every query and the panel whose sub-panels receive the results or
     * error labels.
     */
    public SnmpInfoLoader(SnmpSession session, DeviceSnapshotPanel panel)
    {
        _session = session;
        _panel = panel;
    }
    /**
     * Turns a var-bind into display text by delegating to LinkRegistry, so every section formats
     * values the same way.
     */
    public static String getValue(SnmpVarBind varBind)
    {
        return LinkRegistry.getValue(varBind);
    }

    /**
     * Picks a message by exception type and shows it in place of the helper's content; anything
     * that is neither a TimeoutException nor an IOException keeps the no-data default. The
     * exception is logged in every case.
     */
    private static void showError(Exception e, ChartHelper helper)
    {
        String errorMsg = MibBrowserUtil.NO_DATA_AVAILABLE;
        Log.error(e);

        if (e instanceof TimeoutException)
        {
            errorMsg = MibBrowserUtil.CONNECT_TIME_OUT_MSG;
        }else if (e instanceof IOException)
        {
            errorMsg = MibBrowserUtil.CONNECT_ERROR_MSG;
        }

        String html = "<HTML><H1>" +
                      "<FONT COLOR=\"#666666\">" +
                      "&nbsp;&nbsp;&nbsp;&nbsp;" +
                      errorMsg + "</FONT></H1>";

        VerticalTextLabel label = new VerticalTextLabel(html);
        label.setPreferredSize(new Dimension(450, 60));
        label.setAntiAlias(true);
        helper.setContent(label);
    }

    /**
     * Shared zero-length array, so a column field that is never assigned still gives loops zero
     * iterations rather than a null.
     */
    private static final SnmpVarBind[] EMPTY_VARBINDS = new SnmpVarBind[0];

    /* for installed software*/
    private SnmpVarBind[] _swInstallIndex = EMPTY_VARBINDS;
    private SnmpVarBind[] _swInstallName = EMPTY_VARBINDS;
    private SnmpVarBind[] _swInstallType = EMPTY_VARBINDS;
    private SnmpVarBind[] _swInstallDate = EMPTY_VARBINDS;

    /* for storage */
    private SnmpVarBind[] _storageType = EMPTY_VARBINDS;
    private SnmpVarBind[] _storageDescr = EMPTY_VARBINDS;
    private SnmpVarBind[] _storageSize = EMPTY_VARBINDS;
    private SnmpVarBind[] _storageUnit = EMPTY_VARBINDS;
    private SnmpVarBind[] _storageUsed = EMPTY_VARBINDS;
    private SnmpVarBind[] _ifIndex = EMPTY_VARBINDS;
    private SnmpVarBind[] _physAddress = EMPTY_VARBINDS;

    private SnmpVarBind[] _ipAddress = EMPTY_VARBINDS;
    private SnmpVarBind[] _ipAdEntIfIndex = EMPTY_VARBINDS;

    /**
     * Sends one GET for all oids and copies the answers into results by position. If the agent
     * reports an error or the answer count differs from results.length, nothing is copied and the
     * caller's array keeps its nulls.
     */
    private void fetchValues(String[] results, String[] oids) throws IOException
    {
        final SnmpPdu pdu = _session.snmpGetRequest(oids);

        if(pdu.getErrorStatus() != 0 ||
           pdu.getVarBindCount() != results.length)
        {
            return;
        }

        for(int i = 0; i < results.length; i++)
        {
            results[i] = getValue(pdu.getVarBind(i));
        }
    }

    /**
     * Fixed order matters: collectSystemInfo must run before buildBasicInfo, which adds CPU and
     * memory rows and then publishes the list and map. The flag computed in the device block is
     * reused for processes; if that block fails before setting it, processes are still tried with
     * the flag left true.
     */
    public void initData() throws Exception
    {
        try
        {
            collectSystemInfo();
            buildBasicInfo();
        }catch(Exception e)
        {
            showError(e, _panel.getBasicPanel());
        }

        try
        {
            // Interface and IP address columns are both stored before loadInterfaces, which joins
            // the two tables by interface index.
            final SnmpTableModel ifConfTable = _session.snmpGetTable("ifTable");
            _ifIndex = SnmpUtil.getColumn(ifConfTable, 0);
            _physAddress = SnmpUtil.getColumn(ifConfTable, 5);

            final SnmpTableModel ipTable = _session.snmpGetTable("ipAddrTable");
            _ipAddress = SnmpUtil.getColumn(ipTable, 0);
            _ipAdEntIfIndex = SnmpUtil.getColumn(ipTable, 1);

            loadInterfaces();
        }catch(Exception e)
        {
            showError(e, _panel.getInterfacePanel());
        }

        try
        {
            final SnmpTableModel storage = _session.snmpGetTable("hrStorageTable");
            _storageType = SnmpUtil.getColumn(storage, 1);
            _storageDescr = SnmpUtil.getColumn(storage, 2);
            _storageUnit = SnmpUtil.getColumn(storage, 3);
            _storageSize = SnmpUtil.getColumn(storage, 4);
            _storageUsed = SnmpUtil.getColumn(storage, 5);
            loadStorage();
        } catch (Exception e1)
        {
            showError(e1, _panel.getStoragePanel());
        }

        boolean isSupportHRMIBs = true;
        try
        {
            // The host resources support check translates the device table OID to a name and looks
            // it up in the loaded MIB registry; a miss makes the device and process panels get
            // empty lists and a false flag.
            final String name = MibUtil.translateOID(".1.3.6.1.2.1.25.3.2", false);
            if (MibRegistry.searchIgnoreCase(name) == null)
            {
                isSupportHRMIBs = false;
            }
            loadDevices(isSupportHRMIBs);
        } catch (Exception e1)
        {
            showError(e1, _panel.getDevicePanel());
        }

        try
        {
            loadProcesses(isSupportHRMIBs);
        } catch (Exception e1)
        {
            showError(e1, _panel.getProcessPanel());
        }

        try
        {
            final SnmpTableModel swInstall = _session.snmpGetTable("hrSWInstalledTable");
            _swInstallIndex = SnmpUtil.getColumn(swInstall, 0);
            _swInstallName = SnmpUtil.getColumn(swInstall, 1);
            _swInstallType = SnmpUtil.getColumn(swInstall, 3);
            _swInstallDate = SnmpUtil.getColumn(swInstall, 4);
            loadInstalledSoftware();
        } catch (Exception e1)
        {
            showError(e1, _panel.getInstallPanel());
        }

    }

    /**
     * Appends CPU and memory entries after the system entries, then passes the name list for order
     * and the map for values to the basic panel.
     */
    private void buildBasicInfo() throws IOException
    {
        loadCpuInfo();
        loadMemoryInfo();

        _panel.getBasicPanel().buildContent(_basicInfoNames, _basicInfoMap);
    }

    private static final String[] SYS_OID = {
        ".1.3.6.1.2.1.1.1.0",".1.3.6.1.2.1.1.3.0",
        ".1.3.6.1.2.1.1.4.0",".1.3.6.1.2.1.1.5.0",
        ".1.3.6.1.2.1.1.6.0",
    };

    /**
     * Row labels in display order, with their values keyed by label in the map below; neither is
     * cleared, so each call of initData appends again.
     */
    private List _basicInfoNames = new ArrayList();
    private Map _basicInfoMap = new HashMap();
    private DeviceSnapshotPanel _panel;

    /**
     * The results array is positional: index 0 fills System Descr, 1 UpTime, 2 System Contact, 3
     * System Name and 4 System Location. Labels are added in the order shown on screen, which
     * differs from that OID order, and a failed GET leaves null values under each label.
     */
    private void collectSystemInfo() throws IOException
    {
        final String[] results = new String[SYS_OID.length];
        fetchValues(results, SYS_OID);
        _basicInfoNames.add("System Name:");
        _basicInfoNames.add("UpTime:");
        _basicInfoNames.add("System Location:");
        _basicInfoMap.put("System Location:", results[4]);
        _basicInfoNames.add("System Contact:");
        _basicInfoMap.put("System Contact:", results[2]);
        _basicInfoNames.add("System Descr:");
        _basicInfoMap.put("System Name:", results[3]);
        _basicInfoMap.put("UpTime:", results[1]);
        _basicInfoMap.put("System Descr:", results[0]);
    }

    /**
     * Counts device rows whose type column equals the given OID and takes the CPU type from the
     * description of the last such row; with three rows of which rows 0 and 2 match, the count is
     * 2 and the type comes from row 2. No rows means no CPU entries.
     */
    private void loadCpuInfo() throws IOException
    {
        final SnmpTableModel elem = _session.snmpGetTable("hrDeviceTable");
        int cpuCount = 0;
        String cpuTypeName = null;
        final SnmpVarBind[] objectIdArr = SnmpUtil.getColumn(elem, 1);
        final SnmpVarBind[] descrArr = SnmpUtil.getColumn(elem, 2);

        for (int i = 0, n = objectIdArr.length; i < n; i++)
        {
            final String tmp = objectIdArr[i].getValue().toString();
            if (tmp.equals(".1.3.6.1.2.1.25.3.1.3"))
            {
                cpuCount++;
                cpuTypeName = getValue(descrArr[i]);
            }
        }
        if (cpuCount > 0)
        {
            _basicInfoNames.add("CPU Count:");
            _basicInfoMap.put("CPU Count:", new Integer(cpuCount));
            if (cpuTypeName != null)
            {
                _basicInfoNames.add("CPU Type:");
                _basicInfoMap.put("CPU Type:", cpuTypeName);
            }
        }
    }

    /**
     * Adds a Memory Size entry only when the agent answers without error and the value is all
     * digits. The number is divided by 1024 with integer division and labelled MB, so 8388608
     * becomes "8192 MB"; digits beyond int range make parseInt throw, which sends the basic panel
     * to its error label.
     */
    private void loadMemoryInfo() throws IOException
    {
        SnmpVarBind totalVarBind = null;
        final SnmpPdu pdu =
          _session.snmpGetRequest(".1.3.6.1.2.1.25.2.2.0");
        {
            if (pdu.getErrorStatus() == 0)
            {
                totalVarBind = pdu.getFirstVarBind();
            }

            if (totalVarBind == null)
            {
                return;
            }

            String memory = null;
            if (totalVarBind.getValue() != null)
            {
                String totalValue = getValue(totalVarBind);
                if (StringUtil2.isDigit(totalValue))
                {
                    memory = Integer.parseInt(totalValue) / 1024 + " MB";
                    _basicInfoNames.add("Memory Size:");
                    _basicInfoMap.put("Memory Size:", memory);
                }
            }
        }
    }

    /**
     *  load devices' information.
     */
    private void loadDevices(boolean isSupportHRMIBs) throws IOException
    {

        // Stays empty when host resources are not supported, so the panel still receives a list.
        final List devices = new ArrayList();

        if (isSupportHRMIBs)
        {
            SnmpTableModel model = _session.snmpGetTable(".1.3.6.1.2.1.25.3.2");
            if(model!=null){
            // Asks the model to translate values, so the status column comes back in its
            // translated form rather than raw.
            model.setTranslateValue(true);
            }

            if (model != null)
            {
                int i = 0;
                for (int n = model.getRowCount(); i < n; i++)
                {
                    DeviceEntry entry = new DeviceEntry();
                    String descr = setNullValue(model.getValueAt(i, 2));

                    String status = setNullValue(model.getValueAt(i, 4));
                    String errors = setNullValue(model.getValueAt(i, 5));
                    // A blank errors column is shown as "0".
                    if ("".trim().equals(errors))
                    {
                        errors = "0";
                    }
                    entry.setDescr(descr);
                    entry.setStatus(status);
                    entry.setErrors(errors);
                    devices.add(entry);
                }
            }
        }
        _panel.getDevicePanel().buildContent(devices,
                                             isSupportHRMIBs);
    }

    /**
     * Maps null to the empty string and anything else to its toString, so table cells can be
     * stored without null checks.
     */
    public String setNullValue(Object value)
    {
        if (value == null)
        {
            return "";
        }else
        {
            return value.toString();
        }
    }

    /**
     * load processes information
     */
    private void loadProcesses(boolean isSupportHRMIBs) throws IOException
    {
        final List processes = new ArrayList();

        if (isSupportHRMIBs)
        {
            SnmpTableModel hrSWRun = _session.snmpGetTable(".1.3.6.1.2.1.25.4.2");
            if(hrSWRun!=null){
            hrSWRun.setTranslateValue(true);
            }

            /* for process performance */
            SnmpTableModel swrPerf = _session.snmpGetTable(".1.3.6.1.2.1.25.5.1");

            // Without a run table the panel is given the empty list and the performance table is
            // not read.
            if (hrSWRun == null)
            {
                _panel.getProcessPanel().buildContent(processes,
                                                      isSupportHRMIBs);
                return;
            }

            int n = hrSWRun.getRowCount();
            int rows = swrPerf.getRowCount();
            for (int i = 0; i < n; i++)
            {
                ProcessInfo info = new ProcessInfo();
                String index = setNullValue(hrSWRun.getValueAt(i, 0));
                String name = setNullValue(hrSWRun.getValueAt(i, 1));
                String type = setNullValue(hrSWRun.getValueAt(i, 5));
                String status = setNullValue(hrSWRun.getValueAt(i, 6));
                String perfCPU = "";
                String perfMem = "";
                // Performance values are matched by row position, not by index; when the
                // performance table has fewer rows than the run table, later processes get empty
                // CPU and memory text.
                if (rows > i)
                {
                    perfCPU = setNullValue(swrPerf.getValueAt(i, 0));
                    perfMem = setNullValue(swrPerf.getValueAt(i, 1));
                }
                info.setIndex(index);
                info.setName(name);
                info.setType(type);
                info.setStatus(status);
                info.setPerfCPU(perfCPU);
                info.setPerfMem(perfMem);
                processes.add(info);
            }
        }
        _panel.getProcessPanel().buildContent(processes, isSupportHRMIBs);
    }

    /**
     *  load installedSoftware information
     */
    private void loadInstalledSoftware()
    {
        final List installedSw = new ArrayList();
        // The four installed software columns are read in parallel by position, so they must all
        // have the same number of rows as the index column.
        if (_swInstallIndex == null)
        {
            _panel.getInstallPanel().buildContent(installedSw);
            return;
        }

        for (int i = 0, n = _swInstallIndex.length; i < n; i++)
        {
            InstalledSoftwareInfo info = new InstalledSoftwareInfo();
            String index = getValue(_swInstallIndex[i]);
            String name = getValue(_swInstallName[i]);
            String type = getValue(_swInstallType[i]);
            String date = getValue(_swInstallDate[i]);
            info.setIndex(index);
            info.setName(name);
            info.setType(type);
            info.setDate(date);
            installedSw.add(info);
        }
        _panel.getInstallPanel().buildContent(installedSw);
    }

    /**
     *   load storage information.
     */
    private void loadStorage()
    {
        final List storageData = new ArrayList();
        // The type, size, unit and used columns are read at the same position as the description,
        // so all five must have equal length.
        if (_storageDescr == null)
        {
            _panel.getStoragePanel().buildContent(storageData);
            return;
        }

        for (int i = 0, n = _storageDescr.length; i < n; i++)
        {
            StorageInfo storage = new StorageInfo();
            String type = _storageType[i].getValue().toString();
            // Only rows of these three storage types are kept, each getting its own localized
            // label; other types are skipped.
            if (type.equals(".1.3.6.1.2.1.25.2.1.4") || type.equals(".1.3.6.1.2.1.25.2.1.2") || type.equals(".1.3.6.1.2.1.25.2.1.3"))
            {
                if (type.equals(".1.3.6.1.2.1.25.2.1.4"))
                {
                    storage.setName(MibBrowserUtil.getString("Hard Disk"));
                }
                if (type.equals(".1.3.6.1.2.1.25.2.1.2"))
                {
                    storage.setName(MibBrowserUtil.getString("Physical Memory"));
                }
                if (type.equals(".1.3.6.1.2.1.25.2.1.3"))
                {
                    storage.setName(MibBrowserUtil.getString("Virtual Memory"));
                }
                String name = getValue(_storageDescr[i]);
                String size = getValue(_storageSize[i]);
                String used = getValue(_storageUsed[i]);
                String unit = getValue(_storageUnit[i]);
                // An empty or null unit leaves the StorageInfo unit unchanged; otherwise it must
                // parse as an int or the storage panel shows an error.
                if (unit != null && unit.length() > 0)
                {
                    storage.setUnit(Integer.parseInt(unit));
                }

                if (name == null)
                {
                   name = "";
                }

                storage.setDescr(name);
                storage.setSize(size);
                storage.setUsed(used);
                storageData.add(storage);
            }
        }
        _panel.getStoragePanel().buildContent(storageData);
    }


    /**
     * Returns the value of the first var-bind whose name ends with a dot plus suffix, or "" when
     * none does. The added dot keeps suffix "2" from matching a name ending in ".12".
     */
    private static String findValueBySuffix(SnmpVarBind[] arr, String suffix)
    {
        suffix = "." + suffix;
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i].getName().endsWith(suffix))
            {
                return getValue(arr[i]);
            }
        }
        return "";
    }

    /*
     *  load interface information
     */
    private void loadInterfaces() throws Exception
    {
        final List installedSw = new ArrayList();
            if (_ipAdEntIfIndex == null)
            {
                _panel.getInterfacePanel().buildContent(installedSw);
                return;
            }
        int i = 0;
        for (int n = _ipAdEntIfIndex.length; i < n; i++)
        {
        	InterfaceInfo info = new InterfaceInfo();
        	String ipAddress = getValue(_ipAddress[i]);
        	if (ipAddress.equals("127.0.0.1")) {
        		continue;
        	}
        	String ifIndex = getValue(_ipAdEntIfIndex[i]);
        	info.setIfIndex(ifIndex);
        	info.setIPAddress(getValue(_ipAddress[i]));
        	for (int j = 0, m = _ifIndex.length; j < m; j++) {
        		String ifIndexValue = _ifIndex[j].getValue().toString();
        		if (ifIndex.equals(ifIndexValue)) {
        			info.setPhyAddress(findValueBySuffix(_physAddress, ifIndexValue));
        		}
        	}
        	installedSw.add(info);
        }

        _panel.getInterfacePanel().buildContent(installedSw);
    }

}
