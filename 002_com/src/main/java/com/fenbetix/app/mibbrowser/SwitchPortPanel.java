/*
 * Shows a switch's forwarding records as a tree table above a tabbed set of port charts. The
 * constructor only starts a SwitchPortLoader, and buildContent then assembles the table from
 * _links, the chart tabs, and a PortUpdateThread that is handed this panel as its
 * SessionContainer. _links, _model and _ifIndexSet are shared state: the table model and the
 * host-name resolver threads read the records, and updateXYChartData only forwards chart points
 * whose interface index getIfTableIndex has put in _ifIndexSet. refresh reloads the records
 * through LinkRegistry and swaps in a new update thread, while endAllSessions and the close
 * listener end it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.BandwidthChartPanel;
import com.fenbetix.app.mibbrowser.chart.InputErrorChartPanel;
import com.fenbetix.app.mibbrowser.chart.InputUtilChartPanel;
import com.fenbetix.app.mibbrowser.chart.InterfaceMonitor;
import com.fenbetix.app.mibbrowser.chart.OutputErrorChartPanel;
import com.fenbetix.app.mibbrowser.chart.OutputUtilChartPanel;
import com.fenbetix.app.mibbrowser.chart.PortChartPanel;
import com.fenbetix.app.mibbrowser.chart.PortChartToolBar;
import com.fenbetix.app.mibbrowser.chart.PortUpdateThread;
import com.fenbetix.app.mibbrowser.chart.PortViewPane;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableColumn;

import org.jfree.data.time.Millisecond;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

/** 
 * JPanel to show forwarding table for traversing devices
 * in the network. The top half shows this information as a
 * table and the bottom half shows various charts of link
 * information.  
 */

public class SwitchPortPanel extends BasePanel implements SessionContainer {
	
	/**
	 * Chart data source handed to each chart panel and to the update thread.
	 */
	InterfaceMonitor _portDataCollector;	
        
	private PortUpdateThread _updateThread; 
	JTabbedPane _tabPane;//the tabbed pane holding the chart tabs
	/**
	 * Every PortChartPanel tab found by initPortPaneList; updateXYChartData pushes points to
	 * these.
	 */
	private List _allPortPaneList = new ArrayList();
	/**
	 * ForwardingRecord list shown in the table; refresh replaces it wholesale.
	 */
	List _links = new ArrayList();
    /**
     * Static, so it is shared by all instances; createTabbedPane sets it and clears PortViewPane's
     * matching flag.
     */
    public static boolean _isSwitchPortView = false;
    /**
     * ifIndex strings of the current records, used as the filter in updateXYChartData; nothing in
     * this class removes entries.
     */
    HashSet _ifIndexSet = new HashSet();
	
	private RouterTreeModel _model;
	private Outline _table;
	SnmpSession _session;
	
	private List _allTimeSeriesPanes;
	
	AgentProperties _agentProp;
	
	/**
	 * Returns before any content exists, because the loader runs on its own thread, so
	 * _updateThread, _model and _table stay null until the content is built.
	 */
	public SwitchPortPanel(AgentProperties props) throws Exception {
	    // the content is built in a background thread
	    new SwitchPortLoader(this, props).start();
	}
	   
 
	/**
	 * Order matters: createTable must run before createTabbedPane, because it installs a fresh
	 * BorderLayout on this panel, and a fresh BorderLayout knows nothing of the toolbar that
	 * createTabbedPane adds at NORTH. The table and charts get relative weights 4 and 6.
	 */
	final void buildContent(SnmpSession session) throws Exception
	{   
		MultiSplitPane split = new MultiSplitPane(false);
		split.setDividerSize(5);
	
		JScrollPane table = createTable();		
		split.addFirst(table, 4.0f); 

		JPanel chartsPanel = createTabbedPane();
		split.addLast(chartsPanel, 6.0f);
	
		// Started only after the chart tabs and _allPortPaneList are in place.
		startUpdateThread(session);
		
		JScrollPane scrollPane = new JScrollPane(split);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Rebuild two tables.
	 */
	public void refresh() {
	    // A new LinkRegistry is used for each refresh.
	    LinkRegistry _lr = new LinkRegistry();
	    try {
	    	// The new record list replaces _links, but _ifIndexSet is not rebuilt here, so indexes
	    	// from earlier records stay in the filter.
	    	_links = _lr.createSwitchPortView(_session);
			_model.refreshTable(_links);
			startPolling();
			
	        // A fresh OutlineModel wraps the refreshed tree model, and configureTable reapplies
	        // the column widths after setModel.
	        OutlineModel mdl = DefaultOutlineModel.createOutlineModel(_model, 
	        		new SwitchPortRowModel(), true, "Switch Port"); 
	        
			configureTable(_table, mdl);			
			// The old thread is asked to end before a new one is started on the same session.
			endUpdateThread();
	        startUpdateThread(_session);
	
	    } catch (TimeoutException e) {
	    	JOptionPane.showMessageDialog(AppContext.getFrame(), 
	    			"SNMP requests timed out.");
			Log.error(e);
	    } catch (Exception e) {
	    	JOptionPane.showMessageDialog(AppContext.getFrame(), 
	    			"Error occurred.");
			Log.error(e);
	    }
	}
	
	
	/**
	 * Starts one HostNameResolverThread per record that has an IP; for example, 10 records of
	 * which 7 have IPs start 7 threads. When the suppression flag is set, the loop stops after the
	 * first record, whether or not that record had an IP.
	 */
	private void startPolling() {
	    boolean x = BasePanel.isSuppressed();
		for (int i = 0, n = _links.size(); i < n; i++) {			
			ForwardingRecord rec = (ForwardingRecord)_links.get(i);
			if(rec.getIP() != null) {
			    (new HostNameResolverThread(_model, rec)).start();
			}
		    if(x) {
		        break;
		    }
		}
	}
	
	/**
	 * Also resets this panel's layout to a new BorderLayout, which buildContent relies on
	 * happening before anything is added. The root row is hidden so the records appear as
	 * top-level rows.
	 */
	private JScrollPane createTable() {

		setLayout( new BorderLayout() );
		_model = new RouterTreeModel(_links);
		startPolling();
		
		
        OutlineModel mdl = DefaultOutlineModel.createOutlineModel(_model, 
        		new SwitchPortRowModel(), true, "Switch Port"); 
        
		Outline table = new TooltipOutline(this);
		table.setRenderDataProvider(new SwitchPortRenderDataProvider(this));
		_table = table;
		
		table.setRootVisible(false);
		configureTable(table, mdl);
		
		JScrollPane sp = new JScrollPane();		
		sp.setViewportView(table);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		return sp;		
	}
	
	/**
	 * Sets preferred widths for columns 0 to 8, so the model must expose at least nine columns or
	 * getColumn throws. It is called after each setModel because a new model can rebuild the
	 * column model and drop the earlier widths.
	 */
	private void configureTable(Outline table, OutlineModel mdl) {

		table.setModel(mdl);
		ETableColumnModel columns = (ETableColumnModel)table.getColumnModel();
		TableColumn column = null;
		column = columns.getColumn(0);
		column.setPreferredWidth(150);
		column = columns.getColumn(1);
		column.setPreferredWidth(100);
		column = columns.getColumn(2);
		column.setPreferredWidth(60);
		column = columns.getColumn(3);
		column.setPreferredWidth(40);
		column = columns.getColumn(4);
		column.setPreferredWidth(40);
		column = columns.getColumn(5);
		column.setPreferredWidth(120);
		column = columns.getColumn(6);
		column.setPreferredWidth(100);
		column = columns.getColumn(7);
		column.setPreferredWidth(100);
		column = columns.getColumn(8);
		column.setPreferredWidth(50);
	}	
	
	/**
	 * Also adds the chart toolbar to this panel at NORTH and sets the static view flags before the
	 * chart panels are created.
	 */
	private JPanel createTabbedPane() throws Exception {
	
		_tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		
	    add(new PortChartToolBar(this, _tabPane).getToolBar(), BorderLayout.NORTH);
        _isSwitchPortView = true;
        PortViewPane._isPortViewPane = false;
		
		BandwidthChartPanel bps = new BandwidthChartPanel(_portDataCollector);
		InputUtilChartPanel in = new InputUtilChartPanel(_portDataCollector);
		OutputUtilChartPanel out = new OutputUtilChartPanel(_portDataCollector);
		InputErrorChartPanel ine = new InputErrorChartPanel(_portDataCollector);
		OutputErrorChartPanel oute = new OutputErrorChartPanel(_portDataCollector);
		
		_tabPane.addChangeListener(new TabChangeListener(this));
		
	    _tabPane.addTab(MibBrowserUtil.getString("BandwidthUtilization", "Bandwidth Utilization"), bps);		
        _tabPane.addTab(MibBrowserUtil.getString("InputUtilization", "Input Utilization"), in);
        _tabPane.addTab(MibBrowserUtil.getString("OutputUtilization", "Output Utilization"), out);    	        
        _tabPane.addTab(MibBrowserUtil.getString("InputErrorPercentage", "Input Error Percentage"), ine);
        _tabPane.addTab(MibBrowserUtil.getString("OutputErrorPercentage", "Output Error Percentage"), oute);
        
		// Only the bandwidth chart is switched to updating, matching tab 0 being selected below.
		bps.setUpdateStatus(true);
		
		_tabPane.setSelectedIndex(0);

		JPanel charts = new JPanel(new BorderLayout());

		charts.add(_tabPane, BorderLayout.CENTER);
		
		// Must run after the tabs are added, since it walks the tab components.
		initPortPaneList();
		return charts;
	}
	
	/**
	 * _allTimeSeriesPanes is replaced on each call, while _allPortPaneList keeps any panes added
	 * by earlier calls. With the suppression flag set, only tab 0 is examined.
	 */
	public void initPortPaneList() {
		_allTimeSeriesPanes = new ArrayList();		
		
	    boolean x = BasePanel.isSuppressed();
		for (int i = 0, n = _tabPane.getTabCount(); i < n; i++) {
			Component c = _tabPane.getComponentAt(i);
			if (c instanceof PortChartPanel) {
				PortChartPanel portViewPane = (PortChartPanel)c;
				_allPortPaneList.add(portViewPane);
				_allTimeSeriesPanes.addAll(portViewPane.getAllTimeSeiresPanes());			
			}	
		    if(x) {
		        break;
		    }
		}		
	}
	
	public List getAllTimeSeriesPanes() {
		return _allTimeSeriesPanes;
	}
	
	/**
	 * Forwards one point to each pane that has started updating and is not waiting. The index is
	 * matched as a string, so Integer 12 matches the entry "12". Until getIfTableIndex has filled
	 * the set, every point is dropped. With the suppression flag set, only the first pane is
	 * considered.
	 */
	public void updateXYChartData(Integer index, Millisecond data) {
	    boolean x = BasePanel.isNotSuppressed();
		if(!_ifIndexSet.contains(String.valueOf(index))) {
			return;
		}
		for (int i = 0, n = _allPortPaneList.size(); i < n; i++) {
			PortChartPanel pane = (PortChartPanel)_allPortPaneList.get(i);
			
			if (pane.isStartUpdate() && !pane.isWaiting()) {
			  pane.updateTimeSeriesData(index, data);
			}			
		    if(!x) {
		        break;
		    }
		}		
	}
	
	
	private void startUpdateThread(SnmpSession session) throws Exception {
		_updateThread = new PortUpdateThread(this, 
		        _portDataCollector, session, _agentProp);

		_updateThread.start();
	}
	
	/**
	 * Copies each non-null ifIndex from _links into _ifIndexSet, so it is only useful once _links
	 * is loaded. With the suppression flag set, only the first record is read.
	 */
	public void getIfTableIndex() {
	    boolean x = BasePanel.isSuppressed();
		for (int i = 0, n = _links.size(); i < n; i++) {			
			ForwardingRecord rec = (ForwardingRecord)_links.get(i);
			String ifIndex = rec.getIfIndex();
			if (ifIndex != null) {
				_ifIndexSet.add(ifIndex);
			}
		    if(x) {
		        break;
		    }
		}
	}
	
	@Override
	public void endAllSessions() 
    {
    	endUpdateThread();
    }
	
	@Override
	public CloseOperationListener getCloseListener()
	{
		return new SessionCloseListener(this);
	}
	
	/**
	 * The null check covers the time before buildContent has started a thread.
	 */
	public void endUpdateThread() {
	    if(_updateThread != null) {
	        _updateThread.endUpdate();
	    }
	}
	
	
	@Override
	protected String getViewName() {
		return MibComboBars.SWITCHPORT;
	}
	
	/**
	 * Returns _agentProp, which this class reads but does not set; the constructor's props go only
	 * to the loader.
	 */
	@Override
	protected com.fenbetix.util.AgentProperties getAgentProperties() {
		return this._agentProp;
	}
   
}
