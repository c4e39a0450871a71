package com.fenbetix.app.mibbrowser.chart;

import com.belvario.CustomToolBar;
import com.belvario.ToolBarButton;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.RouterConfigDialog;
import com.fenbetix.app.mibbrowser.SwitchPortPanel;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * The toolbar of the port view and the switch port mapper: pause or continue the selected chart
 * tab, clear the charts (refresh the switch port table), the chart settings (and the switch port
 * mapper's routers) and, when the port view is given monitor actions, a button for the selected
 * tab's action.
 */
public class PortChartToolBar {
	public static final Icon SETTING_ICON = MibBrowserUtil.getImage("settings.png");
	public static final Icon REFRESH_ICON = MibBrowserUtil.getImage("refresh.gif");

	private CustomToolBar _toolBar = new CustomToolBar();
	private ToolBarButton _pauseButton;
	private ToolBarButton _monitorButton;
	private JTabbedPane _tabPane;

	public PortChartToolBar(final PortViewPane pane, JTabbedPane tabPane, ActionListener[] actionListeners) {
		_tabPane = tabPane;
		addPauseButton();
		ToolBarButton clear = new ToolBarButton(MibBrowserUtil.getString("Clear"), REFRESH_ICON);
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pane.clearAllPieAndXYChartData();
			}
		});
		_toolBar.add(clear);
		addSettingButton();
		if (actionListeners != null) {
			_monitorButton = new ToolBarButton(MibBrowserUtil.getString("Monitor"), MibBrowserUtil.getImage("chart.png"));
			_monitorButton.setEnabled(false);
			_toolBar.add(_monitorButton);
		}
	}

	public PortChartToolBar(final SwitchPortPanel pane, JTabbedPane tabPane) {
		_tabPane = tabPane;
		addPauseButton();
		ToolBarButton refresh = new ToolBarButton(MibBrowserUtil.getString("Refresh"), REFRESH_ICON);
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pane.refresh();
			}
		});
		_toolBar.add(refresh);
		addSettingButton();
		ToolBarButton routers = new ToolBarButton(MibBrowserUtil.getString("Routers"), MibBrowserUtil.getImage("switch.png"));
		routers.setToolTipText(MibBrowserUtil.getString("Routers whose ARP tables give the IP addresses of the MAC addresses"));
		routers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RouterConfigDialog dialog = new RouterConfigDialog(AppContext.getFrame());
				SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
				dialog.setVisible(true);
			}
		});
		_toolBar.add(routers);
	}

	private void addPauseButton() {
		_pauseButton = new ToolBarButton(PortViewPane.PAUSE_COMMAND, PortViewPane.PAUSE_ICON);
		_pauseButton.setActionCommand(PortViewPane.PAUSE_COMMAND);
		_pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(_tabPane.getSelectedComponent() instanceof PortChartPanel))
					return;
				PortChartPanel panel = (PortChartPanel) _tabPane.getSelectedComponent();
				panel.setWaitStatus(!panel.isWaiting());
				if (panel.isWaiting())
					setToolBarButtonCommandAndIcon(_pauseButton, PortViewPane.CONTINUE_COMMAND, PortViewPane.CONTINUE_ICON);
				else
					setToolBarButtonCommandAndIcon(_pauseButton, PortViewPane.PAUSE_COMMAND, PortViewPane.PAUSE_ICON);
			}
		});
		_toolBar.add(_pauseButton);
	}

	private void addSettingButton() {
		ToolBarButton setting = new ToolBarButton(MibBrowserUtil.getString("Settings"), SETTING_ICON);
		setting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PortUtilDialog dialog = new PortUtilDialog(AppContext.getFrame(), true);
				dialog.pack();
				SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
				dialog.setVisible(true);
			}
		});
		_toolBar.add(setting);
	}

	public CustomToolBar getToolBar() {
		return _toolBar;
	}

	public ToolBarButton getPauseButton() {
		return _pauseButton;
	}

	/** The monitor button, or null when the port view has no monitor actions. */
	public ToolBarButton getMonitorToolButton() {
		return _monitorButton;
	}

	public void setToolBarButtonCommandAndIcon(ToolBarButton button, String command, Icon icon) {
		button.setActionCommand(command);
		button.setText(command);
		button.setIcon(icon);
	}
}
