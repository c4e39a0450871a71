/*
 * Shows a dialog for editing the description of a trap's event in a text area. OK rewrites the
 * description of the TrapEventObject taken from the template at construction, sets the flag and
 * closes the dialog. Cancel closes it and leaves both the description and the flag unchanged.
 * Callers read getFlag after the dialog closes to learn whether the event was changed.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class DescriptionDialog
    extends JDialog
    implements Serializable
{
  private JButton           _ok         = new JButton(ICommonBundle.OK);
  private JButton           _cancel     = new JButton(ICommonBundle.CANCEL);
  JTextArea                 _description= new JTextArea(10,35);
  TrapEventObject           _event;
  /**
   * Becomes true only through OK, and stays false if the window is closed any other way.
   */
  boolean                   _flag       = false;

  public DescriptionDialog(JFrame parent,
                            boolean modal,
                            String title,
                            TrapObject template)
  {
    super(parent,modal);
    _event = template.getEvent();
    setTitle(title);
    _description.setText(_event.getDescription());
    layoutComponents();
  }
  
  private void layoutComponents()
  {
    FormLayout layout = new FormLayout(
        "FILL:8DLU:NONE,FILL:100PX:NONE,FILL:81PX:NONE,FILL:101PX:NONE,FILL:80PX:NONE,FILL:99PX:NONE,FILL:8DLU:NONE", //$NON-NLS-1$
        "CENTER:4DLU:NONE,CENTER:216PX:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE"); //$NON-NLS-1$

    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();
    JScrollPane scrollpane = new JScrollPane();
    
    scrollpane.setViewportView(_description);
    scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
    builder.add(scrollpane,cc.xywh(2,2,5,1));

    _ok.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Each line is wrapped in a paragraph tag. StringTokenizer skips empty tokens, so "a\n\nb"
        // becomes "<p>a</p><p>b</p>", and blank input gives an empty description.
        String find = _description.getText().trim();
        StringBuffer bf = new StringBuffer();
        StringTokenizer stk = new StringTokenizer(find,"\n"); //$NON-NLS-1$
        while (stk.hasMoreTokens())
          bf.append("<p>"+stk.nextToken()+"</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        _event.setDescription(bf.toString());
        _flag = true;
        dispose();
      }
    });
    builder.add(_ok,cc.xy(3,4));

    _cancel.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      { dispose(); }
    });
    builder.add(_cancel,cc.xy(5,4));
    getContentPane().add(builder.getPanel());
  }

  public boolean getFlag()
  { return _flag; }

}
