/*
 * Builds, centers and shows the performance dialogs through static factory methods, so callers
 * need not repeat the construct, center and show steps. Most methods create the dialog with the
 * given owner and center it on the main frame from Startup.getFrame(), not on that owner. They
 * then call setVisible(true), which for a modal dialog blocks until the user closes it. A dialog
 * or isPut() flag returned afterwards therefore reflects what the user did. A few methods only
 * construct the dialog, one delegates wholly to MonitorHelper, and createConciseMonitor loads its
 * dialog class by reflection.
 */
package com.bratavik.mainframe.performance;

import com.nornero.performance.DefaultProtocolDialog;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.expression.ManageExpressionDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Frame;
import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DialogProvider {

	/**
	 * Private, and nothing in the class calls it, so the class is never instantiated and all
	 * access goes through the static methods.
	 */
	private DialogProvider() {
	}
	
    /**
     * Centering is always relative to the frame from Startup.getFrame(), not to owner, as in every
     * factory here that centers.
     */
    public static void createLineTokenDialog(JDialog owner, String title, boolean isEditable) {
		LineTokenDialog dialog = new LineTokenDialog(owner, title, true, isEditable);
		SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
	}

	public static void createMultiConditionDialog(JDialog owner, String title, boolean isEditable) {
		MultiConditionDialog dialog = new MultiConditionDialog(owner, title, true, isEditable);
		SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
	}
    
    /**
     * The dialog is returned only after setVisible(true) returns, so for a modal dialog the caller
     * reads its state once the user has closed it.
     */
    public static FormImportDialog createFormImportDialog(JDialog owner) {
        FormImportDialog dialog = new FormImportDialog(owner, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog;
    }
    
    /**
     * The map is handed to the viewer unchanged as a raw Map; this method does no checking of its
     * contents.
     */
    public static RemoteHostProtocolsViewerDialog createRemoteHostProtocolsViewerDialog(
            JDialog owner, Map map) {
        RemoteHostProtocolsViewerDialog dialog = new RemoteHostProtocolsViewerDialog(owner, true, map);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog;
    }
    
    public static void createHostManagerDialog(Frame frame) {
        HostManagerDialog dialog = new HostManagerDialog(frame, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }
    
    /**
     * idSet, host and interval go straight to HostDialog, and the same dialog is returned so the
     * caller can inspect it after it is closed.
     */
    public static HostDialog createHostDialog(JDialog owner, String title, Set idSet, boolean isEditable, FlagedRemoteHost host, long interval) {
    	HostDialog dialog = new HostDialog(owner, title, true, idSet, isEditable, host, interval);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog;
    }
    
    public static void createGroupManagerDialog(Frame frame) {
        ManageGroupDialog dialog = new ManageGroupDialog(frame, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Overload for a dialog owner: the parameter variable is reused to hold the new
     * ManageGroupDialog, so the passed owner is used only as the constructor argument.
     */
    public static void createGroupManagerDialog(JDialog dialog) {
        dialog = new ManageGroupDialog(dialog, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Returned after showing, like the other factories that return their dialog, so its state can
     * be read once setVisible(true) returns.
     */
    public static ResumeTimeDialog createResumeTimeDialog(JDialog dialog) {
        ResumeTimeDialog rtd = new ResumeTimeDialog(dialog, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), rtd);
        rtd.setVisible(true);
        return rtd;
    }
    
	public static void createPerformanceConfigDialog(Frame frame) {
		PerformanceConfigDialog dialog = new PerformanceConfigDialog(frame, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
	}
	    
    /**
     * MonitorHelper picks the concrete AbstractParameterDialog from type and protocolName; any
     * failure there propagates as Exception before anything is shown.
     */
    public static AbstractParameterDialog createMetricsParameterDialog(JDialog owner,
			String title, int type, QueryParameter currentParam,
			ServiceNameElement serviceName, String groupName, String protocolName) throws Exception {
		AbstractParameterDialog dialog = MonitorHelper.getParameterDialog(owner,
				title, true, type, protocolName);
		// initParameter must run before setVisible(true): on a modal dialog that call blocks until
		// the dialog closes, so any later initialization would come too late.
		dialog.initParameter(type, currentParam, serviceName, groupName,
				protocolName);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
		return dialog;
	}
   
    public static void createFormItemDialog(JDialog dialog, String title, boolean isEditable) {
    	FormItemDialog item = new FormItemDialog(dialog, title, true, isEditable);
        SwingUtil.centerOnFrame(Startup.getFrame(), item);
		item.setVisible(true);
    }
    
    /**
     * The owner here is a UrlAction rather than a window; the dialog is still centered on the main
     * frame.
     */
    public static void createHttpServerItemDialog(UrlAction urlAction, String title, boolean isEditable) {
		UrlItemDialog dialog = new UrlItemDialog(urlAction, title, true, isEditable);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
	}
    
	/**
	 * Only constructs the dialog; the caller must position and show it.
	 */
	public static TestRunDialog createTestRunDialog() {
		TestRunDialog dialog = new TestRunDialog();
		return dialog;
	}

    /**
     * Like createTestRunDialog, this returns the expression dialog without centering or showing
     * it.
     */
    public static JDialog createImportExpressionDialog(JDialog dialog) {
        ManageExpressionDialog iedialog = new ManageExpressionDialog(dialog);
        return iedialog;
    }

    /**
     * The calendar dialog is returned typed as JDialog after setVisible(true) returns.
     */
    public static JDialog createCalendarDialog(JDialog dialog) {
        CalendarDialog cdialog = new CalendarDialog(dialog, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), cdialog);
        cdialog.setVisible(true);
        return cdialog;
    }

    public static void createMonitorGraphChooser(Frame frame) {
        MonitorGraphChooser chooser = new MonitorGraphChooser(frame, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), chooser);
        chooser.setVisible(true);
    }
    
    public static void createManageMonitorDialog(Frame frame) {
        ManageMonitorDialog mmd = new ManageMonitorDialog(frame, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), mmd);
        mmd.setVisible(true);
    }
    
    /**
     * The constructor is chosen by runtime type: a JDialog owner uses the JDialog constructor and
     * anything else is cast to JFrame, so a Window that is neither throws ClassCastException.
     */
    public static void createAddMonitorDialog(Window window, MonitorTableModel monitorTableModel) {
        AddMonitorDialog amd =
            ( window instanceof JDialog ) ?
                new AddMonitorDialog((JDialog)window, 
                                     true, monitorTableModel) :
                new AddMonitorDialog((JFrame)window, 
                                     true, monitorTableModel);
        SwingUtil.centerOnFrame(Startup.getFrame(), amd);
        amd.setVisible(true);
    }
    
    public static void createScheduleDialog(Frame frame, String invokeType, ServiceNameElement serviceInfo, MonitorTableModel model, int row, Monitor oldMonitor) {
        MonitorDialog dialog = new MonitorDialog(frame, invokeType, true, serviceInfo, model, row, oldMonitor);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * The parameter variable is again reused for the new MonitorDialog, so the original owner only
     * reaches the constructor.
     */
    public static void createScheduleDialog(JDialog dialog, String invokeType, ServiceNameElement serviceInfo, MonitorTableModel model, int row, Monitor oldMonitor) {
        dialog = new MonitorDialog(dialog, invokeType, true, serviceInfo, model, row, oldMonitor);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Nothing is centered or shown in this method; MonitorHelper builds the dialog for protocol
     * and typeOfProtocolDialog, and failures propagate as Exception.
     */
    public static DefaultProtocolDialog createProtocolDialog(JDialog owner, String protocol, short typeOfProtocolDialog, long timeout) throws Exception {
        return MonitorHelper.getProtocolDialog(owner, protocol, true, typeOfProtocolDialog, timeout);
    }

    /**
     * Returns the dialog's isPut() flag as it stands once setVisible(true) returns, rather than
     * the dialog itself.
     */
    public static boolean createScheduleAdvanceDialog(JDialog owner, String invokeType, Monitor monitor) {
        ScheduleAdvanceDialog dialog = new ScheduleAdvanceDialog(owner, invokeType, true, monitor);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog.isPut();
    }

    /**
     * Owner handling follows createAddMonitorDialog: a JDialog uses one constructor, any other
     * Window is cast to JFrame.
     */
    public static boolean createTimebucketListDialog(Window window) {
		TimebucketListDialog dialog = ( window instanceof JDialog ) ? 
				new TimebucketListDialog((JDialog)window, true) : new TimebucketListDialog((JFrame)window, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog.isPut();
    }

    public static TimebucketDialog createTimebucketDialog(JDialog owner, String invokeType, ReadOnlyTableModel model, int row) {
        TimebucketDialog dialog = new TimebucketDialog(owner, invokeType, true, model, row);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * As with the other boolean factories, only isPut() is passed back, read after the dialog has
     * been shown.
     */
    public static boolean createTimebucketItemDialog(JDialog owner, String invokeType, Timebucket timebucket, ReadOnlyTableModel model, int row) {
        TimebucketItemDialog dialog = new TimebucketItemDialog(owner, invokeType, true, timebucket, model, row);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        return dialog.isPut();
    }

    public static boolean createDefaultThresholdDialog(JDialog owner,
			String label, String service_name, List vs, int configMode,
			boolean isShow, boolean isOneThreshold) {
		DefaultThresholdDialog ddialog = new DefaultThresholdDialog(owner,
				true, label, service_name, vs, configMode, isShow,
				isOneThreshold);
        SwingUtil.centerOnFrame(Startup.getFrame(), ddialog);
		ddialog.setVisible(true);
		return ddialog.isPut();
	}

    public static void createMetricsTimebucketDialog(JDialog owner, String label, List tb, String groupName, String protocolName, boolean isEditable) {
    	MetricsTimebucketDialog dialog = new MetricsTimebucketDialog(owner, label, true, tb, groupName, protocolName, isEditable);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }
    
	public static void createFixedThresholdDialog(JDialog owner, String label, ReadOnlyTableModel model, int type, String groupName, String protocolName, boolean isEditable) {
    	FixedThresholdDialog dialog = new FixedThresholdDialog(owner, label, true, model, type, groupName, protocolName, isEditable);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
	}
	
    public static void createBaselineDialog(JDialog owner, Baseline baseline, String title) {
    	BaselineDialog dialog = new BaselineDialog(owner, true, baseline, title);
    	SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
    	dialog.setVisible(true);
    }

    public static void createImportMonitorDialog(JDialog owner) {
    	MonitorImporterDialog monitorImporterDialog = new MonitorImporterDialog(owner, true);
        SwingUtil.centerOnFrame(Startup.getFrame(), monitorImporterDialog);
        monitorImporterDialog.setVisible(true);
    }
    /**
     * 创建简明监测器
     * @param serviceName
     * @param model
     * @throws Exception
     */
    public static void createConciseMonitor(ServiceNameElement serviceName, TableModel model) throws Exception {
    	// The dialog class is found in three steps: the first metrics name of the service, then
    	// the protocol type for that group, then the wizard class name for that type and group.
    	String groupName = MonitorHelper.getFirstMetricsName(serviceName);
		short protocolName = MonitorHelper.getProtocolType(serviceName, groupName);
		String className = MonitorHelper.getWizardMonitorClass(protocolName, groupName);
		// Reflection needs a public constructor taking exactly DefaultTableModel, and model must
		// be a DefaultTableModel at runtime. Lookup or construction errors propagate through
		// throws Exception, and unlike the other factories this dialog is shown without centering.
		JDialog dialog = (JDialog)Class.forName(className).getConstructor(DefaultTableModel.class).newInstance(model);//创建对话框
		dialog.setVisible(true);
    }
    
}
