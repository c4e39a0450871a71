package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil2;

/**
 * A MIB subtree of a view in the View-based Access Control Model (VACM),
 * together with its bit-mask and whether it is included in or excluded from
 * the view.
 */
class SubTreeFilter implements java.io.Serializable {

    String _maskStr;

    SnmpOID _subTreeOID;

    boolean[] _mask;

    boolean _isIncluded;

    final VacmView owner;

    /**
     * Creates the SubTreeFilter object.
     * 
     * @param included <tt>true</tt> if the object identifiers in the subtree
     *            are accessible, <tt>false</tt> if they are not.
     * @param subTree The subtree OID.
     * @param mask The bit-mask string; dots in it are removed before it is
     *            parsed.
     */
    public SubTreeFilter(VacmView owner0, boolean included, String subTree, String mask) {
        this.owner = owner0;
        _isIncluded = included;
        _subTreeOID = new SnmpOID(subTree);
        mask = StringUtil2.remove(mask, '.');
        _maskStr = mask;
        // The mask length follows the subtree OID length, so the subtree must be set before the
        // mask is parsed.
        _mask = VacmView.parseBitMask(mask, _subTreeOID.getLength());
    }

    /**
     * Returns a boolean value that indicates whether the OIDs within the subtree
     * is accessible.
     * 
     * @return <tt>true</tt> if the oids are accessible.
     */
    public boolean isIncluded() {
        return _isIncluded;
    }

    /**
     * Sets the "accessibility" flag of the subtree.
     * 
     * @param isIncluded <tt>true</tt> if the oids are accessible.
     */
    public void setIncluded(boolean isIncluded) {
        _isIncluded = isIncluded;
    }

    /**
     * Returns the object identifiers in the subtree.
     * 
     * @return The object identifiers in the subtree.
     */
    public SnmpOID getSubTreeOID() {
        return _subTreeOID;
    }

    /**
     * Sets the object identifiers in the subtree.
     * 
     * @param subTreeOID The OIDs of the subtree.
     */
    public void setSubTreeOID(String subTreeOID) {
        // The mask is re-parsed here, so its length follows the new subtree.
        _subTreeOID = new SnmpOID(subTreeOID);
        _mask = VacmView.parseBitMask(_maskStr, _subTreeOID.getLength());
    }

    /**
     * The bit-mask.
     * 
     * @return The bit-mask.
     */
    public boolean[] getMask() {
        return _mask;
    }

    /**
     * Sets the bit-mask.
     * <p/>
     * 
     * @param maskStr0 The bit-mask string; dots in it are removed. A
     *            <tt>null</tt> or empty string leaves the parsed mask unchanged.
     */
    public void setMask(String maskStr0) {
        maskStr0 = StringUtil2.remove(maskStr0, '.');
        if (maskStr0 != null && maskStr0.length() > 0) {
            _mask = VacmView.parseBitMask(maskStr0, _subTreeOID.getLength());
        }
        // The raw string is stored even when empty or null, so it can differ from the mask
        // actually in force.
        _maskStr = maskStr0;
    }

    /**
     * Checks an OID against this filter; with a mask bit cleared, any value at that position
     * matches, so ".1.3.x.1" with mask 1101 covers ".1.3.9.1".
     */
    public boolean isOIDAllowed(SnmpOID oid) {
        boolean contained = true;
        int len = _subTreeOID.getLength();
        // An OID shorter than the subtree can never lie inside it, whatever the mask.
        if (oid.getLength() < len) {
            contained = false;
        } else {
            // only sub-identifiers whose mask bit is set must match
            for (int i = 0; i < len; i++) {
                if (_mask[i] && _subTreeOID.get(i) != oid.get(i)) {
                    contained = false;
                }
            }
        }
        // an excluded subtree inverts the result
        if(!_isIncluded)
            contained=!contained;
        return contained;
    }
}
