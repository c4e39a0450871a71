/*
 * Parses the string settings of a clear condition into lists. setCondition splits a
 * comma-separated condition into varbind indexes, literal values and a source-IP flag, and setIps
 * splits a comma-separated IP list into trimmed strings. The oid and the clear oid are stored as
 * given. The getters hand back the internal lists themselves, so a later setter call changes what
 * earlier callers see.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This is a helper class for storing the data conditions
 * used to clear an alarm for a specified trap.
 */
public class ClearCondition implements Serializable {

    /**
     * Holds a mix of Integer varbind indexes and String literal values, in the order the condition
     * listed them.
     */
    ArrayList _varbindIndice = new ArrayList();
    boolean _isCheckingSourceIp;
    /**
     * Stays null until setIps is first called, so getIps can return null.
     */
    ArrayList _ips = null;

    String _oid ;

    public String getClearOid() {

    	return _clearOid;
    }

    public void setClearOid(String oidString) {

    	_clearOid = oidString;
    }

    String _clearOid;

    public ArrayList getvarbindIndice()
    {
        return _varbindIndice;
    }

    public void setOid(String strings) {

        _oid = strings;
    }

    /**
     * @return var oid
     */
    public String getOid() {

    	return _oid;
    }

    /**
     * @param ip_plist comma separated ip list
     */
    public void setIps(String ip_plist) {
        
        String[] strings = PooledPerformer.getCachedStrings( );
        // A null list still creates the empty list but keeps any earlier entries, because the
        // clear comes after the null check.
        if(_ips == null) _ips = new ArrayList();

        if(ip_plist == null) {
            return;
        }
        _ips.clear();
        // StringTokenizer skips empty tokens between commas, and each kept token is trimmed.
        StringTokenizer st = new StringTokenizer(ip_plist, ",");
        while (st.hasMoreTokens()) {
            String ip = st.nextToken().trim();
            _ips.add(ip);
            if(strings == null) break;
        }
    }

    /**
     * @return  list of ip strings
     */
    public ArrayList getIps() {

        return _ips;
    }

    public boolean isCheckingSourceIp() {

        return _isCheckingSourceIp;
    }

    /**
     *
     * @param value comma separated list of $ip, $vb.&lt;index&gt; or literal values
     */
    public void setCondition( String value )
    {
        String[] strings = PooledPerformer.getCachedStrings( );
        // The index list is emptied before the null check while the IP flag is reset only after
        // it, so a null condition clears the indexes but keeps the old flag.
        _varbindIndice.clear();
        if(value == null) {
            return;
        }
        
        _isCheckingSourceIp = false;

        StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equalsIgnoreCase("$ip")) {
                _isCheckingSourceIp = true;
                if(strings != null) continue;
            }
            if (token.startsWith("$vb.")) {
                token = token.substring(4);
                // A $vb. suffix that StringUtil.isNumeric rejects is dropped, while $vb.3 adds
                // Integer 3. Tokens are not trimmed before these checks.
                if(!StringUtil.isNumeric(token)) continue;
                int varbindIndex = Integer.parseInt(token);
                _varbindIndice.add(new Integer(varbindIndex));
                if(strings != null) continue;
            }
            if(!token.startsWith("$vb.") && !token.equals("$ip")) {
                // Any other token, such as up, is kept as a literal String.
                _varbindIndice.add(token);
            }
            if(strings == null) break;
        }
    }
}
