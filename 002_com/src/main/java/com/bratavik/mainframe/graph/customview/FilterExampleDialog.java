/*
 * Shows a non-modal dialog of sample inputs: one titled panel of IP address patterns, one of
 * device name patterns, and a Close button. The constructor builds the content, packs it and then
 * centers it, in that order, because centering needs the packed size. Panel titles come from a
 * resource bundle looked up for this class, while the samples themselves are fixed strings.
 */
package com.bratavik.mainframe.graph.customview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class FilterExampleDialog extends JDialog {

    public FilterExampleDialog(JDialog owner) {
        // Passing false makes the dialog non-modal, so the owner dialog stays usable while the
        // examples are open.
        super(owner, false);
        initContent();
        pack();
        SwingUtil.centerOnScreen(this);
    }

    private void initContent() {
    	SwingUtil.dialogBindingESC(this, null);
        // A JDialog content pane uses BorderLayout by default, which the "North", "Center" and
        // "South" constraints below rely on.
        Container pane = getContentPane();
        Border etch = BorderFactory.createEtchedBorder();
        
        // add ip address example panel.
        TitledBorder ipBorder = BorderFactory.createTitledBorder(etch, getLocalizedString("valid_ip") + ":");
        JPanel ipSamplePanel = createIpExamplePanel();
        ipSamplePanel.setBorder(ipBorder);
        pane.add(ipSamplePanel, "North");
        
        // add device example panel.
        TitledBorder deviceBorder = BorderFactory.createTitledBorder(etch, getLocalizedString("valid_device") + ":");
        JPanel deviceSamplePanel = createDeviceExamplePanel();
        deviceSamplePanel.setBorder(deviceBorder);
        pane.add(deviceSamplePanel, "Center");
        
        // add close button
        JButton btnClose = new JButton(ICommonBundle.CLOSE);
        JPanel bottomPanel = new JPanel();
        bottomPanel.add(btnClose);
        pane.add(bottomPanel, "South");

        // close window action
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        // add default button
        getRootPane().setDefaultButton(btnClose);
    }

    private String getLocalizedString(String key) {
    	// ResourceBundle.getString throws MissingResourceException for an absent key, so
    	// "valid_ip" and "valid_device" must exist in this class's bundle.
    	ResourceBundle res = NbBundle.getBundle(getClass());
    	return res.getString(key);
    }
    
    private JPanel createIpExamplePanel() {
    	JPanel panel = new JPanel();
    	// Three columns with only the middle one growing, and nine rows; samples sit in column 2
    	// on rows 2, 4, 6 and 8, leaving the odd rows as spacing.
    	FormLayout layout = new FormLayout(
    			"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE", // cols
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + // rows
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    	CellConstraints cc = new CellConstraints();
    	
    	panel.setLayout(layout);
    	panel.add(new JLabel("192.168.1.100"), cc.xy(2, 6));
    	panel.add(new JLabel("192.168.1.*"), cc.xy(2, 2));
    	panel.add(new JLabel("192.168.1.0"), cc.xy(2, 4));
    	panel.add(new JLabel("192.168.1.*, 192.168.2.0, 192.168.3.100"), cc.xy(2, 8));
    	FormUtils.addFillComponents(panel, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
    	return panel;
    }

    private JPanel createDeviceExamplePanel() {
    	JPanel panel = new JPanel();
    	FormLayout layout = new FormLayout(
    			"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE", // cols
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + // rows
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    	CellConstraints cc = new CellConstraints();
    	
    	panel.setLayout(layout);
    	// On screen the order follows the row numbers rather than these lines: "localh*",
    	// "localhos?", "localhost", then the comma-separated list.
    	panel.add(new JLabel("localh*"), cc.xy(2, 2));
    	panel.add(new JLabel("localhost"), cc.xy(2, 6));
    	panel.add(new JLabel("localhos?"), cc.xy(2, 4));
    	panel.add(new JLabel("loca*, lserve?, myhost.example"), cc.xy(2, 8));
    	FormUtils.addFillComponents(panel, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
    	return panel;    	
    }
}
