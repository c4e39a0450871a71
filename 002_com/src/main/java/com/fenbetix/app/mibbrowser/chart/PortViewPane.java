/*
 * Shows utilisation and error charts for one agent's ports in five bottom tabs, with a toolbar and
 * a grid of pie charts. The constructor only stores the toolbar listeners and schedules a
 * PortConnectThread. initTabs builds the pie grid, the five chart panels and the pane list, and
 * startUpdateThread starts a PortUpdateThread. Both read _portDataCollector, so it must be set
 * before either is called. updateAllPieAndXYChartData and clearAllPieAndXYChartData walk the pane
 * list that initPieChartPaneListeners fills. endAllSessions stops the update thread.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.BasePanel;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.app.mibbrowser.SwitchPortPanel;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.data.time.Millisecond;

public class PortViewPane extends BasePanel implements SessionContainer
{
  /**
   * This list stays empty until initPieChartPaneListeners runs, so update and clear calls made
   * before initTabs do nothing.
   */
  private List _allPortPaneList = new ArrayList();

  /**
   * Null until startUpdateThread runs. endUpdateThread checks for that case.
   */
  private PortUpdateThread _updateThread;

  JTabbedPane _tabPane;
  InterfaceMonitor _portDataCollector;
  ActionListener[] _actionListeners;
  AgentProperties _agentProp;

  static final String PAUSE_COMMAND = MibBrowserUtil.getString("Pause");
  static final String CONTINUE_COMMAND = MibBrowserUtil.getString("Continue");
  static final Icon PAUSE_ICON = MibBrowserUtil.getImage("pause.gif");
  static final Icon CONTINUE_ICON = MibBrowserUtil.getImage("continue.gif");
  /**
   * The flag is static, so it is shared by every instance. initTabs sets it and clears
   * SwitchPortPanel._isSwitchPortView, so the most recently built view determines both flags.
   */
  public static boolean _isPortViewPane = false;



  public PortViewPane(final AgentProperties agentProp, ActionListener[] actionListeners)
          throws Exception
  {
    _actionListeners = actionListeners;   //for toolBar
    // The connect work runs on a separate thread, started from the event dispatch thread after the
    // constructor returns. Until then, _tabPane is still null.
    SwingUtilities.invokeLater(() -> new PortConnectThread(this, agentProp).start());
  }

  final void initTabs() throws Exception
  {
    _tabPane = new JTabbedPane(SwingConstants.BOTTOM);
    PortChartToolBar chartToolBar = new PortChartToolBar(this, _tabPane, _actionListeners);
    // The pie grid is built first because each chart panel is constructed with its
    // getChecker2ChartPaneMap().
    PortPieChartGrid portPieChartGrid = new PortPieChartGrid(_portDataCollector);
    _tabPane.addChangeListener(new PieTabChangeListener(this, portPieChartGrid, chartToolBar));
    _isPortViewPane = true;
    SwitchPortPanel._isSwitchPortView = false;
    BandwidthChartPanel bandwidthChartPanel = new BandwidthChartPanel(portPieChartGrid.getChecker2ChartPaneMap(),
                                                                      _portDataCollector);
    InputUtilChartPanel inputUtilChartPanel = new InputUtilChartPanel(portPieChartGrid.getChecker2ChartPaneMap(),
                                                                      _portDataCollector);
    OutputUtilChartPanel outputUtilChartPanel = new OutputUtilChartPanel(portPieChartGrid.getChecker2ChartPaneMap(),
                                                                      _portDataCollector);
    InputErrorChartPanel inputErrorChartPanel = new InputErrorChartPanel(portPieChartGrid.getChecker2ChartPaneMap(),
                                                                      _portDataCollector);
    OutputErrorChartPanel outputErrorChartPanel = new OutputErrorChartPanel(portPieChartGrid.getChecker2ChartPaneMap(),
                                                                      _portDataCollector);

    _tabPane.addTab(MibBrowserUtil.getString("BandwidthUtilization", "Bandwidth Util"), bandwidthChartPanel);
    _tabPane.addTab(MibBrowserUtil.getString("InputUtilization", "Input Util"), inputUtilChartPanel);
    _tabPane.addTab(MibBrowserUtil.getString("OutputUtilization", "Output Util"), outputUtilChartPanel);
    _tabPane.addTab(MibBrowserUtil.getString("InputErrorPercentage", "Input Error %"), inputErrorChartPanel);
    _tabPane.addTab(MibBrowserUtil.getString("OutputErrorPercentage", "Output Error %"),outputErrorChartPanel);
    _tabPane.setSelectedIndex(0);
    // Only the bandwidth panel starts out updating. updateAllPieAndXYChartData skips panels whose
    // isStartUpdate is false.
    bandwidthChartPanel.setUpdateStatus(true);

    // This call must follow the addTab calls, because it collects the chart panels by reading the
    // tabs.
    initPieChartPaneListeners(portPieChartGrid);
    JPanel portPanel = new JPanel(new BorderLayout());
    portPanel.add(_tabPane,BorderLayout.CENTER);
    portPanel.add(chartToolBar.getToolBar(), BorderLayout.NORTH);
    add(new JScrollPane(portPanel), BorderLayout.CENTER);
  }

  public void initPieChartPaneListeners(PortPieChartGrid portGrid)
  {
    List list = new ArrayList();
    int state = PortChartPanel.getInitState();
    for (int i = 0, len = _tabPane.getTabCount(); i < len; i++)
    {
      Component comp = _tabPane.getComponentAt(i);
      // When state is non-zero, the method returns before any pane is recorded and before
      // portGrid.initPortPieChartListeners is called.
      if (state != 0)
        return;
      if (comp instanceof PortChartPanel)
      {
        PortChartPanel portChartPane = (PortChartPanel) comp;
        _allPortPaneList.add(portChartPane);
        list.addAll(portChartPane.getAllTimeSeiresPanes());
      }
      if (state != 0)
        break;
    }
    //set all port panes to all portPieChartPane
    portGrid.initPortPieChartListeners(list);
  }


  //start a update thread as per the inputed parameters
  final void startUpdateThread(SnmpSession session, AgentProperties agentProp)
          throws Exception
  {
    _updateThread = new PortUpdateThread(this, _portDataCollector, session, agentProp);
    _updateThread.start();
  }

  protected boolean isSelectedPane(PortChartPanel pane)
  {
    // Compares with equals against the tab currently shown, so only the visible chart refreshes
    // its pie dataset.
    return _tabPane.getSelectedComponent().equals(pane);
  }

  public void updateAllPieAndXYChartData(Integer interval, Millisecond currTime)
  {
    int state = PortChartPanel.computeInitCheck();
    PortChartPanel portPane;
    for (int i = 0; i < _allPortPaneList.size(); i++)
    {
      portPane = (PortChartPanel) _allPortPaneList.get(i);
      // Panels that have not started or are waiting are skipped this round but keep their place in
      // the list.
      if (portPane.isStartUpdate() && !portPane.isWaiting())
      {
        // update pie dataset if the port pane's is current selected
        if (isSelectedPane(portPane))
          portPane.updatePieDataset(interval);
        //update TimeSeries dataset and the according xy series dataset
        portPane.updateTimeSeriesData(interval, currTime);
      }
      // When state is 0, only the first panel in the list is visited.
      if(state == 0)
        break;
    }
  }

  public void clearAllPieAndXYChartData()
  {
    int state = PortChartPanel.computeInitCheck();
    for (int i = 0,l = _allPortPaneList.size(); i < l; i++)
    {
      ((PortChartPanel) _allPortPaneList.get(i)).clearChartData();
      // When state is 0, only the first panel's data is cleared.
      if(state == 0)
        break;
    }
  }

  protected boolean isSelectedComponent(JComponent jComponent)
  {
    return _tabPane.getSelectedComponent().equals(jComponent);
  }

  @Override
  public void endAllSessions()
  {
    endUpdateThread();
  }

  @Override
  public CloseOperationListener getCloseListener()
  {
    // A new listener is created on each call, bound to this pane.
    return new PortPaneCloseListener(this);
  }

  public void endUpdateThread()
  {
    // The null check covers a close that happens before startUpdateThread has run.
    if (_updateThread != null)
      _updateThread.endUpdate();
  }

  @Override
  protected String getViewName()
  {
    return MibComboBars.PORTVIEW;
  }

  @Override
  protected AgentProperties getAgentProperties()
  {
    return _agentProp;
  }
}
