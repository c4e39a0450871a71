/*
 * Builds the filter section of the custom view dialog: an enabling checkbox, a device-type combo
 * box, comma-separated IP range, device name and (in one edition) customer name fields, and an
 * example button. Every field edit, focus loss, type change or checkbox toggle goes through
 * refreshFilter. refreshFilter copies the parsed field values into the owning dialog's shared
 * _filter and then asks the dialog to rebuild its list of candidate nodes. The pane keeps no
 * filter state of its own, and its inputs start disabled until the checkbox is ticked.
 */
package com.bratavik.mainframe.graph.customview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.msp.Command;
import com.belvario.ToolBarButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CustomFilterPane extends JPanel
{

    /**
     * Every component is created before initListeners and buildLayout run, because both touch all
     * of them.
     */
    public CustomFilterPane(CustomViewDialog dialog)
    {
        super();
        // Each row pairs the value written into the filter (column 0) with the label shown in the
        // combo box (column 1). Combo index equals row index, which getSelectedTypeName relies on,
        // and row 0 is the all-types entry selected at start.
        _beanType = (new String[][] {
            {
                "All Type", CustomViewDialog.fromBundle("type_all_type")}, {
                "Bridge", ICommonBundle.BRIDGE}, {
                NetworkNodeBean.DEDICATEDVALUE_FIREWALL, ICommonBundle.FIREWALL}, {
                NetworkNodeBean.DEDICATEDVALUE_UNKNOWN, ICommonBundle.GENERIC}, {
                "Host", ICommonBundle.HOST}, {
                NetworkNodeBean.DEDICATEDVALUE_HUB, ICommonBundle.HUB}, {
                "Printer", ICommonBundle.PRINTER}, {
                NetworkNodeBean.DEDICATEDVALUE_ROUTER, ICommonBundle.ROUTER}, {
                "Server", ICommonBundle.SERVER}, {
                NetworkNodeBean.DEDICATEDVALUE_SWITCH, ICommonBundle.SWITCH}
        });
        _ipRangeField = new JTextField();
        _customerNameField = new JTextField();
        _typeComboBox = new JComboBox();
        owner = dialog;
        _ipRangeExampleBtn = new ToolBarButton(CustomViewDialog.fromBundle("ip_and_devicename_example"));
        _deviceNameField = new JTextField();
        _applyFilterCheckBox = new JCheckBox(CustomViewDialog.fromBundle("apply_filter"));
        // initListeners also fills the combo box, so it must run before buildLayout places it.
        initListeners();
        buildLayout();
        // keyValue is static on CustomViewDialog, so setting it here changes branches in every
        // dialog and pane, not just this one.
        if(Command.getCachedIds() != null)
            CustomViewDialog.setKeyValue("OWQJJb");
    }

    /**
     * Lays components on a 40-column, 9-row grid where only columns 3 and 13 stretch. Row 2 holds
     * the checkbox, rows 4 and 5 hold labels and fields, and rows 7 and 8 hold the IP range label
     * and field.
     */
    private void buildLayout()
    {
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:31PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:5px:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);
        JLabel customerLabel = new JLabel();
        // i is the starting column for the type and device name controls, and j is the fixed left
        // column.
        int i = 2;
        int j = 2;
        // The customer controls exist only in the MSP master edition and push the other controls
        // right. With them shown, i = 10 puts type at column 10 and device name at 21; otherwise
        // type sits at 2 and device name at 13.
        if(Startup.isMspEdition() && Startup.isMaster())
        {
            customerLabel.setText("by customer:");
            add(customerLabel, cc.xywh(j, 4, 5, 1));
            add(_customerNameField, cc.xywh(j, 5, 6, 1));
            i = 10;
        }
        JLabel typeLabel = new JLabel();
        typeLabel.setText((new StringBuilder()).append(CustomViewDialog.fromBundle("filter_type")).append(":").toString());
        add(typeLabel, cc.xywh(i, 4, 5, 1));
        JLabel ipRangeLabel = new JLabel();
        ipRangeLabel.setText((new StringBuilder()).append(CustomViewDialog.fromBundle("filter_iprange")).append(":").toString());
        add(ipRangeLabel, cc.xywh(j, 7, 22, 1));
        // The IP field spans columns 2 to 30, leaving column 31 onward for the example button.
        add(_ipRangeField, cc.xywh(j, 8, 29, 1));
        add(_typeComboBox, cc.xywh(i, 5, 8, 1));
        add(_ipRangeExampleBtn, cc.xywh(31, 8, 9, 1));
        JLabel deviceNameLabel = new JLabel();
        deviceNameLabel.setText((new StringBuilder()).append(CustomViewDialog.fromBundle("filter_devicename")).append(":").toString());
        add(deviceNameLabel, cc.xywh(i + 11, 4, 8, 1));
        add(_deviceNameField, cc.xywh(i + 11, 5, 19, 1));
        add(_applyFilterCheckBox, cc.xywh(j, 2, 9, 1));
        // Passes every column index (1 to 40) and every row index (1 to 9) of the grid.
        FormUtils.addFillComponents(this, new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 
            31, 32, 33, 34, 35, 36, 37, 38, 39, 40
        }, new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9
        });
    }

    /**
     * The single entry point used by all listeners. A null list makes the dialog re-filter its
     * full bean list rather than show a given one.
     */
    final void refreshFilter()
    {
        applyFilter(null);
    }

    private void applyFilter(java.util.List list)
    {
        // The filter must be updated before the dialog's node panel reads it during the reset.
        updateFilter();
        owner.resetInnerOptionalList(list);
    }

    /**
     * Writes all five criteria into the dialog's shared CustomFilter. parseIpRanges may pop up
     * modal messages while this runs.
     */
    private void updateFilter()
    {
        owner._filter.setCustomNames(parseCustomerNames());
        owner._filter.setDeviceNames(parseDeviceNames());
        owner._filter.setIpRanges(parseIpRanges());
        owner._filter.setIsApply(_applyFilterCheckBox.isSelected());
        owner._filter.setTypeName(getSelectedTypeName());
    }

    private void initListeners()
    {
        // All inputs start disabled; only the apply checkbox turns them on.
        _ipRangeField.setEnabled(false);
        _typeComboBox.setEnabled(false);
        _customerNameField.setEnabled(false);
        _deviceNameField.setEnabled(false);
        _ipRangeExampleBtn.setEnabled(false);
        _ipRangeExampleBtn.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent e)
        	{
        		owner.showExampleDialog();
        	}
        });
        // Toggles all five inputs and refreshes in both states, so unticking also reapplies the
        // filter with isApply false. With keyValue null, the ticked path returns after enabling
        // and the unticked path falls through to disabling.
        _applyFilterCheckBox.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent e)
        	{
        		String keyv = CustomViewDialog.getKeyValue();
        		if(_applyFilterCheckBox.isSelected())
        		{
        			_ipRangeField.setEnabled(true);
        			_customerNameField.setEnabled(true);
        			_typeComboBox.setEnabled(true);
        			_deviceNameField.setEnabled(true);
        			_ipRangeExampleBtn.setEnabled(true);
        			refreshFilter();
        			if( keyv == null)
        				return;
        		}
        		_ipRangeField.setEnabled(false);
        		_customerNameField.setEnabled(false);
        		_typeComboBox.setEnabled(false);
        		_deviceNameField.setEnabled(false);
        		_ipRangeExampleBtn.setEnabled(false);
        		refreshFilter();
        	}
        });
        populateTypes();
        addFieldListeners();
    }

    /**
     * Adds the ten display labels, selects row 0, and attaches the item listener only afterwards,
     * so the initial selection does not trigger a refresh while the dialog is still being built. A
     * JComboBox item listener is notified for both the deselected and selected items, so one user
     * change refreshes twice.
     */
    private void populateTypes()
    {
        String keyv = CustomViewDialog.getKeyValue();
        int i = 0;
        do
        {
            // 10 matches the number of rows in _beanType.
            if(i >= 10)
                break;
            _typeComboBox.addItem(_beanType[i][1]);
            if(keyv != null)
                return;
           ++i;
        } while(keyv == null);
        _typeComboBox.setSelectedIndex(0);
        _typeComboBox.addItemListener(new ItemListener() {

        	public void itemStateChanged(ItemEvent e)
        	{
        		refreshFilter();
        	}
        });
    }

    /**
     * Enter in any text field refreshes the filter. Losing focus refreshes only for the device and
     * customer name fields, so IP ranges are validated only on Enter or on another refresh.
     */
    private void addFieldListeners()
    {
        ActionListener refreshListener = new ActionListener() {

	            public void actionPerformed(ActionEvent e)
	            {
	                refreshFilter();
	            }
	        };
        FocusListener focusListener = new FocusListener() {

        	public void focusGained(FocusEvent e)
        	{
        	}

        	public void focusLost(FocusEvent e)
        	{
        		refreshFilter();
        	}
        };
        _ipRangeField.addActionListener(refreshListener);
        _deviceNameField.addActionListener(refreshListener);
        _deviceNameField.addFocusListener(focusListener);
        _customerNameField.addActionListener(refreshListener);
        _customerNameField.addFocusListener(focusListener);
    }

    /**
     * Splits the field on commas and trims each piece. StringTokenizer drops empty pieces, but
     * blanks survive as empty strings: "a, b,,c " gives [a, b, c], while "a, ,b" gives [a, "", b].
     * Empty text gives an empty vector.
     */
    private Vector parseDeviceNames()
    {
        Vector vector = new Vector();
        String text = _deviceNameField.getText();
        String keyv = CustomViewDialog.getKeyValue();
        for(StringTokenizer tokenizer = new StringTokenizer(text, ","); tokenizer.hasMoreTokens();)
        {
            String name = tokenizer.nextToken().trim();
            if(keyv != null)
                return vector;
            vector.add(name);
            if(keyv != null)
                break;
        }

        return vector;
    }

    private Vector parseIpRanges()
    {
        Vector vector = new Vector();
        String keyv = CustomViewDialog.getKeyValue();
        String text = _ipRangeField.getText();
        for(StringTokenizer tokenizer = new StringTokenizer(text, ","); tokenizer.hasMoreTokens();)
        {
            String range = tokenizer.nextToken().trim();
            if(range.trim().length() > 0)
            {
                // With keyValue null, the continue after adding skips the message, so only
                // rejected tokens reach it.
                if(StringUtil.isValidIpRange(range) || StringUtil.isIp(range))
                {
                    vector.add(range);
                    if(keyv == null)
                        continue;
                }
                JOptionPane.showMessageDialog(this, (new StringBuilder()).append("\"").append(range).append("\"").toString());
            }
            if(keyv != null)
            	break;
        }

        return vector;
    }

    /**
     * Maps the combo index back to its filter value; index 0 yields "All Type".
     */
    private String getSelectedTypeName()
    {
        int i = _typeComboBox.getSelectedIndex();
        return _beanType[i][0];
    }

    /**
     * Same comma parsing as the device names. When the customer field is not laid out, its text
     * stays empty and this yields an empty vector.
     */
    private Vector parseCustomerNames()
    {
    	String keyv = CustomViewDialog.getKeyValue();
        Vector vector = new Vector();
        String text = _customerNameField.getText();
        for(StringTokenizer tokenizer = new StringTokenizer(text, ","); tokenizer.hasMoreTokens();)
        {
            String name = tokenizer.nextToken().trim();
            if(keyv != null)
            	return vector;
            vector.add(name);
        }

        return vector;
    }

    /**
     * The dialog whose _filter this pane writes and whose node list it asks to refresh.
     */
    final CustomViewDialog owner;

    private String _beanType[][];

    JTextField _ipRangeField;

    JTextField _customerNameField;

    JComboBox _typeComboBox;

    JButton _ipRangeExampleBtn;

    JTextField _deviceNameField;

    JCheckBox _applyFilterCheckBox;
}
