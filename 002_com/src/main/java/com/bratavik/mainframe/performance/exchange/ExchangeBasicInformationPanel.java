/*
 * Builds a read-only form listing the monitor name plus the host name, user name and domain name
 * of the remote host fetched for the given id and timeout. The host is looked up once, in the
 * constructor, so the panel does not follow later changes to it.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.RemoteHost;

import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *Show exchange basic information like monitor name, host name, user name and domain name.
 *
 */
public class ExchangeBasicInformationPanel extends ContentPanel 
{
    private String _monitorName;

   /**
    *
    * @param title title of this panel
    * @param hostId  the host id
    * @param monitorName monitor name
    * @param timeout timeout
    */
    public ExchangeBasicInformationPanel(String title, long hostId, String monitorName, int timeout)
   {
      super(title);
      // Must be assigned before createInfoPane runs, because that method reads it for the first
      // value field.
      _monitorName = monitorName;
      setContent(createInfoPane(getRemoteHost(hostId, timeout)));
   }

    private JComponent createInfoPane(RemoteHost host)
   {
      JPanel panel = new JPanel(new GridBagLayout());
      // Five columns (20, 90, 10, 150 and 20 px) and nine rows. Labels go in column 2 and values
      // in column 4 on rows 2, 4, 6 and 8, leaving the odd rows and outer columns as spacing.
      FormLayout layout = new FormLayout("FILL:20PX:NONE,FILL:90PX:NONE,FILL:10PX:NONE,FILL:150PX:NONE,FILL:20PX:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

      panel.setLayout(layout);
      CellConstraints cc = new CellConstraints();

      JLabel monitorNameLabel = new JLabel(localizeKey("Label_monitor_name"));
      JLabel hostNameLable = new JLabel(localizeKey("Label_host_name"));
      JLabel domainNameLabel = new JLabel(localizeKey("domain_name_label"));
      JLabel userNameLabel = new JLabel(localizeKey("user_name"));

      Map prop = host.getProperty();

      JTextField monitorNameValue = new JTextField(this._monitorName);
      JTextField hostNameValue = new JTextField(host.getHostName());
      // The domain is read from the host's property map under the key "domain_name", not from a
      // getter.
      JTextField domainNameValue = new JTextField((String)prop.get("domain_name"));
      JTextField userNameValue = new JTextField(host.getUser());

      monitorNameValue.setEditable(false);
      hostNameValue.setEditable(false);
      domainNameValue.setEditable(false);
      userNameValue.setEditable(false);

     
      panel.add(monitorNameLabel, cc.xy(2, 2));
      panel.add(hostNameLable, cc.xy(2, 4));
      panel.add(userNameLabel, cc.xy(2, 6));
      panel.add(domainNameLabel, cc.xy(2, 8));

      panel.add(monitorNameValue, cc.xy(4, 2));
      panel.add(hostNameValue, cc.xy(4, 4));
      panel.add(userNameValue, cc.xy(4, 6));
      panel.add(domainNameValue, cc.xy(4, 8));

     FormUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });

      JScrollPane newpane = new JScrollPane(panel);

      // Both the viewport and the scroll pane are non-opaque, so the background of the containing
      // panel shows through.
      newpane.getViewport().setOpaque(false);
      newpane.setOpaque(false);

      // 31 is JScrollPane's HORIZONTAL_SCROLLBAR_NEVER, so a narrow panel cuts off the 150 px
      // value column rather than scrolling; the empty border adds 20 px below.
      newpane.setHorizontalScrollBarPolicy(31);
      newpane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
      return newpane;
   }
}
