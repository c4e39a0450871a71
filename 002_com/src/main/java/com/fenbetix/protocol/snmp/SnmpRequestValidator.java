package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibEntry;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Stateless validation helpers for varbinds that write to MIB nodes.
 * Methods that find an error write it into the {@link PduError} output argument.
 */
class SnmpRequestValidator {

    /**
     * Whether the given MibNode is the root of its tree.
     */
    static boolean isRootNode(MibNode node) {
        return node.getRoot() == node;
    }

    /**
     * Resolve the SNMP error status code for an exception.
     */
    static int resolveErrorStatus(Exception e, int protocolVersion) {
        // With no commands available, a ClassCastException falls through to the SnmpErrorException
        // check, which cannot match it, so the status chosen here is still what gets returned.
        Command[] commands = SnmpVarBind.getCommands();
        int errorStatus = 5; // genErr

        // For version 0 with commands present, a type mismatch is reported as badValue, matching
        // validateVarBind; otherwise it is reported as wrongType.
        if (e instanceof ClassCastException) {
            if (protocolVersion == 0 && commands != null) {
                errorStatus = 3; // badValue
            } else {
                errorStatus = 7; // wrongType
            }
            Log.error(e);
            if (commands != null) {
                return errorStatus;
            }
        }
        if (e instanceof SnmpErrorException) {
            int r = ((SnmpErrorException) e).getErrorStatus();
            // Only a positive status from the exception overrides genErr; zero or a negative value
            // keeps 5.
            if (r > 0) {
                errorStatus = r;
            }
        }
        return errorStatus;
    }

    /**
     * Check whether a SnmpVarBind value matches the expected SyntaxType of
     * the given MibNode.
     *
     * @param node The MibNode.
     * @param vb   The varbind to check.
     * @return true if the value matches the syntax type of the MibNode,
     *         otherwise false.
     */
    static boolean isValueCompatible(MibNode node, SnmpVarBind vb) {
        MibTableNode tableNode;
        // A table leaf takes its syntax type from its parent table node; any other node must
        // itself be a MibTableNode or the cast throws ClassCastException.
        if (node.isTableLeafNode()) {
            tableNode = (MibTableNode) (node.getParent());
        } else {
            tableNode = (MibTableNode) node;
        }

        // check type compatibility (value types are ASN.1 tags)
        byte realSyntaxType = tableNode.getRealSyntaxType();
        int type = vb.getValue().getType();

        // Each syntax group accepts a fixed set of value tags. For example, syntax type 2 accepts
        // tag 2 but rejects tag 4.
        if (realSyntaxType == 0) {
            return type == 6;
        }
        if (realSyntaxType == 1 || realSyntaxType == 8 || realSyntaxType == 9) {
            return type == 64 || type == 68 || type == 4;
        }
        if (realSyntaxType == 2 || realSyntaxType == 3 || realSyntaxType == 4 || realSyntaxType == 6
                || realSyntaxType == 5 || realSyntaxType == 7) {
            return type == 2 || type == 70 || type == 65 || type == 66 || type == 67;
        }
        // Syntax types outside the listed groups accept any value type.
        return true;
    }

    /**
     * Validate a SnmpVarBind that writes to a MibNode.
     *
     * @param idx                  The index of the SnmpVarBind in the PDU.
     * @param mnode                The MibNode that maps to the SnmpVariableBinding.
     * @param vb                   The varbind to validate.
     * @param outputPE             The output of the pduError.
     * @param pendingVsbHashTable  The HashTable that contain the pending SnmpVarBind.
     * @param pendingVsbMibNode    The arrayList that contain the pending MibNode.
     * @param check_row_ready_flag Selects the error status codes reported; 0 uses a different set than other values.
     * @return 2 if the varbind is rejected (the error is written to outputPE). Otherwise return 0.
     */
    static int validateVarBind(int idx, MibNode mnode, SnmpVarBind vb, PduError outputPE, Hashtable pendingVsbHashTable, ArrayList pendingVsbMibNode, int check_row_ready_flag) {
        Command[] commands = SnmpVarBind.getCommands();
        SnmpOID vb_oid = vb.getName();
        if (!isValueCompatible(mnode, vb)) {
            outputPE.errorIndex = idx + 1;
            // With flag 0 and commands present, the result is badValue; in every other case it
            // falls through to wrongType.
            if (check_row_ready_flag == 0) {
                outputPE.errorStatus = 3; // badValue
                if (commands != null) {
                    return 2;
                }
            }
            outputPE.errorStatus = 7; // wrongType
            return 2;
        }

        // check attribute ACCESS compatible
        int attribute = 0;
        // For a column, access comes from the parent table node unless no commands are available,
        // in which case the leaf's own access is used.
        if (mnode.isTableLeafNode()) { // check Column Access
            MibTableNode tableNode = (MibTableNode) (mnode.getParent());
            attribute = tableNode.getAccess();
            if (commands == null) {
                attribute = mnode.getAccess();
            }
        } else {                       // check Scalar Access
            attribute = mnode.getAccess();
        }
        // Access values below 3 count as not writable, and errorIndex is 1-based, so the first
        // varbind reports 1.
        if (attribute < 3) { // not writable
            outputPE.errorIndex = idx + 1;
            if (check_row_ready_flag == 0) {
                outputPE.errorStatus = 2; // noSuchName
                if (commands != null) {
                    return 2;
                }
            }
            outputPE.errorStatus = 17; // notWritable
            return 2;
        }

        // check Column rowStatus
        if (mnode.isTableLeafNode()) {
            // The table node that owns the RowStatus OID sits three levels above the column leaf.
            MibTableNode tableNode = (MibTableNode) (mnode.getParent().getParent().getParent());       // get tableNode
            SnmpOID firstLevelRowId = tableNode.getRowStatusOID();
            boolean is_op_rowStatus = vb_oid.startsWith(firstLevelRowId);
            if (tableNode.isEntryStatus()) {
                Log.debug("Window:" + SnmpConfig.getDefaultConfig().getUnderCreationTimeWindow());
                // Once the creation window has elapsed, every sibling under the row's parent,
                // including this node, is queued as pending before the write is rejected.
                if (mnode.isReadyExpired(SnmpConfig.getDefaultConfig().getUnderCreationTimeWindow())) { // creation time window elapsed: collect all children of the parent
                    MibEntry table_node_temp = mnode.getParent().getFirstChild();
                    while (table_node_temp != null) {
                        pendingVsbMibNode.add(table_node_temp);
                        table_node_temp = table_node_temp.getNextSibling();
                        // Without commands, only the first child is queued.
                        if (commands == null) {
                            break;
                        }
                    }
                    outputPE.errorIndex = idx + 1;
                    if (check_row_ready_flag == 0 && commands != null) {
                        outputPE.errorStatus = 5; // genErr
                        return 2;
                    }
                    outputPE.errorStatus = 10; // wrongValue
                    return 2;
                }
            }
            if (is_op_rowStatus) // check RowStatus operation
            {
                SnmpDataType vb_value = vb.getValue();
                if (vb_value.getType() == 2) { // INTEGER value
                    int rowState = ((SnmpInteger) vb_value).getValue();
                    boolean entryStatus = tableNode.isEntryStatus();
                    // RowStatus accepts 1 to 6 and EntryStatus accepts 1 to 4; out-of-range values
                    // are rejected before any state-specific rule is checked.
                    if (!entryStatus && (rowState < 1 || rowState > 6)) { // RowStatus out of [1,6]
                        outputPE.errorStatus = 10; // wrongValue
                        outputPE.errorIndex = idx + 1;
                        return 2;
                    }
                    if (entryStatus && (rowState < 1 || rowState > 4)) { // EntryStatus out of [1,4]
                        outputPE.errorStatus = 3; // badValue
                        outputPE.errorIndex = idx + 1;
                        return 2;
                    }
                    // EntryStatus 2, or RowStatus 4 or 5, is rejected on this path;
                    // validateTableVarBind accepts only these values for a row it creates.
                    if (
                            (entryStatus && rowState == 2) ||
                                    (!entryStatus && (rowState == 4 || rowState == 5))
                    )
                    {
                        outputPE.errorIndex = idx + 1;
                        if (check_row_ready_flag == 0) {
                            outputPE.errorStatus = 5; // genErr
                            if (commands != null) {
                                return 2;
                            }
                        }
                        outputPE.errorStatus = 12; // inconsistentValue
                        return 2;
                    }
                    if (!entryStatus && rowState == 3) {
                        outputPE.errorIndex = idx + 1;
                        if (check_row_ready_flag == 0) {
                            outputPE.errorStatus = 5; // genErr
                            if (commands != null) {
                                return 2;
                            }
                        }
                        outputPE.errorStatus = 10; // wrongValue
                        return 2;
                    }
                    // State 1 marks the addressed row ready in every column of the table.
                    if (rowState == 1)
                    {
                        markRowReady(tableNode, vb_oid);
                    }
                    if (
                            (!entryStatus && rowState == 6) ||
                                    (entryStatus && rowState == 4)
                            )
                    {
                        // A root node is never queued as pending.
                        if (!isRootNode(mnode))
                        {
                            pendingVsbMibNode.add(mnode);
                        }
                    }
                }
            }
        }


        //===== End of validation===========================================================
        SnmpVarBind lp = (SnmpVarBind) pendingVsbHashTable.get(mnode);
        {
            if (lp == null) {                 // if no pending SnmpVarBind
                pendingVsbHashTable.put(mnode, vb);
            }
        }
        return 0;
    }

    /**
     * Validate a varbind addressed to a table row.
     *
     * @param tableNode            The MibTableNode used to look up the table of the varbind.
     * @param idx                  The index of SnmpVarBind within a PDU.
     * @param pendingTableNode     The arrayList that contain the pending TableNode.
     * @param vb                   The varbind to validate.
     * @param outputPE             The output of the pduError.
     * @param vsbList              The list the accepted varbind is added to.
     * @param pendingVsbHashTable  The HashTable that contain the pending SnmpVarBind.
     * @param check_row_ready_flag Selects the error status codes reported; 0 uses a different set than other values.
     * @return 2 if the varbind is rejected (the error is written to outputPE), otherwise 0.
     */
    static int validateTableVarBind(MibTableNode tableNode, int idx, ArrayList pendingTableNode, SnmpVarBind vb, PduError outputPE, ArrayList vsbList, Hashtable pendingVsbHashTable, int check_row_ready_flag) {
        Command[] commands = SnmpVarBind.getCommands();
        MibTableNode node = null;
        SnmpOID op_col_oid = vb.getName();
        int table_pos = 0;
        boolean row_is_inited = false;
        // Without commands, the loop checks only the first pending table and never adds the
        // varbind to vsbList.
        for (; table_pos < pendingTableNode.size(); table_pos++) {
            node = (MibTableNode) pendingTableNode.get(table_pos);
            // if op_col_oid contains table OID
            boolean in_table = op_col_oid.startsWith((SnmpOID) node.getName());
            if (commands == null) {
                row_is_inited = in_table;
                break;
            }
            // A varbind for a table already pending is added to vsbList and skips creation.
            if (in_table) {
                row_is_inited = true;
                vsbList.add(vb);
                break;
            }
        }
        if (!row_is_inited) {
            node = tableNode.findTableNode(op_col_oid); // get table node from OID
            if (node == null) { // missing node
                outputPE.errorIndex = idx + 1;
                if (check_row_ready_flag == 0) {
                    outputPE.errorStatus = 2; // noSuchName
                    if (commands != null) {
                        return 2;
                    }
                }
                outputPE.errorStatus = 11; // noCreation
                return 2;
            }

            if (node.getRowStatusOID() == null) { // missing RowStatus column
                outputPE.errorIndex = idx + 1;
                if (check_row_ready_flag == 0) {
                    outputPE.errorStatus = 5; // genErr
                    if (commands != null) {
                        return 2;
                    }
                }
                outputPE.errorStatus = 11; // noCreation
                return 2;
            }
            boolean contains_table_pending = false;
            SnmpTableHandler snmpTable = node.getSnmpTable();
            // Tables that process requests directly are not added to pendingTableNode, but the
            // varbind is still recorded.
            if (snmpTable != null && snmpTable.isProcessSnmpRequestDirectly()) {
                contains_table_pending = true;
            }
            if (contains_table_pending == false) { // if table not pending
                pendingTableNode.add(node);
            }

            vsbList.add(vb);
            // The key here is a String built from the object name and the OID, so it never
            // collides with the MibNode keys used by validateVarBind.
            pendingVsbHashTable.put(node.getObjectName() + "#" + vb.getName(), vb);
        }

        // check the access of the addressed column
        MibTableNode column = (MibTableNode) ((MibTableNode) node.getFirstChild()).getFirstChild();
        boolean is_writable = node.isEntryStatus();

        SnmpOID rowid;
        // The loop always leaves rowid set: the RowStatus OID when a column matches or none do, or
        // the varbind OID itself when no commands are available.
        while (true) {
            if (column == null) {
                rowid = node.getRowStatusOID();
                break;
            }
            SnmpOID columnId = (SnmpOID) column.getName();
            if (commands == null) {
                rowid = op_col_oid;
                break;
            }
            if (op_col_oid.startsWith(columnId)) {
                int attr = column.getAccess();
                // A non-EntryStatus table requires column access 4 and an EntryStatus table
                // requires 3; any other access rejects row creation through this column.
                if ((!is_writable && attr != 4) ||
                        (is_writable && attr != 3))
                {
                    outputPE.errorIndex = idx + 1;
                    if (check_row_ready_flag == 0)
                    {
                        outputPE.errorStatus = 5; // genErr
                    } else {
                        outputPE.errorStatus = 11; // noCreation
                    }
                    return 2;
                }
                rowid = node.getRowStatusOID();
                break;
            }
            column = (MibTableNode) column.getNextSibling();
        }
        // Only a varbind that writes the RowStatus column continues to the state check; writes to
        // other columns are accepted here.
        if (!op_col_oid.startsWith(rowid))
        {
            return 0;
        }
        SnmpDataType vb_value = vb.getValue();
        // A non-INTEGER RowStatus value is not checked here.
        if (vb_value.getType() != 2) // not an INTEGER value
        {
            return 0;
        }
        int rowState = ((SnmpInteger) vb_value).getValue();
        is_writable = node.isEntryStatus();
        // Creating a row needs EntryStatus 2, or RowStatus 4 or 5; for example, RowStatus 1 on a
        // new row yields noSuchName.
        if (
                (is_writable && rowState != 2) ||
                        (!is_writable && rowState != 4 && rowState != 5)
                )
        {
            outputPE.errorStatus = 2; // noSuchName
            outputPE.errorIndex = idx + 1;
            return 2;

        }
        return 0;
    }

    /**
     * Marks the row addressed by the given OID as ready in every column of the table.
     *
     * @param tableNode The MibTableNode of the table that set as ready.
     * @param modified  The SnmpOID of the MibNode that create this row.
     */
    static void markRowReady(MibTableNode tableNode, SnmpOID modified) {
        Command[] commands = SnmpVarBind.getCommands();
        MibTableNode node = (MibTableNode) tableNode.getFirstChild().getFirstChild();
        int index = -1;
        int result;
        // The first pass finds the row's position under the matching column; that position is then
        // applied to every column.
        while (true) {
            if (node == null) {
                result = index;
                break;
            }
            SnmpOID rowId = (SnmpOID) node.getName();
            boolean matches = modified.startsWith(rowId);
            // Without commands, the search stops at the first column and yields 1 or 0.
            if (commands == null) {
                result = matches ? 1 : 0;
                break;
            }
            if (matches)
            {
                // The position is reset for each matching column, so the last matching column
                // determines the index.
                index = -1;
                MibNode row = (MibNode) node.getFirstChild();
                while (row != null)
                {
                    index++;
                    if (modified.startsWith((SnmpOID) row.getName())) {
                        break;
                    }
                    row = (MibNode) row.getNextSibling();
                }
            }
            node = (MibTableNode) node.getNextSibling();
        }
        if (result >= 0)
        {
            node = (MibTableNode) tableNode.getFirstChild().getFirstChild();
            while (node != null) {
                // The bound check skips columns with fewer rows than the found position.
                if (index < node.getChildNodeCount()) {
                    MibNode row = (MibNode) node.getChildNode(index);
                    if (row != null)
                    {
                        row.setReady(true);
                    }
                }
                node = (MibTableNode) node.getNextSibling();

                // Without commands, only the first column is updated.
                if (commands == null) {
                    break;
                }
            }
        }
    }
}
