package com.bratavik.mainframe.nodes;

import com.bratavik.common.model.OtherPropertiesSupport;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.PropertySupport;

/**
 * One of the other properties of a node or link (SNMP values found by discovery, properties
 * added by the user), shown under its own name in the property sheet.
 */
public class OtherProperty extends PropertySupport.ReadWrite {

    private OtherPropertiesSupport _support;
    private Comparable _key;

    public OtherProperty(OtherPropertiesSupport support, Comparable key) {
        super(String.valueOf(key), String.class, String.valueOf(key), String.valueOf(key));
        _support = support;
        _key = key;
    }

    /**
     * One property for each entry of the support's other properties, in their order; null when it
     * has none.
     */
    public static List getOtherProperties(OtherPropertiesSupport support) {
        CompactProperties props = support.getOtherProperties();
        if (props == null || props.size() == 0) {
            return null;
        }
        List list = new ArrayList();
        Object[] pairs = props.getProperties().toArray();
        for (int i = 0; i < pairs.length; i++) {
            list.add(new OtherProperty(support, ((ComparablePair)pairs[i]).getName()));
        }
        return list;
    }

    public Object getValue() {
        Object value = _support.getOtherProperties().getProperty(_key);
        return value == null ? "" : value.toString();
    }

    public void setValue(Object value) {
        _support.setOtherProperty(_key, value == null ? "" : value.toString());
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        if (graph != null) {
            graph.saveChanged();
        }
    }

    public boolean canWrite() {
        return FunctionManager.getInstance().isEditGraphEnabled();
    }
}
