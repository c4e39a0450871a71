/*
 * Empty panel with a 500x490 preferred size and a one-cell GridLayout, so a single added child
 * fills it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class GridPanel extends JPanel
{
   public GridPanel()
   {
      super();
      this.setPreferredSize(new Dimension(500,490));
      this.setLayout(new GridLayout(1,1));      
   }   
}
