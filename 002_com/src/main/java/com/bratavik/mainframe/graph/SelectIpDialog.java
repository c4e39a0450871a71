/*
 * Lets the user pick one of a device's IP addresses from a list, then opens the schedule dialog
 * for the given service element and read community with that address. The OK button starts
 * disabled, and the list's selection listener enables it once an item is picked. OK and Cancel
 * both dispose the dialog. showOut gives it a fixed size of 280 by 225 pixels.
 */
package com.bratavik.mainframe.graph;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.GraphMonitorUtil;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.NbBundle;

/**
 * 选取设备IP地址对话框。
 */
public class SelectIpDialog extends JDialog {
	

    JButton _okButton;
    JList   _list;
    /**
     * The community and the element are held only to be passed on, together with the chosen IP, to
     * the schedule dialog.
     */
    ReadCommunity _community;
    ServiceNameElement _element;
    
    /**
     * 构造方法。
     * @param element 
     * @param community
     * @param items
     */
    public SelectIpDialog(ServiceNameElement element, ReadCommunity community, String[] items) {
        super(Startup.getFrame(), true);
        _element = element;
        _community = community;
        setTitle(localize("selectipdialog_title"));
        buildLayout(items);
    }

    private void buildLayout(String[]items) {
        _okButton = new JButton(ICommonBundle.OK);
        JButton cancel = new JButton(ICommonBundle.CANCEL);
        _list = new JList<>(items);
        _list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                JList list = (JList)e.getSource();
                int mode=NetworkGraph.getMode();
                // A selected index of -1 means nothing is chosen and leads to OK being disabled.
                if (list.getSelectedIndex() >= 0) {
                    _okButton.setEnabled(true);
                    if(mode==0)
                    return;
                }
                _okButton.setEnabled(false);
            }
        });
        // Starts disabled so that OK, which is also the default button, cannot fire before an item
        // is chosen.
        _okButton.setEnabled(false);
        _okButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {

                // The list holds the String items given to the constructor, so this cast holds.
                String ipAddress  = (String)_list.getSelectedValue();
                GraphMonitorUtil.createNewScheduleDialog(_element, ipAddress, _community);
                dispose();
            }
        });
        cancel.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        // Fixed pixel grid: the list spans columns 2 to 5 (40+80+20+80 = 220 px) and rows 2 to 3
        // (60+60 = 120 px), while OK and Cancel sit in the two 80 px columns of the 30 px row 5.
        FormLayout layout1 = new FormLayout(
                "FILL:20PX:NONE,FILL:40PX:NONE,FILL:80PX:NONE,FILL:20PX:NONE,FILL:80PX:NONE,FILL:20PX:NONE",
                "CENTER:10PX:NONE,CENTER:60PX:NONE,CENTER:60PX:NONE,CENTER:15PX:NONE,CENTER:30PX:NONE,CENTER:20PX:NONE");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout1);
        builder.setDefaultDialogBorder();
        
        JScrollPane listPanel = new JScrollPane(_list);
        listPanel.setBorder(BorderFactory.createEtchedBorder());
        builder.add(listPanel,cc.xywh(2,2,4,2));
        builder.add(_okButton,cc.xywh(3,5,1,1));
        builder.add(cancel,cc.xywh(5,5,1,1));
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
        getRootPane().setDefaultButton(_okButton);
    }

    /**
     * 显示对话框。
     */
    public void showOut() {
        // The size is fixed and the dialog cannot be resized, to suit buildLayout's pixel grid,
        // which measures 260 by 195 pixels before the dialog border is added.
        this.setSize(280, 225); 
        this.setResizable(false);
        SwingUtil.centerOnScreen(this);
        this.setResizable(false);
        this.setVisible(true);
    }

    /* ======== UTILS ======== */
    private static String localize(String resName) {
        return NbBundle.getMessage(SelectIpDialog.class, resName);
    }
}
