/*
 * Modal dialog that shows each host of a performance graph as a tree node with one child per
 * result type, then turns the chosen leaves into a graph tab. The tree is built once from the
 * PerformanceGraph's hosts and result types, and a selection listener keeps only leaf nodes
 * selected. On OK, each selected leaf is paired with its parent host into a SinglePerformance. The
 * list then opens a MonitorGraphComponent for the monitor through Startup, and the dialog closes.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.SinglePerformance;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.openide.util.NbBundle;

/**
 * Dialog for choosing the metrics of a monitor's hosts to show as graphs.
 */
public class MetricsChooser extends JDialog implements ActionListener
{
  private Monitor _monitor; //Monitor object
  private PerformanceGraph _scheduleInfo;
  private JTree _metricTree;

  /** OK and Cancel button */
  private JButton _okButton;
  private JButton _cancelButton;

  /**
   * Creates a modal metrics chooser.
   */
  public MetricsChooser(JDialog parent, PerformanceGraph scheduleInfo, Monitor monitor)
  {
    // The final true makes the dialog modal, so showOut blocks until OK or Cancel disposes it.
    super(parent, NbBundle.getMessage(MetricsChooser.class, "MetricsChooser_title"), true);
    _monitor = monitor;
    _scheduleInfo = scheduleInfo;
    init();
  }

  public void init()
  {
    Container contentPane = getContentPane();
    contentPane.add(createTreePanel(), BorderLayout.CENTER);
    contentPane.add(createOKPanel(), BorderLayout.SOUTH);
  }

  public JScrollPane createTreePanel()
  {
    // Root node
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(
        NbBundle.getMessage(MetricsChooser.class, "MetricsChooser_treeRoot"));

    // add hosts & metric types
    List hosts = _scheduleInfo.getHosts();
    List metricTypes = _scheduleInfo.getResultTypes();
    // Every host gets the same set of result types, so two hosts and three types give six
    // selectable leaves.
    for (int i = 0; i < hosts.size(); ++i)
    {
      MonitorHost host = (MonitorHost)hosts.get(i);
      DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(new Host(host));
      root.add(hostNode);

      for (int j = 0; j < metricTypes.size(); ++j)
      {
        PerformanceGraph.ResultType metricType = (PerformanceGraph.ResultType)metricTypes.get(j);
        int resultType = metricType.getResultType();
        boolean hasStddev = metricType.hasStddev();
        // The node label is the type's locale name. The type number and stddev flag are kept in
        // the Type object so the result type can be rebuilt on OK.
        String typeName = MonitorHelper.getConstantLocaleName(resultType);
        hostNode.add(new DefaultMutableTreeNode(new Type(resultType, hasStddev, typeName)));
      }
    }
    _metricTree = SwingUtil.createJTree(root);
    SwingUtil.setTreeLeafIcon(_metricTree);
    // Expanding every node makes all leaves visible without opening the hosts by hand.
    SwingUtil.expandAllJTree(_metricTree, true);
    TreeSelectionModel model = _metricTree.getSelectionModel();
    model.addTreeSelectionListener(new MetricsTreeSelectionListener(model));

    return new JScrollPane(_metricTree);
  }

  /**
   * Limits the selection to metric leaves: any newly added path whose last node is not a leaf,
   * such as the root or a host, is removed from the selection again.
   */
  private static class MetricsTreeSelectionListener implements TreeSelectionListener
  {
    private TreeSelectionModel _model;

    public MetricsTreeSelectionListener(TreeSelectionModel model)
    {
      _model = model;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
      TreePath[] paths = e.getPaths();
      for (int i = 0; i < paths.length; ++i)
      {
        // Only paths added by this event are checked, so the event fired by the removal below
        // finds the path as removed and does nothing further.
        if (e.isAddedPath(i))
        {
          TreeNode node = (TreeNode)paths[i].getLastPathComponent();
          if (!node.isLeaf())
          {
            _model.removeSelectionPath(paths[i]);
          }
        }
      }
    }
  }

  /**
   * Tree user object for a host node. Its label is the host's IP address, and getSelectedMetrics
   * reads the wrapped MonitorHost back from it.
   */
  private static class Host
  {
    private MonitorHost _monitorHost;

    public Host(MonitorHost monitorHost)
    {
      _monitorHost = monitorHost;
    }

    public MonitorHost getMonitorHost()
    {
      return _monitorHost;
    }

    public String toString()
    {
      return _monitorHost.getIpAddress();
    }
  }

  /**
   * Tree user object for a metric leaf, carrying what is needed to rebuild a
   * PerformanceGraph.ResultType.
   */
  private class Type
  {
    private int _resultType;
    private boolean _hasStddev;
    private String _typeString;

    public Type(int resultType, boolean hasStddev, String typeString)
    {
      _resultType = resultType;
      _hasStddev = hasStddev;
      _typeString = typeString;
    }

    public int getResultType()
    {
      return _resultType;
    }

    public boolean hasStddev()
    {
      return _hasStddev;
    }

    public String toString()
    {
      return _typeString;
    }
  }

  public JPanel createOKPanel()
  {
    // OK and cancel button panel
    _okButton = new JButton(ICommonBundle.OK);
    _cancelButton = new JButton(ICommonBundle.CANCEL);
    _okButton.setPreferredSize(new Dimension(70, 25));
    _cancelButton.setPreferredSize(new Dimension(70, 25));

    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);

    JPanel bottomPanel = new JPanel();
    bottomPanel.add(_okButton);
    bottomPanel.add(_cancelButton);

    return bottomPanel;
  }

  public void showOut()
  {
    // Packing here sizes the dialog to the built tree just before it is centered on the main frame
    // and shown.
    pack();
    SwingUtil.centerOnFrame(Startup.getFrame(), this);
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == _okButton)
    {
      doOk();
    }
    else if (source == _cancelButton)
    {
      dispose();
    }
  }

  private void doOk()
  {
    // An empty selection shows a prompt and keeps the dialog open so the user can choose again.
    List list = getSelectedMetrics(); // [SinglePerformance]
    if (list.size() == 0)
    {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(getClass(), "MetricsChooser_selectionPrompt"));
      return;
    }
    Startup.addGraphTab(new MonitorGraphComponent(_monitor, list));
    dispose();
  }

  /**
   * getSelectionPaths returns null when nothing is selected, which gives an empty list, and
   * non-leaf paths are skipped. Each leaf's parent is a host node, since leaves are only added
   * under hosts.
   */
  public List getSelectedMetrics()
  {
    List ret = new ArrayList();

    TreePath[] paths = _metricTree.getSelectionPaths();
    if (paths != null)
    {
      for (int i = 0; i < paths.length; ++i)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
        if (node.isLeaf())
        {
          Type type = (Type)node.getUserObject();
          int resultType = type.getResultType();
          boolean hasStddev = type.hasStddev();

          DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
          Host host = (Host)parent.getUserObject();
          ret.add(new SinglePerformance(host.getMonitorHost(), new PerformanceGraph.ResultType(resultType, hasStddev)));
        }
      }
    }
    return ret;
  }
}
