/*
 * Shows host details for an agent as one scrolling column: basic and interface panels side by
 * side, then device, storage, process and installed-software panels. The constructor only sets a
 * white background and starts PanelInitThread with this panel. buildLayout places whatever the six
 * panel fields hold at that moment, and setException replaces the scroll pane with an error
 * message. endAllSessions and the close listener both lead to closeSession.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.BasePanel;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Snapshot view for a host agent. All child panels start as null and are filled in by PanelInitThread
 * before buildLayout runs.
 */
public class DeviceSnapshotPanel extends BasePanel  implements SessionContainer
{

   public static final String LOADMIB_MSG = MibBrowserUtil.getString("Please load the HOST-RESOURCE-MIB first."); ////$NON-NLS-1$

   AgentProperties _agentProp;

   SnmpSession _session = null;
   BasicInfoPanel _basicPanel = null;
   InterfaceInfoPanel _interfacepanel = null;
   StorageInfoPanel _storagePanel = null;
   DeviceInfoPanel _devicePanel = null;
   ProcessInfoPanel _processPanel = null;
   SoftwareInfoPanel _installPanel = null;
   /**
    * Null until buildLayout runs; setException uses this to know whether there is content to
    * remove.
    */
   private JScrollPane _scrollPanel;
   
   public DeviceSnapshotPanel(AgentProperties properties)
         throws Exception
   {
      _agentProp = properties;

      setBackground(Color.white);
      
      // The loader runs concurrently, so the constructor returns before any child panel exists.
      PanelInitThread loader = new PanelInitThread(this);
      loader.start();
   }

   /**
    * build the main layout of this panel
    * 
    */
   final void buildLayout()
   {
      JPanel innerPanel = new JPanel();
      // Content sits in column 2 between 10 px spacer rows; row 4, the device panel, is fixed at
      // 200 px, while the other content rows take their preferred height.
      innerPanel.setLayout(new FormLayout(
            "FILL:10PX:NONE," + // col 1
            "FILL:DEFAULT:NONE," + // col 2
            "FILL:5PX:NONE", // col 3
            "CENTER:10PX:NONE," + // row 1
            "CENTER:DEFAULT:NONE," + // row 2
            "CENTER:10PX:NONE," +
            "CENTER:200PX:NONE," +
            "CENTER:10PX:NONE," +
            "CENTER:DEFAULT:NONE," +
            "CENTER:10PX:NONE," +
            "CENTER:DEFAULT:NONE," +
            "CENTER:10PX:NONE," +
            "CENTER:DEFAULT:NONE," +
            "CENTER:10PX:NONE" ));

      CellConstraints cc2 = new CellConstraints();
      JPanel topPanel = new JPanel();
      // Two 400 px columns, 200 px tall, for basic and interface information.
      topPanel.setLayout(new FormLayout("FILL:400PX:NONE," // col 1
            + "FILL:20PX:NONE," // col 2
            + "FILL:400PX:NONE", // col 3
            "TOP:200PX:NONE")); // row 1
     
     
      topPanel.add(_basicPanel, cc2.xy(1,1));
      topPanel.add(_interfacepanel,cc2.xy(3,1));
     
      
      
     
      
      innerPanel.add(topPanel,cc2.xy(2,2));
      innerPanel.add(_devicePanel,cc2.xy(2,4));
      innerPanel.add(_storagePanel,cc2.xy(2,6));
      innerPanel.add(_processPanel,cc2.xy(2,8));
      innerPanel.add(_installPanel,cc2.xy(2,10));
     
      
      
      _scrollPanel = new JScrollPane(innerPanel);
      _scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
      _scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);  
      // Added without a constraint, so placement follows this panel's own layout manager.
      this.add(_scrollPanel);
      
      
   }


   /**
    * just show error message, if throws an exception during loading data
    * 
    */
   public void setException(String msg)
   {
      // The scroll pane exists only after buildLayout; if loading failed before that, there is
      // nothing to remove and only the message is shown.
      if (_scrollPanel != null)
      {
         this.remove(_scrollPanel);
      }
      MibBrowserUtil.showErrorMessage(this, msg);
      

   }

   public BasicInfoPanel getBasicPanel()
   {
      return _basicPanel;
   }

   public InterfaceInfoPanel getInterfacePanel()
   {
      return _interfacepanel;
   }

   public StorageInfoPanel getStoragePanel()
   {
      return _storagePanel;
   }

   public DeviceInfoPanel getDevicePanel()
   {
      return _devicePanel;
   }

   public ProcessInfoPanel getProcessPanel()
   {
      return _processPanel;
   }

   public SoftwareInfoPanel getInstallPanel()
   {
      return _installPanel;
   }

   /**
    * closes the SNMP session of this panel
    */
   public void closeSession()
   {
      // Does nothing when no session has been assigned.
      if (_session != null)
      {
         _session.close();
      }
   }

   @Override
   public void endAllSessions() {
	  closeSession();		
   }

	@Override
	public CloseOperationListener getCloseListener() {
		// Each call builds a new SessionCloseListener bound to this panel.
		return new SessionCloseListener(this);
	}

	@Override
	protected String getViewName() {
		return MibBrowserUtil.getString("Device Snapshot");  
	}

	@Override
	protected AgentProperties getAgentProperties() {
		return _agentProp;
	}

} // end of class DeviceSnapshotPanel
