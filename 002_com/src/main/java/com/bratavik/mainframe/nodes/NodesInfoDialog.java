/*
 * Shows a dialog with a sortable, read-only table of network nodes. It adds one row for each
 * device from GraphLoader whose ID has an entry in the property map built by NodesInformation,
 * with name, IP, dedicated, system description and other-properties columns. The constructor
 * builds the layout, which creates the table model, and only then fills it. Startup.isMaster()
 * decides the column widths and whether devices are sorted by customer ID first. Export opens an
 * ExportNodesInformation window centered on the main frame, and Close disposes the dialog.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.performance.PerformanceUIUtil;
import com.bratavik.mainframe.performance.ReadOnlyTableModel;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class NodesInfoDialog extends JDialog {
   
    /**
     * Looked up once when the class loads, so a missing bundle key makes class initialisation
     * fail.
     */
    private static final String TITLE = getBundleMessage("nodes_info_title");
    
    /**
     * Created in createTablePanel and filled by populateTable, so it is null until buildLayout has
     * run.
     */
    private DefaultTableModel _nodesInfoModel;
    private NodesInformation nodesInfo = new NodesInformation();
    
    public NodesInfoDialog(Frame owner, boolean modal) {
        super(owner,TITLE,modal);
        // Must come before populateTable: buildLayout creates _nodesInfoModel, and populating
        // first would call addRow on a null model for the first matching device.
        buildLayout();
        //initialize node properties.
        Map map = nodesInfo.initNodeBeansProperties();
        // The map is keyed by node ID, and each value is that node's own map keyed by the
        // NodesInformation column names.
        populateTable(map);
    }
    
    private void buildLayout(){
        Container container = getContentPane();
        container.add(createTablePanel(), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);
    }
    
    private JPanel createTablePanel() {             
        JPanel panel     = new JPanel(new BorderLayout());
        // The model starts with no rows and takes its column identifiers from
        // nodesInfo.getColumn(), and the JTable is built on the TableSorter wrapper rather than on
        // the model directly.
        _nodesInfoModel  = new ReadOnlyTableModel(null, nodesInfo.getColumn());
        TableSorter sorter = new TableSorter(_nodesInfoModel);
        
        int[] guard			= TreeNode.getFlowGuard();
        JTable table		= SwingUtil.createJTable(sorter);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        PerformanceUIUtil.setGraceHeader(table);
        
        sorter.setTableHeader(table.getTableHeader());        
        // Every Object-class cell is painted by ToolTipCellRenderer, which adds per-column HTML
        // tooltips.
        table.setDefaultRenderer(Object.class, new ToolTipCellRenderer());       
        table.setRowSelectionAllowed(true);
        // This later call replaces the multiple-interval mode set above, so only one row can be
        // selected.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(900, 390));
        // Master gets narrower name, dedicated and system-description columns (100, 70, 130), and
        // otherwise, or when TreeNode.getFlowGuard() returns null, they are 120, 100 and 180.
        // JTable.getColumn throws IllegalArgumentException for an identifier that is not a model
        // column, so these constants must match nodesInfo.getColumn().
        if(Startup.isMaster()){
            table.getColumn(nodesInfo.NAME).setPreferredWidth(100);
            table.getColumn(nodesInfo.DEDICATED).setPreferredWidth(70);
            table.getColumn(nodesInfo.SYSDESCR).setPreferredWidth(130);
            if(guard == null){
                table.getColumn(nodesInfo.DEDICATED).setPreferredWidth(100);
                table.getColumn(nodesInfo.NAME).setPreferredWidth(120);
                table.getColumn(nodesInfo.SYSDESCR).setPreferredWidth(180);
            }
        } 
       else {
           table.getColumn(nodesInfo.DEDICATED).setPreferredWidth(100);
           table.getColumn(nodesInfo.NAME).setPreferredWidth(120);
           table.getColumn(nodesInfo.SYSDESCR).setPreferredWidth(180);
        }
        table.getColumn(nodesInfo.IP).setPreferredWidth(100);
        table.getColumn(nodesInfo.OTHERPROPERTIES).setPreferredWidth(140);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        panel.add(scrollPane,   BorderLayout.CENTER);
        sorter.setColumnComparator(String.class, TableSorter.LEXICAL_COMPARATOR);        
      return panel;
    }
    
    private JPanel createButtonPanel(){
        JPanel panel      = new JPanel();        
        JButton exportJBtn = new JButton(getBundleMessage("title_export_nodesinfo"));
        
        // Each click creates a new ExportNodesInformation window, and the local name shadows the
        // nodesInfo field.
        exportJBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ExportNodesInformation nodesInfo = new ExportNodesInformation();
                SwingUtil.centerOnFrame(Startup.getFrame(), nodesInfo);             
            }
        });
        
        JButton closeJBtn = new JButton(new AbstractAction(ICommonBundle.CLOSE) {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        panel.add(exportJBtn);
        panel.add(closeJBtn);
        
        return panel;
    }
    
    /**
     * Devices without an entry in map are skipped, and a null device list leaves the table empty.
     */
    private void populateTable(Map map){
        int[] guard     = TreeNode.getFlowGuard();       
        List devices    =  GraphLoader.getInstance().getAllDevices();       
        if(devices != null) {
            boolean isMaster= Startup.isMaster();
            // Sorts the returned list in place with NodesListCompare, so rows follow customer ID
            // order.
            if(isMaster){
                Collections.sort(devices, new NodesListCompare(this));
            }
            int size = devices.size();            

            for (int i = 0; i < size; i++) {
                NetworkNodeBean node = (NetworkNodeBean) devices.get(i);
                String id = node.getID();
                Map nodePropertiesMap   = new HashMap();
                nodePropertiesMap       = (Map) map.get(id);
                
                if (nodePropertiesMap != null) {
                    Object[] rowData    = null;
                    if(isMaster){
                        // Values are positional and must stay in the order of
                        // nodesInfo.getColumn(), because the renderer picks tooltip formats by
                        // column position.
                        rowData = new Object[] {
                                nodePropertiesMap.get(nodesInfo.NAME),
                                nodePropertiesMap.get(nodesInfo.IP),                                
                                nodePropertiesMap.get(nodesInfo.DEDICATED),
                                nodePropertiesMap.get(nodesInfo.SYSDESCR),
                                nodesInfo.translateOtherPropertiesToString(nodePropertiesMap)
                        };
                    }else{
                        rowData = new Object[] {
                                nodePropertiesMap.get(nodesInfo.NAME),
                                nodePropertiesMap.get(nodesInfo.IP),                                                                
                                nodePropertiesMap.get(nodesInfo.DEDICATED),
                                nodePropertiesMap.get(nodesInfo.SYSDESCR),
                                nodesInfo.translateOtherPropertiesToString(nodePropertiesMap)
                        };
                    }              
                    String sM[]= null;
                    _nodesInfoModel.addRow(rowData);                
                }   
                // When TreeNode.getFlowGuard() returns null, the loop stops after the first
                // device.
                if(guard == null){ break;}  
            }  
        }
    }    
    
    /**
     * NbBundle resolves the key from the bundle of this class's package and throws
     * MissingResourceException when it is absent.
     */
    private static String getBundleMessage(String key){
        return NbBundle.getMessage(NodesInfoDialog.class,key);
    }
}
