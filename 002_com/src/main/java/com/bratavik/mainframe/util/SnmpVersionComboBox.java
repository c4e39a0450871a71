package com.bratavik.mainframe.util;

import javax.swing.JComboBox;

/**
 * Combo box with the list of SNMP versions, mapping between the shown
 * items and the numeric version values.
 */
public class SnmpVersionComboBox extends JComboBox
{
    public static final String V1 = "1";

    public static final String V2 = "2";

    public static final String V3 = "3";

    public SnmpVersionComboBox()
    {
        super();
        addVersionItems();
    }

    /**
     * Add the snmp version items.
     */
    private void addVersionItems()
    {
        addItem(V1);
        addItem(V2);
        addItem(V3);
    }

    /**
     * Get the selected value.
     */
    public int getSelectedVersion()
    {
        // Items are the strings "1", "2" and "3", but the returned codes are 0, 1 and 3.
        Object selectedItem = this.getSelectedItem();
        if (V1.equals(selectedItem))
            return 0;
        if (V2.equals(selectedItem))
            return 1;

        // Any item other than "1" or "2", including no selection, reads as 3.
        return 3;
    }

    /**
     * set the item.
     */
    public void setValue(int value)
    {
        // Inverse of getSelectedVersion: 0 selects "1", 1 selects "2", and every other value,
        // including 2, selects "3".
        if (0 == value)
            setSelectedItem(V1);
        else if (1 == value)
            setSelectedItem(V2);
        else
            setSelectedItem(V3);
    }
}
