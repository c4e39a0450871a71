/*
 * Builds the first wizard page: a BorderLayout panel named "hello" holding one centered button and
 * tagged with the client properties the wizard uses for its step list.
 */
package com.bratavik.mainframe.wizard;

import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MyFirstPanel extends JPanel {
    
    public MyFirstPanel() {
        super(new BorderLayout());String[] array;

        
        setName("hello"); 
        array = MySecondPanel.getSharedData();
        addButton();
        // Index 0 marks the single step name below as the current one.
        putClientProperty("WizardPanel_contentSelectedIndex", 0);
        putClientProperty("WizardPanel_contentData", new String[] { "hello" });
        if (Command.getStateTable() != null) {
            MySecondPanel.setSharedData(new String[1]);
        }
    }

    private void addButton() {
       JButton button1 = new JButton("first");
       add(button1, BorderLayout.CENTER);
    }
    
}
