package com.fenbetix.protocol.snmp;

/**
 * This is the base class for all PDU objects that contains a collection of
 * VarBind objects.
 */

public abstract class VarBindContainer implements java.io.Serializable {

    /**
     * Constructor
     */
    VarBindContainer() {
        _varbinds = new VarBindList();
    }

    /**
     * Copy Constructor
     * 
     * @param toCopy VarBindContainer to be copied with a deep copy.
     */
    VarBindContainer(VarBindContainer toCopy) {
        // Each SnmpVarBind is copied, so edits to the copy do not reach the source container.
        int cNt = toCopy._varbinds.size();
        _varbinds = new VarBindList(cNt);

        for (int i = 0; i < cNt; i++) {
            SnmpVarBind item = toCopy._varbinds.get(i);
            _varbinds.add(new SnmpVarBind(item));
        }
    }

    /**
     * The list of VarBind objects.
     */
    VarBindList _varbinds;

    /**
     * Returns the number of VarBind objects in the PDU packet.
     * 
     * @return The number os SnmpVarBind objects in the PDU packet.
     */
    public int getVarBindCount() {
        return _varbinds.size();
    }

    /**
     * Return the last SnmpVarBind object of the data array, or
     * <code>null</code> if the data array is empty.
     * 
     * @return the last SnmpVarBind object in the data array.
     */
    public SnmpVarBind getLastVarBind() {
        SnmpVarBind vb = null;
        try {

            // An empty list gives null instead of an exception.
            if (_varbinds.size() != 0) {
                vb = _varbinds.get(_varbinds.size() - 1);
            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
        return vb;
    }

    /**
     * Return the first SnmpVarBind object of the data array, or
     * <code>null</code> if the data array is empty
     * 
     * @return The first SnmpVarBind object in the data array, or
     *         <code>null</code> if the data array is empty.
     */
    public SnmpVarBind getFirstVarBind() {
        SnmpVarBind vb = null;
        try {
            if (_varbinds.size() != 0) {
                vb = _varbinds.get(0);

            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
        return vb;
    }

    /**
     * Removes all VarBind objects in the PDU packet.
     */
    public void removeAllVarBinds() {
        _varbinds.clear();
    }

    /**
     * Removes all VarBind objects that starts at the given index onward to The
     * end.
     * 
     * @param from The first index in the range to be removed.
     */
    public void removeAllVarBinds(int from) {
        // Only an index inside the current list is accepted; from equal to the size throws, even
        // though nothing would be removed.
        checkIndex(from);
        _varbinds.clear(from);
    }

    /**
     * Removes a VarBind object at the given index.
     * 
     * @param index The index of the VarBind to be removed.
     * @return The VarBind object that has been removed.
     */
    public SnmpVarBind removeVarBind(int index) {
        checkIndex(index);
        return _varbinds.remove(index);
    } 

    /**
     * Returns a VarBind object at the given index.
     * 
     * @param index The index of the VarBind object.
     * @return The SnmpVarBind object.
     */
    public SnmpVarBind getVarBind(int index) {
        checkIndex(index);
        return _varbinds.get(index);
    } 
    
    /**
     * Rejects negative indexes and indexes at or past the size with an IndexOutOfBoundsException
     * naming both values.
     */
    private void checkIndex(int index){
    	try {
    		if(index >= _varbinds.size() || index<0){
    			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + _varbinds.size());
    		}
    	} catch (IndexOutOfBoundsException e) {
    		throw wrapIndexException(e);
        }
    }

    /**
     * Returns all VarBind objects in this packet.
     */
    public SnmpVarBind[] getVarBinds() {
        return _varbinds.toArray();
    }

    /**
     * add a VarBind object.
     * 
     * @param var SnmpVarBind object to add.
     */
    public void addVarBind(SnmpVarBind var) {
        try {
            // A null VarBind is ignored here, but the array and list adders pass null elements
            // through.
            if (var != null) {
                _varbinds.add(var);

            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
    }

    /**
     * Add new VarBind objects to the PDU packet.
     * 
     * @param varbinds the array of VarBind objects to be added.
     */
    public void addVarBinds(SnmpVarBind[] varbinds) {
        try {
            if (varbinds != null) {
                for (int i = 0; i < varbinds.length; i++) {
                    _varbinds.add(varbinds[i]);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
    }

    /**
     * Add new VarBind objects to the PDU packet.
     * 
     * @param varbinds the VarBindList objects to be added.
     */
    public void addVarBinds(VarBindList varbinds) {
        try {
            if (varbinds != null) {
                for (int i = 0; i < varbinds.size(); i++) {

                    _varbinds.add(varbinds.get(i));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
    }

    /**
     * replace VarBinds with new VarBind objects.
     * 
     * @param varbinds the array of VarBind objects to be replaced with.
     */
    public void setVarBinds(SnmpVarBind[] varbinds) {
        // The old list is cleared first, so a null array leaves the container empty.
        _varbinds.clear();
        try {
            if (varbinds != null) {

                for (int i = 0; i < varbinds.length; i++) {
                    _varbinds.add(varbinds[i]);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
    }

    /**
     * replace VarBinds with new VarBind objects.
     * 
     * @param varbinds the VarBindList to be replaced with.
     */
    public void setVarBinds(VarBindList varbinds) {
        try {
            if (varbinds == null)
                _varbinds.clear();
            else
            {
                // Goes through the array overload, which clears the list before adding.
                setVarBinds(varbinds.toArray());
            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapIndexException(e);
        }
    }

    /**
     * Returns the given exception unchanged.
     */
    private static IndexOutOfBoundsException wrapIndexException(IndexOutOfBoundsException e) {
        return e;
    }

}
