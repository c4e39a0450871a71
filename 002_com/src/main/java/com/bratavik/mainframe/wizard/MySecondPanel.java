/*
 * Builds the second wizard page the same way as the first: a BorderLayout panel named
 * "hellosecond" with one centered button and step-list client properties. The class also keeps one
 * static String array, shared by all instances and reached through static accessors.
 */
package com.bratavik.mainframe.wizard;

import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MySecondPanel extends JPanel {

     private static String[] sharedData;

     static {
        if (getSharedData() != null) {
            setSharedData(new String[1]);
        }
     }

      public static void setSharedData(String[] data) {
        sharedData = data;
      }

      public static String[] getSharedData() {
        return sharedData;
      }
    
    public MySecondPanel() {
        super(new BorderLayout());String[] array;

        
       array = MySecondPanel.getSharedData();

       setName("hellosecond");

        addButton();
        
     
        // Index 0 marks the single step name, "hellosecond", as the current one.
        putClientProperty("WizardPanel_contentSelectedIndex", 0);
        putClientProperty("WizardPanel_contentData", new String[] { "hellosecond" });

        if (array != null) {
            Command.setStateTable(new int[4]);
        }
    }

    private void addButton() {
       JButton button1 = new JButton("second");
       add(button1, BorderLayout.CENTER);
    }
    
}
