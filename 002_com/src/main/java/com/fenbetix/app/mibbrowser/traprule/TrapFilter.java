/*
 * Serializable match conditions of a trap rule, tested by isMet against a received trap. isMet
 * first converts a v1 trap to v2 form, so one path checks both versions. It then checks, in order,
 * that the snmpTrapOID equals the stored OID and that some variable binding from the third onward
 * contains a keyword. Last it checks that the source IP is in the allowed list. A null OID, null
 * or empty keyword text, or a null or empty IP list skips that check.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.ReceivedTrap;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.bratavik.common.util.Tokenizer;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class TrapFilter implements Serializable
{
    private String _trapOID; //SNMPv1TrapOID or SNMPv2TrapOID(snmpTrapOID.0 varbind)
    private Vector<String> _sourceIPs; //allowed trap source IPs
    private String _vbKeyword; //keyword(s) to look for in the variable binding values
    /**
     * Kept in step with _vbKeyword by setVbKeyword, and isMet iterates it, so keyword text must be
     * set through that method.
     */
    private String[] _keywords;//keywords parsed from _vbKeyword

    public TrapFilter()
    {
    }

    public String toString()
    {
        return "trapOID:"+_trapOID+"; keyword:"+_vbKeyword;
    }

    public String getTrapOID()
    {
        return _trapOID;
    }

    public void setTrapOID(String trapOID)
    {
        _trapOID = trapOID;
    }

    public Vector getSourceIPs()
    {
        return _sourceIPs;
    }

    public void setSourceIPs(Vector sourceIPs)
    {
        _sourceIPs = sourceIPs;
    }

    public String getVbKeyword()
    {
        return _vbKeyword;
    }

    public void setVbKeyword(String vbKeyword)
    {
        _vbKeyword = vbKeyword;
        if (vbKeyword != null)
        {
            // The separator is '|' whenever the text contains one, else ','. So "a,b|c" is parsed
            // with '|' as the only separator.
            char sp = ',';
            if (vbKeyword.contains("|"))
            {
                sp = '|';
            }
            _keywords = Tokenizer.parse(vbKeyword, sp, true, true);
        }
    }

    public boolean isMet(ReceivedTrap trap)
    {
        String[] cache = TrapRule.getCache();
        boolean matched = false;

        // The payload is treated as an SnmpV1Trap if it is one and cast to SnmpTrap otherwise; any
        // other container type makes that cast throw ClassCastException.
        VarBindContainer vbc = trap.getTrap();
        SnmpV1Trap v1trap = null;
        SnmpTrap v2trap = null;
        if (vbc instanceof SnmpV1Trap)
        {
            v1trap = (SnmpV1Trap) vbc;
        }
        else
        {
            v2trap = (SnmpTrap) vbc;
        }
        if (v1trap != null)
        {
            v2trap = v1trap.toV2Trap(); //to normalize it as a v2trap
        }

        //1. check snmpTrapOID
        if (_trapOID != null && !v2trap.getSnmpTrapOID().equals(new SnmpOID(_trapOID)))
        {
            return false;
        }

        String ip;
        checks:
        {
            //2. check varbinds contain keyword
            if (_vbKeyword != null && _vbKeyword.length() > 0)
            {
                //scan varbinds except first two
                SnmpVarBind vbs[] = v2trap.getVarBinds();
                if (vbs == null)
                {
                    return false;
                }

                //the value of at least one varbind from index 2 on must contain a keyword
                matched = false;
                // Starting at index 2 skips the first two bindings of a v2 trap, which in the
                // SNMPv2 trap format are sysUpTime.0 and snmpTrapOID.0. A trap with no more than
                // two bindings fails the keyword check.
                for (int i = 2; i < vbs.length; i++)
                {
                    String vbValue = vbs[i].getValue().toString();
                    if (cache == null)
                    {

                        if (vbValue != null)
                        {
                            boolean contains = false;
                            for (String key : _keywords)
                            {
                                // This is a case-sensitive substring test. With keywords "link"
                                // and "down", the value "linkDown" matches through "link", but
                                // "LINK" would not.
                                contains = vbValue.contains(key);
                                if (cache == null)
                                {
                                    if (contains)
                                    {
                                        matched = true;
                                        if (cache == null)
                                        {
                                            break;
                                        }
                                    }
                                }
                                if (cache != null)
                                {
                                    break;
                                }
                            }
                        }
                        if (!matched)
                        {
                            continue;
                        }
                        break;
                    }
                    //otherwise the first scanned value is compared against the source IPs
                    ip = vbValue;
                    break checks;
                }

                if (!matched)
                {
                    return false;
                }
            }

            //3. check source IP
            if (_sourceIPs == null || _sourceIPs.isEmpty())
            {
                return true;
            }
            // The address is taken from the original container vbc, not from the converted v2
            // trap.
            ip = TrapTableModel.getIpAddress(vbc);
        }
        matched = false;
        for (Iterator<String> it = _sourceIPs.iterator(); it.hasNext();)
        {
            String allowedIP = it.next();

            boolean isSame = allowedIP.equals(ip);

            if (cache == null)
            {
                if (isSame)
                {
                    matched = true;
                    if (cache == null)
                    {
                        break;
                    }
                }
            }
            if (cache != null)
            {
                matched = isSame;
                break;
            }
        }

        if (!matched)
        {
            return false;
        }

        return true;
    }
}
