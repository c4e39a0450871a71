/*
 * Shows a window for one remote host's Exchange monitoring. A top area puts basic-information and
 * connection panels on the left and an Exchange services panel on the right; a bottom area holds a
 * view panel, an add panel or both. One constructor takes the host, an existing
 * schedule-to-monitor map and a view flag. The other takes raw ids, leaves the view flag off and
 * uses an empty map. The built content is wrapped in a scroll pane that is also stored in a static
 * field.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class MonitorExchangeViewer extends TopComponent
{
	private long _hostId = -1;
	private int _timeOut = 30000;
	private String _monitorName;
	private int _protocolId = -1;
	/**
	 * Starts empty; the RemoteHost constructor replaces it with the caller's map, which both
	 * bottom panels receive.
	 */
	private HashMap _scheduleName2monitorInformation = new HashMap();
	private boolean _isView = false;
	/**
	 * Static and reassigned on each build, so it holds the scroll pane of the most recently built
	 * viewer.
	 */
	public static JScrollPane _mainScrollPane;
	
	public MonitorExchangeViewer(RemoteHost aRemoteHost,String aMonitorName,int aTimeOut,HashMap name2MonitorInfo,boolean view)
	{
		_hostId = aRemoteHost.getHostId();
		_protocolId = aRemoteHost.getProtocol();
		_monitorName = aMonitorName;
		_timeOut = aTimeOut;
		_scheduleName2monitorInformation = name2MonitorInfo;
		_isView = view;
		setDisplayName(getLocalizedText("MonitorExchangeViewer_title"));
		setLayout(new BorderLayout());        
		add(buildContent(),BorderLayout.CENTER);
	}
	
	public MonitorExchangeViewer(long HostId,int TimeOut, String MonitorName,int ProtocolId)
	{
		_hostId = HostId;
		_timeOut = TimeOut;
		_monitorName = MonitorName;
		_protocolId = ProtocolId;
		setDisplayName(getLocalizedText("MonitorExchangeViewer_title"));
        setLayout(new BorderLayout());        
        add(buildContent(),BorderLayout.CENTER);
	}
	

	private JComponent buildContent() {
		// Read once while building, so later guard changes do not alter which bottom panels exist.
		final int guard = CategoryPanel.getGuard();
		
		//create the content panel
		JPanel content = new JPanel();		
		content.setLayout(new GridBagLayout());
		
		//1.create the top 
		JPanel topPanel = new JPanel();
		// Three columns, for the left panel, a 20px spacer and a 728px right panel, and one 500px
		// top-aligned row.
		topPanel.setLayout(new FormLayout("FILL:DEFAULT:NONE,FILL:20PX:NONE,FILL:728PX:NONE","TOP:500PX:NONE"));
		CellConstraints cc = new CellConstraints();
		
		//1.1 left panel.
		JPanel leftPanel = new JPanel();
		// A 25px gap row separates the basic-information panel from the connections panel.
		leftPanel.setLayout(new FormLayout("FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE,CENTER:25PX:NONE,CENTER:DEFAULT:NONE"));
		CellConstraints cc_1 = new CellConstraints();
		//create the innerPanel
		String locale1  = getLocalizedText("Title_basic_information");
		String locale2 = getLocalizedText("Title_connections");
		ExchangeBasicInformationPanel basicInfo = new ExchangeBasicInformationPanel(locale1,_hostId,_monitorName,_protocolId);
		ExchangeConnectionsPanel connectionInfo = new ExchangeConnectionsPanel(locale2);
		leftPanel.add(basicInfo,cc_1.xy(1,1));
		leftPanel.add(connectionInfo,cc_1.xy(1,3));
		
		FormUtils.addFillComponents(leftPanel,new int[]{1}, new int[]{1,2,3});
		
		//1.2 right panel.
		String locale3 = getLocalizedText("Title_exchange_services");
		ExchangeServerPanel exchangeInfo = new ExchangeServerPanel(locale3);
		
		
		//add component
		topPanel.add(leftPanel,cc.xy(1,1));
		topPanel.add(exchangeInfo,cc.xy(3,1));
		FormUtils.addFillComponents(topPanel,new int[]{1,2,3},new int[]{1});
		
		
		//2.create the bottom Panel.
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridBagLayout());
		//0.create the inner panel.
		String locale4 = getLocalizedText("Title_exchange_monitor");
		
		GridBagConstraints cc_2 = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
								0, 0, 0, 0), 0, 0);
		
		if(_isView)
		{		
			//Create the view panel.
			ViewExchangeMonitorPanel viewPanel = new ViewExchangeMonitorPanel(locale4,_monitorName, _hostId,_timeOut,_protocolId,_scheduleName2monitorInformation);			
			bottomPanel.add(viewPanel,cc_2);
		}
		// With view on and a nonzero guard, both panels are added with the same constraints, into
		// the same grid cell.
		if(!_isView || guard != 0)
		{
			//create the add panel.
			AddExchangeMonitorPanel addPanel = new AddExchangeMonitorPanel(locale4,_monitorName, _hostId,_timeOut,_protocolId,_scheduleName2monitorInformation);			
			bottomPanel.add(addPanel,cc_2);
		}

		//3.add the panel.
		
		GridBagConstraints cc_top = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						15, 15, 0, 15), 0, 0);
		
		// The bottom area sits in grid row 1, under the top area; only it gets a bottom inset, so
		// the space between the two areas is 15px.
		GridBagConstraints cc_bottom = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						15, 15, 15, 15), 0, 0);
						
		content.add(topPanel,cc_top);
		content.add(bottomPanel,cc_bottom);
		
		//create the scrollpane
		_mainScrollPane = new JScrollPane(content);
		// Viewport and pane are made transparent so the window background shows through, with a
		// 20px empty margin at the bottom.
		_mainScrollPane.getViewport().setOpaque(false);
		_mainScrollPane.setOpaque(false);
		_mainScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		return _mainScrollPane;	
		
	}
	
    protected String preferredID()
    {
        return "MONITORS_EXCHANGE_ID";
    }
    public int getPersistenceType() {
        // PERSISTENCE_NEVER keeps the NetBeans window system from saving and restoring this window
        // between sessions.
        return TopComponent.PERSISTENCE_NEVER;
    }
    private String getLocalizedText(String key)
    	{
    		return NbBundle.getMessage(ConciseMonitorFirstDialog.class,key);
    	}
}
