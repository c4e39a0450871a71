package com.bratavik.mainframe.performance.exchange;

import com.fenbetix.app.mibbrowser.device.PanelUtil;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ReadExchangeXML;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;
import com.bratavik.mainframe.performance.PerformanceUIUtil;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Base of the Exchange monitor panels: a panel titled with its name around the content a subclass
 * sets with setContent. It holds what the panels share: the Exchange service families
 * (exchange.xml), layout constants, the status icons and the texts of the monitor bundle.
 */
public class ContentPanel extends JPanel
{
	public static final int WEST = GridBagConstraints.WEST;
	public static final int BOTH = GridBagConstraints.BOTH;
	public static final int NONE = GridBagConstraints.NONE;
	/** Insets named by their top (N), left (W), bottom (S) and right (E) sides */
	public static final Insets N0W10S5E0 = new Insets(0, 10, 5, 0);
	public static final Insets N10W10S0E10 = new Insets(10, 10, 0, 10);
	public static final Insets N10W10S5E10 = new Insets(10, 10, 5, 10);
	public static final Insets N10W10S10E10 = new Insets(10, 10, 10, 10);
	public static final Insets N20W10S10E10 = new Insets(20, 10, 10, 10);
	public static final Font HEADER_FONT = new Font("Dialog", Font.BOLD, 12);

	/** Icons of a metric's status: normal, alarm, between alarm and rearm, rearm, unavailable, error */
	public static final ImageIcon NORMAL_IMAGE = SwingUtil.getImage("exchange/normal.png");
	public static final ImageIcon ALARM_IMAGE = SwingUtil.getImage("exchange/alarm.png");
	public static final ImageIcon BETWEEN_IMAGE = SwingUtil.getImage("exchange/between.png");
	public static final ImageIcon REARM_IMAGE = SwingUtil.getImage("exchange/rearm.png");
	public static final ImageIcon UNAVIABLE_IMAGE = SwingUtil.getImage("exchange/unavailable.png");
	public static final ImageIcon ERROR_IMAGE = SwingUtil.getImage("error-16x16.gif");

	/** Owner of the messages of the field checks */
	protected static final Window _errorDialog = Startup.getFrame();

	static
	{
		// colours of the header texts (SelHeaderTextColor)
		PanelUtil.setProperties();
	}

	protected ReadExchangeXML _readExchangeXML = MonitorHelper.getReadExchangeXML();

	public ContentPanel(String title)
	{
		super(new BorderLayout());
		TitledBorder border = BorderFactory.createTitledBorder(title);
		border.setTitleFont(HEADER_FONT);
		setBorder(border);
	}

	/**
	 * Replaces the content below the title.
	 */
	public void setContent(JComponent content)
	{
		removeAll();
		add(content, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * @return the text of the monitor bundle (of ConciseMonitorFirstDialog) under key
	 */
	public static String getLocalizedText(String key)
	{
		return NbBundle.getMessage(ConciseMonitorFirstDialog.class, key);
	}

	public static String getResourceString(String key)
	{
		return getLocalizedText(key);
	}

	protected static String localizeKey(String key)
	{
		return getLocalizedText(key);
	}

	/**
	 * @return the remote host of the protocol with that id on the current probe, or null
	 */
	protected static RemoteHost getRemoteHost(long hostId, int protocol)
	{
		try
		{
			return PerformanceUIUtil.getHostById(ClientProxy.getInstance().getRemoteHosts(protocol), hostId);
		}
		catch (Exception e)
		{
			Logger.getLogger(ContentPanel.class).error("getRemoteHosts", e);
			return null;
		}
	}
}
