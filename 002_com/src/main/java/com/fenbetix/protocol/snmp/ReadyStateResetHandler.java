/*
 * Clears the ready flag on MIB nodes when visited as a node handler. An unregistered group node
 * has its scalar children marked not ready. A table node has the table, its first child and the
 * first child's chain of entries marked not ready.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.MibEntry;
import com.fenbetix.util.NodeHandler;
import com.bratavik.server.msp.Command;

class ReadyStateResetHandler implements NodeHandler{
	@Override
	public void handleNode(MibEntry _node){
        Command[] mspRecords = SnmpVarBind.getCommands();
        MibNode node = (MibNode)_node;

        // Registered groups are left as they are. Only scalar children of unregistered groups are
        // reset, and other kinds of children keep their flag.
        if(node.isGroupNode()){
            if(node.isRegistered()){
                return;
            }

            MibNode child = (MibNode)node.getFirstChild();
            while (child != null){
                if(child.isScalarNode()){
                    child.setReady(false);
                }
                child = (MibNode) child.getNextSibling();
                if(mspRecords == null){
                    break;
                }
            }
            return;
        }

        if(node.isTableNode()){
            node.setReady(false);

            // A table is expected to have a first child; a table without children would throw a
            // NullPointerException at the next line.
            MibNode sequence = (MibNode) node.getFirstChild();
            sequence.setReady(false);

            MibNode entry =  (MibNode) sequence.getFirstChild();
            while (entry != null) {
                entry.setReady(false);
                entry = (MibNode) entry.getNextSibling();
                if(mspRecords == null){
                    break;
                }
            }
        }
    }
}
