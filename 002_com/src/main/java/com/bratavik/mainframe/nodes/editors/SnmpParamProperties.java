package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.FunctionManager;

import org.openide.nodes.PropertySupport;

/**
 * The read community of an SNMP device; a new community keeps the device's address, version,
 * SNMPv3 settings and port.
 */
public class SnmpParamProperties extends PropertySupport.ReadWrite {

    private NetworkNodeBean _bean;

    public SnmpParamProperties(String name, NetworkNodeBean bean) {
        super(name, String.class, name, name);
        _bean = bean;
    }

    public Object getValue() {
        ReadCommunity rc = _bean.getReadCommunity();
        return rc == null ? "" : rc.getCommunity();
    }

    public void setValue(Object value) {
        if (value == null || value.toString().length() == 0) {
            return;
        }
        ReadCommunity rc = _bean.getReadCommunity();
        if (rc == null) {
            _bean.setReadCommunity(new ReadCommunity(_bean.getFirstIp(), value.toString(), 0, null));
        } else {
            _bean.setReadCommunity(new ReadCommunity(rc.getIpAddress(), value.toString(), rc.getVersion(),
                    rc.getV3Params(), rc.getPort()));
        }
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        if (graph != null) {
            graph.saveChanged();
        }
    }

    public boolean canWrite() {
        return FunctionManager.getInstance().isEditGraphEnabled();
    }
}
