package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.FunctionManager;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.openide.nodes.PropertySupport;

/**
 * The interface a link starts from, chosen by address among the free interfaces of the node at
 * that end; LineTargetProperty does the same for the other end.
 */
public class LineSourceProperty extends PropertySupport.ReadWrite {

    protected NetworkConnection _conn;

    public LineSourceProperty(String name, NetworkConnection conn) {
        super(name, String.class, name, name);
        _conn = conn;
    }

    protected boolean isSource() {
        return true;
    }

    private EthernetInterface getInterface() {
        return (EthernetInterface)(isSource() ? _conn.getAntecedent() : _conn.getDependent());
    }

    private NetworkNode getEndNode() {
        Object port = isSource() ? _conn.getSource() : _conn.getTarget();
        return port instanceof DefaultPort ? (NetworkNode)((DefaultPort)port).getParent() : null;
    }

    /**
     * The current interface first, then the free ones of the end's node.
     */
    List getChoices() {
        List choices = new ArrayList();
        if (getInterface() != null) {
            choices.add(getInterface());
        }
        NetworkNode node = getEndNode();
        Object[] free = node == null ? null : node.getBean().getFreeInterface();
        for (int i = 0; free != null && i < free.length; i++) {
            if (free[i] instanceof EthernetInterface && !((EthernetInterface)free[i]).isVirtual()) {
                choices.add(free[i]);
            }
        }
        return choices;
    }

    public Object getValue() {
        EthernetInterface ei = getInterface();
        return ei == null || ei.isVirtual() ? "" : ei.getIpAddress();
    }

    public void setValue(Object value) {
        List choices = getChoices();
        for (int i = 0; i < choices.size(); i++) {
            EthernetInterface ei = (EthernetInterface)choices.get(i);
            if (ei.getIpAddress() != null && ei.getIpAddress().equals(value)) {
                if (ei == getInterface()) {
                    return;
                }
                if (isSource()) {
                    _conn.setAntecedent(ei);
                } else {
                    _conn.setDependent(ei);
                }
                NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
                if (graph != null) {
                    Map nested = new Hashtable();
                    GraphConstants.setLineColor(nested, _conn.isError() ? Color.RED : Color.BLUE);
                    graph.getGraphLayoutCache().editCell(_conn, nested);
                    graph.saveChanged();
                }
                return;
            }
        }
    }

    public boolean canWrite() {
        return FunctionManager.getInstance().isEditGraphEnabled();
    }

    public PropertyEditor getPropertyEditor() {
        return new PropertyEditorSupport() {
            public String[] getTags() {
                List choices = getChoices();
                String[] tags = new String[choices.size()];
                for (int i = 0; i < tags.length; i++) {
                    tags[i] = ((EthernetInterface)choices.get(i)).getIpAddress();
                }
                return tags;
            }
        };
    }
}
