/*
 * Menu action that opens a graph window for the OID selected in the MIB browser. It reports itself
 * disabled whenever the static free-edition flag is set. A first background thread reads the
 * selection and builds a MibGraphComponent only if both the OID and the agent properties are
 * present. A second thread then queues opening the window on the Swing event thread and runs the
 * query itself.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * MIB Tree Object Chart Action
 */
public class MibGraphActionListener extends AbstractAction implements ActionListener {

    public MibGraphActionListener(String name) {
        super(name);
    }

    public MibGraphActionListener() {
        super(MibComboBars.GRAPH);
    }
    /**
     * Static, so setFreeEditon changes isEnabled for every instance at once.
     */
    private static boolean _isFreeEdition = false;

    public static void setFreeEditon(boolean isFree) {
        _isFreeEdition = isFree;
    }

    @Override
    public boolean isEnabled() {
        return !_isFreeEdition;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MibSNMPData data = new MibSNMPData();
                String oid = data.getOID();
                AgentProperties agentProp = data.getAgentProperties();
                if (agentProp != null && oid != null) {
                    final MibGraphComponent component = new MibGraphComponent(agentProp, oid, data.isScalarNode());

                    new Thread() {
                        @Override
                        public void run() {
                            // invokeLater returns at once, so doQuery may start before open has
                            // run; the query stays off the event thread, so a slow agent does not
                            // freeze the UI.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    component.open();
                                    component.requestActive();
                                }
                            });
                            component.doQuery();
                        }
                    }.start();
                }
            }
        });

        thread.start();
    }
}
