/*
 * Lists the items of a network map taken from panel 3a, with a checkbox per item, and removes the
 * unchecked ones on Finish. On entry, items whose total link strength is below the configured
 * minimum are dropped first. The remaining items are shown sorted by link strength in descending
 * order. Model row i matches item i, which is what lets exitPanelFinish map checkboxes back to
 * items. A right-click menu on the table or its scroll pane checks or unchecks all rows at once.
 */
package com.lanvonix;

import com.lanvonix.networkanalysis.Clustering;
import com.lanvonix.ui.NumberTableCellRenderer;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableModel;

public class CreateMapWizardPanel4a extends WizardPanel implements ActionListener, MouseListener {

    public static final String IDENTIFIER = "4a";

    private DefaultTableModel itemTableModel;
    private JTable itemTable;
    private JScrollPane itemScrollPane;

    private JMenuItem selectAllItem;
    private JMenuItem deselectAllItem;
    private JPopupMenu contextMenu;
    
    private DecimalFormat integerFormat;
    private DecimalFormat decimalFormat;

    private CreateMapWizardDataNetworkMap data;

     public CreateMapWizardPanel4a(DecimalFormat integerFormat, DecimalFormat decimalFormat) {
        super(IDENTIFIER, "Select items");
        setFinishable(true);
        this.integerFormat=integerFormat;
        this.decimalFormat=decimalFormat;

        itemTableModel = new DefaultTableModel() {
            // Uses the type of the first row's value so the Boolean column shows as checkboxes and
            // the Double column sorts by number; a null first value falls back to String.
            public Class getColumnClass(int c) {
                if (getValueAt(0, c)==null) {
                    return String.class;
                }
                return getValueAt(0, c).getClass();
            }
            public boolean isCellEditable(int row, int column) {
                // Only the checkbox column is editable
                if (column == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };   
        itemTable = new JTable(itemTableModel);
        itemTable.setAutoCreateRowSorter(true);
        itemTable.setRowSelectionAllowed(false);
        itemTable.setColumnSelectionAllowed(false);
        itemTable.setCellSelectionEnabled(false);
        itemTable.setFocusable(false);
        ToolTipManager.sharedInstance().unregisterComponent(itemTable);
        ToolTipManager.sharedInstance().unregisterComponent(itemTable.getTableHeader());
        itemTable.addMouseListener(this);

        itemScrollPane = new JScrollPane(itemTable);
        // Also listening on the scroll pane lets the context menu open below the last row, where
        // the table itself receives no events.
        itemScrollPane.addMouseListener(this);

        selectAllItem = new JMenuItem("Select all items");
        selectAllItem.addActionListener(this);
        deselectAllItem = new JMenuItem("Deselect all items");
        deselectAllItem.addActionListener(this);
        contextMenu = new JPopupMenu();
        contextMenu.add(selectAllItem);
        contextMenu.add(deselectAllItem);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(itemScrollPane);
    }

    public Object getNextPanelIdentifier() {
        // A null next identifier makes this the last panel; the wizard can only finish from here.
        return null;
    }

    public void enterPanelBack() {
    }
    
    public void enterPanelNext() {
        CreateMapWizardPanel3a panel3a = (CreateMapWizardPanel3a)getWizard().getPanel(CreateMapWizardPanel3a.IDENTIFIER);
        // Works on a clone of panel 3a's data, and the item removals below are applied to that
        // clone.
        data = panel3a.getData().clone();
        double[] totalNCooccurrences = data.fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode();
        int nItems = data.fileData.getNItems();

		// Items at or above data.minTotalNCooccurrences go to cluster 0 and the rest to cluster 1.
		Clustering clustering = new Clustering(nItems);
        for (int i=0;i<nItems;i++) {
            boolean selected = totalNCooccurrences[i]>=data.minTotalNCooccurrences;
            clustering.setCluster(i, (selected)?0:1);
        }
        
        // When items were removed, the totals and the item count are read again, so the table rows
        // line up with the remaining items.
        if (clustering.getNClusters()>1) {
            data.fileData.removeItems(clustering, 0);
            totalNCooccurrences = data.fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode();
            nItems = data.fileData.getNItems();
        }
        
        final String[] columnNames = new String[]{"Selected","Item","Total link strength"};
        final Object[][] itemData = new Object[nItems][columnNames.length];
        boolean allCooccurrencesInteger = true;
        // Rows are filled in item order, so model row i refers to item i even after the view is
        // sorted.
        for (int i=0;i<nItems;i++) {
            itemData[i][0] = new Boolean(true);
            itemData[i][1] = (data.fileData.labelsAreAvailable()?data.fileData.getLabel(i):data.fileData.getId(i));
            double cooccurrences = totalNCooccurrences[i];
            // One non-whole total, such as 2.5, switches the whole column to the decimal format;
            // totals like 4.0 keep the integer format.
            if (cooccurrences != Math.rint(cooccurrences)) {
                allCooccurrencesInteger = false;
            }
            itemData[i][2] = new Double(cooccurrences);
        }
        final boolean allCooccurrencesIntegerFinal = allCooccurrencesInteger;

        // The table model and column settings are changed on the event dispatch thread.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    itemTableModel.setDataVector(itemData,columnNames);
                    // Toggling the sort twice gives ascending, then descending, order on the link
                    // strength column.
                    itemTable.getRowSorter().toggleSortOrder(2);
                    itemTable.getRowSorter().toggleSortOrder(2);
                    if (allCooccurrencesIntegerFinal) {
                        itemTable.getColumnModel().getColumn(2).setCellRenderer(new NumberTableCellRenderer(integerFormat));
                    } else {
                        itemTable.getColumnModel().getColumn(2).setCellRenderer(new NumberTableCellRenderer(decimalFormat));
                    }
                    // The columns split 470 pixels as 70, 282 and 117.
                    int totalWidth = 470;
                    itemTable.getColumnModel().getColumn(0).setPreferredWidth((int)(0.15*totalWidth));
                    itemTable.getColumnModel().getColumn(1).setPreferredWidth((int)(0.6*totalWidth));
                    itemTable.getColumnModel().getColumn(2).setPreferredWidth((int)(0.25*totalWidth));
                    itemScrollPane.getVerticalScrollBar().setValue(0);
                }
            }
        );
    }

    public void exitPanelBack() {}

    public void exitPanelNext() {}

    /**
     * Reads checkboxes through the model, not the sorted view, so row i is item i as built in
     * enterPanelNext.
     */
    public void exitPanelFinish() throws Throwable {
        int nItems = data.fileData.getNItems();
        Clustering clustering = new Clustering(nItems);
        for (int i=0;i<itemTableModel.getRowCount();i++) {
            boolean selected = (Boolean)itemTableModel.getValueAt(i, 0);
            clustering.setCluster(i, (selected)?0:1);
        }

        // Cluster 0 holds the checked items, and at least three of them are required.
        if (clustering.getNNodesPerCluster()[0]<3) {
            throw new WizardPanelInputException("At least three items must be selected.");
        }

        if (clustering.getNClusters()>1) {
            data.fileData.removeItems(clustering, 0);
        }

        getWizard().setResults(data);
    }

    public void exitPanelCancel() {}

    /**
     * Clearing the data makes the next enterPanelNext rebuild everything from panel 3a.
     */
    public void resetPanel() {
        data=null;
    }

    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if (source == selectAllItem) {
            for (int i=0;i<itemTableModel.getRowCount();i++) {
                itemTableModel.setValueAt(true, i, 0);
            }
            return;
        }

        if (source == deselectAllItem) {
            for (int i=0;i<itemTableModel.getRowCount();i++) {
                itemTableModel.setValueAt(false, i, 0);
            }
            return;
        }
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
        Component c = (Component)e.getSource();
        // The exact comparison means the menu opens only for a right-button press with no modifier
        // keys held.
        if(e.getModifiers()==InputEvent.BUTTON3_MASK) {
            contextMenu.show(c, e.getX(), e.getY());
            contextMenu.setInvoker(c);
        }
    }

    public void mouseReleased(MouseEvent e) {}
}
