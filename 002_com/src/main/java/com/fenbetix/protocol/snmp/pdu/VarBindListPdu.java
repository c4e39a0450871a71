/*
 * Holds an ordered list of typed variable bindings as a PDU body and encodes them after the
 * header. Adding or removing bindings changes the inherited payload length by the encoded size of
 * just the affected bindings, which is always a multiple of four. setVarBindList adds the size of
 * the list it is given.
 */
package com.fenbetix.protocol.snmp.pdu;

import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Vector;

public class VarBindListPdu extends AgentXPdu {
    /**
     * The stored list is returned and replaced by reference, so edits made through getVarBindList
     * skip the payload bookkeeping.
     */
    protected Vector _varbinds = null;


    public VarBindListPdu() {
        this.setPayloadLength(0L);
        this._varbinds = new Vector();
    }

    /**
     * The array's element type selects the TypedVarBind[] overload, so no conversion happens.
     */
    public void addVarBind(TypedVarBind vb) {
        this.addVarBinds(new TypedVarBind[]{vb});
    }

    /**
     * Wraps each binding in a TypedVarBind and passes the new array on.
     */
    public void addVarBinds(SnmpVarBind[] binds) {
        int[] guard = getGuardArray();
        TypedVarBind[] converted = new TypedVarBind[binds.length];

        for(int i = 0; i < converted.length; ++i) {
            converted[i] = new TypedVarBind(binds[i]);
            if(guard == null) {
                return;
            }
        }

        this.addVarBinds(converted);
    }

    /**
     * Appends in order, then encodes only the new bindings to add their exact size; an empty array
     * changes nothing.
     */
    public void addVarBinds(TypedVarBind[] varBinds) {
        Vector added = new Vector();
        int[] guard = getGuardArray();

        for(int i = 0; i < varBinds.length; ++i) {
            this._varbinds.add(varBinds[i]);
            added.add(varBinds[i]);
            if(guard == null) {
                return;
            }
        }

        if(this._toUpdatePayloadLength) {
            this.setPayloadLength(this.getPayloadLength() + (long)this.encodeVarBinds(added).length);
        }
    }

    /**
     * Vector.remove throws ArrayIndexOutOfBoundsException for an index outside the list; otherwise
     * the removed binding's encoded size is subtracted.
     */
    public TypedVarBind remove(int index) {
        TypedVarBind vb = (TypedVarBind)this._varbinds.remove(index);
        if(this._toUpdatePayloadLength) {
            Vector removed = new Vector();
            removed.add(vb);
            this.setPayloadLength(this.getPayloadLength() - (long)this.encodeVarBinds(removed).length);
        }
        return vb;
    }

    /**
     * An empty list gives a zero-length body.
     */
    protected byte[] encodeBody() {
        byte[] body = new byte[0];
        if(!this._varbinds.isEmpty()) {
            body = this.encodeVarBinds(this._varbinds);
        }

        return body;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = this.concat(this.encodeHeader(), this.encodeBody());
        return bytes;
    }

    public Vector getVarBindList() {
        return this._varbinds;
    }

    /**
     * Adds the encoded size of the given list to the current payload length, then keeps that
     * Vector itself.
     */
    public void setVarBindList(Vector varBinds) {
        if(this._toUpdatePayloadLength) {
            this.setPayloadLength(this.getPayloadLength() + (long)this.encodeVarBinds(varBinds).length);
        }

        this._varbinds = varBinds;
    }
}
