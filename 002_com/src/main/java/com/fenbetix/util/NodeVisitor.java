/*
 * Fixes up each node of a parsed MIB tree as a NodeHandler callback. For scalars and table
 * columns, it resolves the base syntax type, fills unset syntax fields from the named syntax the
 * parser knows, and marks IMPLIED index nodes. AUGMENTS and INDEX clauses are copied up to the
 * node's parent.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.util.Hashtable;

class NodeVisitor implements NodeHandler {
    /**
     * Holds the MibParseException that stopped the walk, since the RuntimeException thrown in its
     * place carries no cause.
     */
    MibParseException parseEx;
    final MibParser parser;

    NodeVisitor(MibParser mibParser) {
        this.parser = mibParser;
    }

    @Override // com.fenbetix.util.NodeHandler
    public void handleNode(MibEntry mibEntry) {
        Command[] commands = MibBrowserUtil.getCommands();
        MibNode mibNode = (MibNode) mibEntry;
        if (mibNode.isScalarNode() || mibNode.isTableColumnNode()) {
            if (MibParser._resolveSyntax) {
                try {
                    String syntaxType = mibNode.getSyntaxType();
                    if (syntaxType == null) {
                        // A missing SYNTAX only logs a warning and returns, so this node also
                        // skips the implied-index and AUGMENTS/INDEX steps.
                        Log.warn("SYNTAX property is required for MIB node: " + mibNode.getName());
                        return;
                    }
                    mibNode._realSyntaxType = this.parser.resolveBaseType(syntaxType.toUpperCase(), syntaxType, mibNode.getName().toString());
                    SyntaxDescriptor syntaxFromMap = this.parser.getSyntaxFromMap(syntaxType);
                    if (syntaxFromMap != null) {
                        SyntaxDescriptor syntax = mibNode.getSyntax();
                        if (syntax != null) {
                            // Only fields that are still null get filled, so values written on the
                            // node take precedence over those of the named syntax.
                            if (syntax._size == null) {
                                syntax._size = syntaxFromMap._size;
                            }
                            if (syntax._syntaxString == null) {
                                syntax._syntaxString = syntaxFromMap._syntaxString;
                            }
                            if (syntax._displayHint == null) {
                                syntax._displayHint = syntaxFromMap._displayHint;
                            }
                            if (syntax._valuesMap == null && syntaxFromMap._valuesMap != null) {
                                // A new Hashtable is used, so entries later added to the node's
                                // map stay out of the named syntax's map.
                                syntax._valuesMap = new Hashtable(syntaxFromMap._valuesMap);
                            }
                        }
                    }
                } catch (MibParseException e) {
                    this.parseEx = e;
                    throw new RuntimeException("MibParseException occurs");
                }
            }
            if (this.parser._impliedNodeMap == null) {
                return;
            }
            // The implied-node map pairs a node name with the parent name it must sit under; a
            // match anywhere else leaves the flag unset.
            String impliedParent = (String) this.parser._impliedNodeMap.get(mibNode.getName());
            if (impliedParent != null && mibNode.getParent().getName().equals(impliedParent)) {
                mibNode.setImplied(true);
            }
            if (commands != null) {
                return;
            }
        }
        if (mibNode.getAugments() != null) {
            ((MibNode) mibNode.getParent()).setAugmentsTable(mibNode.getAugments());
            if (commands != null) {
                return;
            }
        }
        if (mibNode.getIndice() != null) {
            ((MibNode) mibNode.getParent()).setTableIndice(mibNode.getIndice());
        }
    }
}
