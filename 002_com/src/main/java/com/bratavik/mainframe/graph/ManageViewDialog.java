/*
 * Lists the custom views granted to organizations in a table and lets the user add or delete them.
 * Adding runs CustomViewDialog, then opens the new view in a tab, saves it locally and to the
 * server, links it to the chosen organizations, and rebuilds the table from the server. Deleting
 * closes the view if it is open, drops its menu entry and deletes it on the server. The table row
 * is removed only when both server deletions succeed. isClose tells afterwards whether the Close
 * button ended the dialog.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.GrantedView;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.login.Organization;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.MenuManager;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.actions.GraphViewAction;
import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;
import com.bratavik.mainframe.graph.customview.CustomViewDialog;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * 查看所有自定义视图的GUI
 */
public class ManageViewDialog extends JDialog {
  JTable _table;

  /**
   * Set only by the Close button; closing through the window frame leaves it false.
   */
  boolean _isClose = false;

  public ManageViewDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    getContentPane().add(createTableScrollPane(), BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
  }

  public ManageViewDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    getContentPane().add(createTableScrollPane(), BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
  }

  /**
   * Fetches the full list from the server on every call, so reloading the table means building a
   * new model.
   */
  private ViewTableModel createTableModel() {
    List lst = TopoDiscoveryMBeanInvoker.getAllGrantedViews();
    return new ViewTableModel(lst);
  }

  private JComponent createTableScrollPane() {
    _table = SwingUtil.createJTable(createTableModel());
    // Several adjacent rows can be selected, but delete acts only on the first selected row.
    _table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    JScrollPane scrollPane = new JScrollPane(_table);
    scrollPane.setBorder(BorderFactory.createEtchedBorder());

    return scrollPane;
  }

  public boolean isClose() {
    return _isClose;
  }

  private JComponent createButtonPanel() {
    JButton addButton = new JButton("Add"); // i18n
    addButton.addActionListener(e -> addCustomView());

    JButton deleteButton = new JButton(ICommonBundle.DELETE);
    deleteButton.addActionListener(new RemoveGrantedViewListener());

    JButton closeButton = new JButton(new AbstractAction(ICommonBundle.CLOSE) {
      public void actionPerformed(ActionEvent e) {
        _isClose = true;
        dispose();
      }
    });

    JPanel panel = new JPanel();
    panel.add(addButton);
    panel.add(deleteButton);
    panel.add(closeButton);
    return panel;
  }

  private void addCustomView() {
    if (GraphLoader.getInstance().isEmpty()) {
      JOptionPane.showMessageDialog(Startup.getFrame(),
          localize("action_customview_msg_noTopology"));
      return;
    }

    // The dialog is modal, so setVisible blocks and isOK is read only after the dialog closes.
    CustomViewDialog dialog = new CustomViewDialog(this, true);
    dialog.pack();
    SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
    dialog.setVisible(true);

    if (dialog.isOK()) {
      NetworkGraphModel graphModel = dialog.getGraphModel();
      if (graphModel != null) {
        // The tab is opened before saving, so it stays open even if a save below fails and returns
        // early.
        ViewComponent comp = new ViewComponent(graphModel);
        graphModel.setCustomView(true);
        Startup.addViewTab(comp, graphModel.getID().getGraphName(),
            SwingUtil.getImage("actions/connect.gif"), true);

        // The local save comes first. A failure stops here, before the server save, the
        // organization links and the table refresh.
        if (!(GraphLoader.save2Local(new NetworkGraph(graphModel)))) {
          JOptionPane.showMessageDialog(dialog, localize("msg_failedOnLocal"));
          return;
        }

        if (!GraphLoader.save2Server(graphModel, false)) {
          JOptionPane.showMessageDialog(dialog, localize("msg_failedOnServer"));
          return;
        }

        // Links are written only when at least one organization was chosen.
        List orgs = dialog.getSelectedOrgs();
        if (orgs != null && !orgs.isEmpty()) {
          LoginMBeanInvoker.insertOrgViewRelation(orgs,
              graphModel.getID().getGraphName());
        }

        GraphViewAction action = SystemAction
            .get(GraphViewAction.class);
        action.addOpenGraphViewAction(graphModel.getID());

        // A fresh model re-reads the granted views so the new one shows up, and the custom view
        // menu is rebuilt from the server's view files.
        _table.setModel(createTableModel());
        MenuManager.updateCustomViewMenu(GraphLoader.getInstance()
            .loadViewFilesFromServer());
      }
    }
  }

  public void showCenterOnOwner() {
    SwingUtil.centerOnFrame(this.getOwner(), this);
    setVisible(true);
  }

  static String localize(String key) {
    return NbBundle.getMessage(ManageViewDialog.class, key);
  }

  /**
   * Handles Delete. After a yes confirmation it closes and unregisters the view locally, then asks
   * the server to delete the view and its organization relations.
   */
  class RemoveGrantedViewListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      int row = _table.getSelectedRow();
      if (row < 0)
        return;
      int n = JOptionPane.showConfirmDialog(ManageViewDialog.this, localize("ManageViewDialog_msg_deleteconfirm"),
          ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION);
      if (n != JOptionPane.YES_OPTION)
        return;
      ViewTableModel model = (ViewTableModel) _table.getModel();
      GrantedView view = model.getGrantedView(row);
      GraphID graphId = view.getViewGrahId();
      ViewComponent viewComponent = ComponentUtils.getOpenedViewComponent(graphId.getGraphName());
      if (viewComponent != null) // Close it before deleting
        viewComponent.close();

      GraphViewAction action = SystemAction.get(GraphViewAction.class);
      // The menu entry is removed before the server calls, whatever their outcome.
      action.removeItem(graphId.getGraphName());

      // The second delete runs only if the first returns true, and the row is removed only when
      // both do.
      if (TopoDiscoveryMBeanInvoker.deleteView(graphId)
          && TopoDiscoveryMBeanInvoker.deleteByViewID(graphId.getGraphName())) {
        model.removeOrg(row);
      }
    }
  }

  /**
   * Shows two read-only columns: the view ID, and the view's organizations joined into one string.
   */
  static class ViewTableModel extends AbstractTableModel {
    /**
     * Column names are localized once, when the class is initialized.
     */
    private static final String[] COLUMNS = {
        ManageViewDialog.localize("ManageViewDialog_column_view"),
        ManageViewDialog.localize("ManageViewDialog_column_orgs") };

    /**
     * Holds the list passed in, not a copy, so row removals change that list.
     */
    private List _views;

    public ViewTableModel(List list) {
      int n = NetworkGraph.getStatusCode();
      if (list == null) {
        _views = new ArrayList();
        if (n != 0)
          return;
      }
      _views = list;
    }

    public String getColumnName(int column) {
      return COLUMNS[column];
    }

    public int getColumnCount() {
      return COLUMNS.length;
    }

    public int getRowCount() {
      return _views.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      GrantedView view = (GrantedView) _views.get(rowIndex);
      switch (columnIndex) {
      case 0:
        return view.getViewID();
      case 1:
        return StringUtil.list2String(view.getOrgs());
      }
      return null;
    }

    /**
     * Removes by equals from the view list and refreshes the whole table.
     */
    public void removeOrg(Organization msg) {
      _views.remove(msg);
      fireTableDataChanged();
    }

    /**
     * Removes by row index; the index must be in range, or List.remove throws.
     */
    public void removeOrg(int index) {
      _views.remove(index);
      fireTableDataChanged();
    }

    public GrantedView getGrantedView(int index) {
      return (GrantedView) _views.get(index);
    }
  }
}
