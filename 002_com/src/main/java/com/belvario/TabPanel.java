/*
 * Dock panel whose content is a tabbed pane with a lowered bevel border. The constructor hands a
 * new JTabbedPane to the superclass, and addPlugin wraps each component in a gradient panel and
 * adds it as one tab.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

/**
 * A dock panel that shows its plugins as tabs of a tabbed pane.
 */

public class TabPanel
    extends DockPanel
{
  /**
   * Field initializers run after the superclass constructor, so this field is still null during
   * that call.
   */
  private JTabbedPane _tabbedPane = (JTabbedPane) getComponent();

  public TabPanel()
  {
    this("Title");
  }

  public TabPanel(String title)
  {
    this(title, false);
  }

  public TabPanel(String title, boolean isDavd)
  {
    this(title, null, isDavd);
  }

  public TabPanel(String title, Icon icon, boolean isDavd)
  {
    super(new JTabbedPane(), title, icon, isDavd);
    _tabbedPane.setBorder(BorderFactory.createBevelBorder(
        BevelBorder.LOWERED));
  }

  public void updateUI()
  {
    super.updateUI();
    // The null check covers any updateUI call made before the field initializer has run.
    if (_tabbedPane != null)
    {
      _tabbedPane.updateUI();
    }
  }

  public void setTabPlacement(int alignment)
  {
    _tabbedPane.setTabPlacement(alignment);
  }

  public void addPlugin(JComponent contentcom, String title,
                        Icon icon)
  {
    GradientPanel panel = new GradientPanel();
    panel.setLayout(new BorderLayout());
    panel.add(contentcom, BorderLayout.CENTER);

    _tabbedPane.addTab(title, icon, panel);
  }

  public Dimension getPreferredSize()
  {
    // The width is fixed at 150, while the height follows the panel's current size.
    return new Dimension(150, super.getSize().height);
  }

}
