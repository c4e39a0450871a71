package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AgentDefaults;
import com.fenbetix.app.mibbrowser.OidTypePair;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibNode;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.NetworkGraph;

import java.io.Serializable;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

/**
 * Holds the network node bean and the selected MIB node used to build an SNMP request. Both
 * constructors resolve the bean at once, so a bean of null means nothing usable was selected.
 */
public class MibSNMPData  implements Serializable{

        private NetworkNodeBean _nodeBean;
    /** This flag is used for store whether the selected MIB node is scalar or column.*/
    private  boolean _isScalarNode = false;


    public MibSNMPData (NetworkNodeBean nodeBean) {
        _nodeBean = nodeBean;
        resolveSelectedNode();
    }

    /**
     * With no bean given, the node selected in the current graph is used; if none is selected, a
     * dialog is shown and the bean stays null.
     */
    public MibSNMPData () {
     
        resolveSelectedNode();
    }

 

    
    /**
     * Tell this MIB node is a scalar node or not.*/
    public boolean isScalarNode(){
    	return _isScalarNode;
    }
    
 
    /**
     * If no node bean was given, takes the node bean of the network node
     * selected in the current graph.
     */
    private void resolveSelectedNode() {
        if (_nodeBean != null) {
            // the node bean was already given.
            return;
        }

        // The selection is read only here, at construction, so a later change of graph selection
        // does not affect this object.
        Object selectionCell = ConsoleComponent.getInstance().getCurrentGraph()
                .getSelectionCell();

        if (selectionCell == null) {
            JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(
                            MibSNMPData.class, "MIB_select_device"));
            return;
        }

        // A selected cell that is not a NetworkNode leaves the bean null without any message,
        // unlike an empty selection.
        if( selectionCell instanceof NetworkNode){
            _nodeBean =  (NetworkNodeBean) ((NetworkNode)selectionCell)
                    .getUserObject();
        }
    }

    /**
     * Returns null when no bean was resolved, so callers must check before querying.
     */
    public AgentProperties getAgentProperties() {

        if (_nodeBean == null) {
            return null;
        }

        AgentProperties agentProp = null;

        // The IP is taken for the subnet of the current graph, so the same bean can give a
        // different address in another graph.
        String ip = _nodeBean.getIPInSubnet(ConsoleComponent.getInstance().getCurrentGraph().getGraphID().getGraphName());

        if (_nodeBean.isSnmpEnabled()) {  // user has assigned credential for the
            // device in the graph.
            ReadCommunity rc = _nodeBean.getReadCommunity();
            // The write community is left empty; these properties carry read credentials only.
            agentProp = new AgentProperties(ip,   // IP Address
                    rc.getPort(), // Agent port
                    ReadCommunity.translateVersion(rc.getVersion()), rc
                            .getCommunity(), // read community
                    "" // write community
                    );

            if (rc.getV3Params() != null) {
                V3Params v3Params = rc.getV3Params();
                agentProp.setV3Params(v3Params.getUserName(), v3Params.getAuthProtocol(),
                        v3Params.getAuthPassword(), v3Params.getPrivProtocolView(), v3Params.getPrivPassword(), "");
            }

        } else {

            // Without assigned SNMP credentials, only the IP comes from the bean and the rest is
            // filled from browser defaults.
            agentProp = new AgentProperties(ip);
            agentProp = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProp);
        }

        

        return agentProp;
    }

    /**
     * If MIB node is a scalar, return the scalar oid followed by ".0"
     */
    public String getOID() {
        // get the currently selected mib node
        MibNode mibTreeNode = MibTreeComponent.getInstance().getMibTreeNode();
        if (mibTreeNode == null) {
            JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(
                            NetworkGraph.class, "Menu_graph_for_mib_object_tip"));
            return null;
        }

        // The flag is refreshed on every call, so isScalarNode is only meaningful after getOID has
        // run.
        _isScalarNode = mibTreeNode.isScalarNode();

        String oidStr = mibTreeNode.getOID().toString();

        // Scalars take the instance suffix, e.g. ".1.3.6.1.2.1.1.3" becomes ".1.3.6.1.2.1.1.3.0";
        // columns are left as they are.
        if (oidStr != null  && oidStr.length() > 0
            	&& mibTreeNode.isScalarNode()) 
            oidStr += ".0";

        String retOid = new OidTypePair(oidStr, mibTreeNode.getSyntax())
        .toString();

        if (retOid == null || retOid.trim().length() == 0) {
            // An empty result falls back to ".1.3" so callers always get a non-empty OID.
            retOid = ".1.3";
        }

        return retOid;
    }

    public NetworkNodeBean getBean() {
        return _nodeBean;
    }
}
