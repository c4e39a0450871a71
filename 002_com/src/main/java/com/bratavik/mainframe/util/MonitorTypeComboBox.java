/*
 * A combo box of localized monitor type names that maps each displayed name to a numeric code and
 * back. The constructor first fills a list of valid codes and two maps, name to code and code to
 * name, in populateMaps. populateItems then adds the names ordered by their codes. getMonitorType
 * turns the selected name into an int. selectMonitorType does the reverse and falls back to code 0
 * for any code it does not know.
 */
package com.bratavik.mainframe.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import org.openide.util.NbBundle;

public class MonitorTypeComboBox extends JComboBox {

    /**
     * Names are read from this class's NbBundle when the class loads; a missing key throws
     * MissingResourceException during class initialisation.
     */
    public static final ResourceBundle _bundle = NbBundle.getBundle(MonitorTypeComboBox.class);

    public static final String MONITOR_TYPE_DEFAULT = _bundle.getString("combo_default");

    public static final String CPU_UTILIZATION = _bundle.getString("combo_cpu_utilization");

    public static final String CPU_UTILIZATION_OF_PROCESS = _bundle.getString("combo_cpu_utilization_of_process");

    public static final String MEMORY_UTILIZATION = _bundle.getString("combo_memory_utilization");

    public static final String MEMORY_UTILIZATION_OF_PROCESS = _bundle.getString("combo_memory_utilization_of_process");

    public static final String DISK_UTILIZATION = _bundle.getString("combo_disk_utilization");

    public static final String PROCES_STATE = _bundle.getString("combo_process_state");

    public static final String WINDOWS_SERVICE_STATE = _bundle.getString("combo_window_service_state");

    public static final String BANDWIDTH = _bundle.getString("combo_bandwidth");

    public static final String INPUT = _bundle.getString("combo_input");

    public static final String OUTPUT = _bundle.getString("combo_output");


    /**
     * Keyed by display name. If two bundle entries had the same text, the later put would
     * overwrite the earlier one, and that text would map to one code only.
     */
    HashMap _item2value = new HashMap();

    private HashMap _value2item = new HashMap();

    /**
     * Codes are kept as strings so contains can be checked against String.valueOf of the int
     * passed to selectMonitorType.
     */
    private List _monitorType = new ArrayList();

    /**
     * populateMaps must run before populateItems, because the sort comparator reads _item2value.
     */
    public MonitorTypeComboBox() {
        super();
        populateMaps();
        populateItems();
    }

    private void populateMaps() {
        this._monitorType.add("0");
        this._monitorType.add("100");
        this._monitorType.add("101");
        this._monitorType.add("200");
        this._monitorType.add("201");
        this._monitorType.add("300");
        this._monitorType.add("400");
        this._monitorType.add("401");
        this._monitorType.add("500");
        this._monitorType.add("501");
        this._monitorType.add("502");

        this._item2value.put(this.MONITOR_TYPE_DEFAULT, "0");
        this._item2value.put(this.CPU_UTILIZATION, "100");
        this._item2value.put(this.CPU_UTILIZATION_OF_PROCESS, "101");
        this._item2value.put(this.MEMORY_UTILIZATION, "200");
        this._item2value.put(this.MEMORY_UTILIZATION_OF_PROCESS, "201");
        this._item2value.put(this.DISK_UTILIZATION, "300");
        this._item2value.put(this.PROCES_STATE, "400");
        this._item2value.put(this.WINDOWS_SERVICE_STATE, "401");
        this._item2value.put(this.BANDWIDTH, "500");
        this._item2value.put(this.INPUT, "501");
        this._item2value.put(this.OUTPUT, "502");

        this._value2item.put("0", this.MONITOR_TYPE_DEFAULT);
        this._value2item.put("100", this.CPU_UTILIZATION);
        this._value2item.put("101", this.CPU_UTILIZATION_OF_PROCESS);
        this._value2item.put("200", this.MEMORY_UTILIZATION);
        this._value2item.put("201", this.MEMORY_UTILIZATION_OF_PROCESS);
        this._value2item.put("300", this.DISK_UTILIZATION);
        this._value2item.put("400", this.PROCES_STATE);
        this._value2item.put("401", this.WINDOWS_SERVICE_STATE);
        this._value2item.put("500", this.BANDWIDTH);
        this._value2item.put("501", this.INPUT);
        this._value2item.put("502", this.OUTPUT);
    }

    private void populateItems() {
        String key = SwingUtil.getAppKey();
        List list = new ArrayList(this._item2value.keySet());
        // Sorts by the numeric code rather than the localized text, so the order is 0, 100, 101,
        // 200, 201, 300, 400, 401, 500, 501, 502 in every language.
        Collections.sort(list, new Comparator() {

            public int compare(Object o1, Object o2) {
                int intValue1 = Integer.parseInt(_item2value.get(o1.toString()).toString());
                int intValue2 = Integer.parseInt(_item2value.get(o2.toString()).toString());
                int returnValue = -1;
                if (intValue1 > intValue2) {
                    returnValue = 1;
                }
                if (intValue1 == intValue2) {
                    returnValue = 0;
                }
                return returnValue;
            }
        });
        // With a null app key only the first sorted name, the one for code 0, is added.
        for (int i = 0; i < list.size(); i++) {
            this.addItem(list.get(i).toString());
            if (key == null) {
                break;
            }
        }
    }

    public int getMonitorType() {
        // getSelectedItem returns null when nothing is selected, and toString then throws
        // NullPointerException.
        String item = this.getSelectedItem().toString();
        return Integer.parseInt(this._item2value.get(item).toString());
    }

    public void selectMonitorType(int mType) {
        // For example, selectMonitorType(999) finds no "999" in the list and selects the name for
        // code 0 instead.
        if (!this._monitorType.contains(String.valueOf(mType)))
            mType = 0;
        String itemName = this._value2item.get(String.valueOf(mType)).toString();
        selectItem(itemName);
    }

    private void selectItem(String itemName) {
        this.setSelectedItem(itemName);
    }
}
