/*
 * Builds a fixed grid with one row for each of seven connection types. Each row shows a localized
 * label, a read-only value field and an activate button. Every value field is filled once here
 * with the literal text "10" rather than data read from a host. The whole pane is created in the
 * constructor and handed to ContentPanel through setContent.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *Display network Connectivity information
 *
 */
public class ExchangeConnectionsPanel extends ContentPanel 
{


   /**
    * @param title name of this panel
    */
    public ExchangeConnectionsPanel(String title)
   {
      super(title);

      setContent(createConnectionsPane());
   }
    /**
    * @return ConnectionsPane
    */
    private JComponent createConnectionsPane()
   {
      JPanel connectionsPanel = new JPanel(new GridBagLayout());
      // Six columns (20, 90, 10, 50, 20 and 80 px) and fifteen rows. Label, value and button sit
      // in columns 2, 4 and 6 on the even rows 2 to 14, so the odd rows and columns 1, 3 and 5 act
      // as spacing.
      FormLayout layout = new FormLayout("FILL:20PX:NONE,FILL:90PX:NONE,FILL:10PX:NONE,FILL:50PX:NONE,FILL:20PX:NONE,FILL:80PX:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

      connectionsPanel.setLayout(layout);
      CellConstraints cc = new CellConstraints();
      JLabel smtpIn = new JLabel(localizeKey("Label_smtp_in"));
      JLabel smtpOut = new JLabel(localizeKey("Label_smtp_out"));
      JLabel pop3 = new JLabel(localizeKey("Label_pop3"));
      JLabel imap = new JLabel(localizeKey("Label_imap"));
      JLabel mtaIn = new JLabel(localizeKey("Label_mta_in"));
      JLabel mtaOut = new JLabel(localizeKey("Label_mta_out"));
      JLabel is = new JLabel(localizeKey("Label_is"));


      // Each value field starts with the text "10" and is made read-only right after it is
      // created.
      JTextField smtpInValue = new JTextField("10");
      smtpInValue.setEditable(false);
      JTextField smtpOutValue = new JTextField("10");
      smtpOutValue.setEditable(false);
      JTextField pop3Value = new JTextField("10");
      pop3Value.setEditable(false);
      JTextField imapValue = new JTextField("10");
      imapValue.setEditable(false);
      JTextField mtaInValue = new JTextField("10");
      mtaInValue.setEditable(false);
      JTextField mtaOutValue = new JTextField("10");
      mtaOutValue.setEditable(false);
      JTextField isValue = new JTextField("10");
      isValue.setEditable(false);

      // All seven buttons share the Label_activate text and differ only by their row in the grid.
      JButton smtpInAction = new JButton(localizeKey("Label_activate"));
      JButton smtpOutAction = new JButton(localizeKey("Label_activate"));
      JButton pop3Action = new JButton(localizeKey("Label_activate"));
      JButton imapAction = new JButton(localizeKey("Label_activate"));
      JButton mtaInAction = new JButton(localizeKey("Label_activate"));
      JButton mtaOutAction = new JButton(localizeKey("Label_activate"));
      JButton isAction = new JButton(localizeKey("Label_activate"));

     
      // A new connection type needs its label, field and button on the next even row and two more
      // row specs in the layout string; otherwise its row index falls outside the grid.
      connectionsPanel.add(smtpIn, cc.xy(2, 2));
      connectionsPanel.add(smtpOut, cc.xy(2, 4));
      connectionsPanel.add(pop3, cc.xy(2, 6));
      connectionsPanel.add(imap, cc.xy(2, 8));
      connectionsPanel.add(mtaIn, cc.xy(2, 10));
      connectionsPanel.add(mtaOut, cc.xy(2, 12));
      connectionsPanel.add(is, cc.xy(2, 14));

      connectionsPanel.add(smtpInValue, cc.xy(4, 2));
      connectionsPanel.add(smtpOutValue, cc.xy(4, 4));
      connectionsPanel.add(pop3Value, cc.xy(4, 6));
      connectionsPanel.add(imapValue, cc.xy(4, 8));
      connectionsPanel.add(mtaInValue, cc.xy(4, 10));
      connectionsPanel.add(mtaOutValue, cc.xy(4, 12));
      connectionsPanel.add(isValue, cc.xy(4, 14));

      connectionsPanel.add(smtpInAction, cc.xy(6, 2));
      connectionsPanel.add(smtpOutAction, cc.xy(6, 4));
      connectionsPanel.add(pop3Action, cc.xy(6, 6));
      connectionsPanel.add(imapAction, cc.xy(6, 8));
      connectionsPanel.add(mtaInAction, cc.xy(6, 10));
      connectionsPanel.add(mtaOutAction, cc.xy(6, 12));
      connectionsPanel.add(isAction, cc.xy(6, 14));
     // Lists every column index 1 to 6 and row index 1 to 15, matching the two layout spec strings
     // above.
     FormUtils.addFillComponents(connectionsPanel, new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 });

      JScrollPane connectionsPane = new JScrollPane(connectionsPanel);

      // The viewport and scroll pane are non-opaque so the parent's background shows through.
      connectionsPane.getViewport().setOpaque(false);
      connectionsPane.setOpaque(false);

      // 31 is JScrollPane's HORIZONTAL_SCROLLBAR_NEVER; the empty border leaves 20 px under the
      // grid.
      connectionsPane.setHorizontalScrollBarPolicy(31);
      connectionsPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

      return connectionsPane;
   }

}
