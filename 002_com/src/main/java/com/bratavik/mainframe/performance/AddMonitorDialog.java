/*
 * Shows a tree of monitor services, built by TreeElementDelegate calling back into the inner
 * panel, and starts a new monitor from the selected leaf on a left double-click or the OK button,
 * which is relabelled as New. A wizard service goes to DialogProvider.createConciseMonitor; any
 * other opens a schedule dialog, and a background thread then refreshes the snapshot viewer after
 * three seconds. Leaves carry ServiceNameElement objects and inner nodes XmlNodeElement objects,
 * and both the renderer and addMonitor cast on that split. doRefresh reloads the monitor DOM and
 * rebuilds the tree in place, and the most recently constructed dialog is exposed through a static
 * getter.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.openide.awt.MouseUtils;

public class AddMonitorDialog extends ConfirmDialog
{
    private static final String TITLE = _bundle.getString("title_addmonitordialog");
    private static final String MESSAGE_ADD_MONITOR = _bundle.getString("message_addmonitor");

    /**
     * Value passed to MonitorBroker.isExceedLicense before a monitor is added from the OK button.
     */
    private static final int HOST_NUMBER = 1;

    private MonitorTableModel _scheduleListModel;

    private BodyPanel _body;

    /**
     * Overwritten by each constructor, so it holds the most recently constructed dialog.
     */
    private static JDialog _dialog = null;

    public static JDialog getAddMonitorDialog()
    {
        return _dialog;
    }

    /**
     * _dialog is set before initComponents so code running during setup can already reach this
     * dialog through getAddMonitorDialog; the table model is stored only after the tree exists,
     * since building the tree does not use it.
     */
    public AddMonitorDialog(JFrame parent, boolean modal, MonitorTableModel scheduleListModel)
    {
        super(parent, TITLE, modal);
        _dialog = this;
        initComponents();

        initUserData(scheduleListModel);
    }

    public AddMonitorDialog(JDialog parent, boolean modal, MonitorTableModel scheduleListModel)
    {
        super(parent, TITLE, modal);
        _dialog = this;
        initComponents();

        initUserData(scheduleListModel);
    }

    /**
     * The monitor DOM is loaded before BodyPanel is created because the panel builds its tree from
     * it straight away; doRefresh repeats the same order.
     */
    private void initComponents()
    {
        Container contentPane = getContentPane();
        MonitorHelper.initDom(false);

        _body = new BodyPanel();

        contentPane.add(_body, BorderLayout.CENTER);
        contentPane.add(getRefreshPanel(), BorderLayout.SOUTH);

        getCancelButton().setText(DialogConstants.BUTTON_CLOSE);
        getOkButton().setText(DialogConstants.BUTTON_NEW);

        pack();
    }

    private void initUserData(MonitorTableModel scheduleListModel)
    {
        _scheduleListModel = scheduleListModel;
    }

    /**
     * Supplies the node callbacks that TreeElementDelegate uses to assemble the
     * DefaultMutableTreeNode hierarchy, and holds the tree that addMonitor and MonitorAction read.
     */
    private class BodyPanel extends JPanel implements ITreeElement
    {
        private JTree _monitorTree;

        public BodyPanel()
        {
            initMonitorTree();

            setLayout(new BorderLayout());

            addTree();
        }

        private void addTree()
        {
            add(new JScrollPane(_monitorTree), BorderLayout.CENTER);
        }

        public Object getLeafNode(ServiceNameElement element)
        {
            // Leaf nodes are created with allowsChildren false, so isLeaf is true for them even
            // with no children, which addMonitor and the renderer rely on.
            DefaultMutableTreeNode result = new DefaultMutableTreeNode(element, false);
            result.setUserObject(element);

            return result;
        }

        public void addNode(Object parent, Object child)
        {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parent;
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) child;

            parentNode.add(childNode);
        }

        public Object getNode(XmlNodeElement element)
        {
            DefaultMutableTreeNode result = new DefaultMutableTreeNode(element);
            result.setUserObject(element);

            return result;
        }

        public Object getRootNode()
        {
            return new TreeElementDelegate(this).getRootNode();
        }

        /**
         * Single selection lets addMonitor act on exactly one node; after the general expansion,
         * expandWizardNode opens the folders that contain wizard services. Registering with
         * ToolTipManager is needed for the renderer's per-node tooltips to appear.
         */
        private void initMonitorTree()
        {
            _monitorTree = SwingUtil.createJTree((DefaultMutableTreeNode) getRootNode());
            _monitorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            SwingUtil.expandAllNodes(_monitorTree, 10, 2);

            TreePath parentPath = new TreePath(_monitorTree.getModel().getRoot());
            expandWizardNode(_monitorTree, parentPath);

            _monitorTree.addMouseListener(new MonitorAction());
            ToolTipManager.sharedInstance().registerComponent(_monitorTree);

            _monitorTree.setCellRenderer(new MyTreeCellRenderer(SwingUtil.getImage("leaf.gif")));
        }

        /**
         * Walks the tree depth first; at each leaf whose service is a wizard it expands the leaf's
         * parent path, so for root, folder A, wizard leaf W the path root to A is opened.
         */
        private void expandWizardNode(JTree tree, TreePath path)
        {

            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();

            if (parent.isLeaf())
            {
                ServiceNameElement key = (ServiceNameElement) parent.getUserObject();
                ServiceElement serviceElement = MonitorHelper.getService(key);

                if (serviceElement != null && serviceElement.isWizard())
                {
                    tree.expandPath(path.getParentPath());
                }
            }
            else
            {
                int count = parent.getChildCount();

                for (int i = 0; i < count; i++)
                {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
                    TreePath childPath = path.pathByAddingChild(child);

                    expandWizardNode(tree, childPath);
                }

            }
        }

        /**
         * Fixed size that pack uses when sizing the dialog.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(400, 550);
        }
    }

    private static class MyTreeCellRenderer extends DefaultTreeCellRenderer
    {

        public MyTreeCellRenderer(ImageIcon leafIcon)
        {
            super();
            setLeafIcon(leafIcon);
        }

        /**
         * The tooltip is set on every call, to null when no text is found, because one renderer
         * instance draws every row and would otherwise carry the previous row's tooltip. Leaf keys
         * are looked up as services, inner keys read as XmlNodeElement, and the text is passed
         * through the bundle.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            Object key = node.getUserObject();
            String tooltip = null;

            if (leaf)
            {
                ServiceNameElement sne = (ServiceNameElement) key;
                ServiceElement serviceElement = MonitorHelper.getService(sne);

                if(serviceElement != null)
                {
                    String temp = serviceElement.getTooltip();
                    tooltip = temp;
                }
            }
            else
            {
                XmlNodeElement element = (XmlNodeElement) key;

                if (element != null)
                {
                    String temp = element.getTooltip();
                    tooltip = temp;
                }
            }

            setToolTipText((tooltip != null) ? Snippet.getBundledString(tooltip) : null);

            return this;
        }
    }

    private class MonitorAction extends MouseAdapter
    {
        /**
         * The click must hit a row and be a left double-click; addMonitor then acts on the tree's
         * current selection, which the press of the click has already set, not on the row computed
         * here.
         */
        public void mouseClicked(MouseEvent e)
        {
            int row = _body._monitorTree.getRowForLocation(e.getX(), e.getY());

            if (row != -1 && SwingUtilities.isLeftMouseButton(e) && MouseUtils.isDoubleClick(e))
            {
                addMonitor();
            }
        }
    }

    /**
     * Returns true when a monitor dialog was started, and false when no leaf is selected or
     * creating a concise monitor threw an exception, which is logged.
     */
    private boolean addMonitor()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) _body._monitorTree.getLastSelectedPathComponent();

        if (node != null && node.isLeaf())
        {
            ServiceNameElement sne = (ServiceNameElement) node.getUserObject();

            if (MonitorHelper.isWizard(sne))
            {
                try
                {
                    DialogProvider.createConciseMonitor(sne, _scheduleListModel);

                }
                catch (Exception e)
                {
                    _logger.error("add Monitor : ", e);
                    return false;
                }

                return true;
            }

            String protocol = sne.getLocale();

            Monitor schedule = TargetFactory.getSchedule();
            // This local TITLE shadows the dialog's own title constant; it is the New button label
            // followed by the service's locale text.
            final String TITLE = DialogConstants.BUTTON_NEW + protocol;

            DialogProvider.createScheduleDialog(this, TITLE, sne, _scheduleListModel, -1, schedule);

            // Refresh the snapshot viewer after a short delay
            new Thread(() ->
            {
                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e)
                {
                }
    
                SwingUtilities.invokeLater(() ->
                {
                    MonitorsSnapshotViewer.getInstance().refresh();
                });
            }).start();
        }
        else
        {
            JOptionPane.showMessageDialog(this, MESSAGE_ADD_MONITOR);

            return false;
        }

        return true;
    }

    /**
     * Reloads the DOM first so the new tree reflects it, removes the old scroll pane, builds a
     * fresh tree with its own mouse listener and renderer, adds it back, and calls updateUI to
     * redisplay the panel.
     */
    protected void doRefresh()
    {
        MonitorHelper.initDom(false);
        _body.removeAll();
        _body.initMonitorTree();
        _body.addTree();
        _body.updateUI();
    }

    /**
     * The license check comes first; when it reports the limit exceeded the user only sees a
     * message and no monitor is added. addMonitor's return value is not used here.
     */
    protected void okDialog()
    {
        if (MonitorBroker.isExceedLicense(HOST_NUMBER))
        {
            JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_EXCEED);
        }
        else
        {
            addMonitor();
        }
    }
}
