/*
 * Carries one subagent notification made of a type code from 0 to 3, an optional socket and an
 * optional Vector of OIDs. The type code also serves as an index into TYPES for its text. toString
 * combines that text with the OID list and, when one is present, the socket.
 */
package com.fenbetix.protocol.snmp;

import com.bratavik.server.msp.Command;

import java.net.Socket;
import java.util.Vector;

/**
 * Subagent notification: open, register, unregister or close.
 */
public class SubAgentEvent implements com.fenbetix.protocol.Message
{
    public static final int OPEN_EVENT = 0;
    public static final int REGISTER_EVENT = 1;
    public static final int UNREGISTER_EVENT = 2;
    public static final int CLOSE_EVENT = 3;

    /**
     * Indexed by the type constants above, so the order must stay open, register, unregister,
     * close; a _type outside 0 to 3 makes getTypeString throw ArrayIndexOutOfBoundsException.
     */
    static final String[] TYPES = {
            "subagent open event",
            "subagent register event",
            "subagent unregister event",
            "subagent close event"
    };

    int _type;
    /**
     * Transient, so it is null in a deserialized copy, and toString then takes the branch without
     * the socket.
     */
    transient Socket _socket;
    Vector _oids;

    public Vector getOIDs(){return _oids;}

    /**
     * If the event related with socket, this method
     * returns socket, in other case it returns <tt>null</tt>.
     */
    public Socket getSocket(){return _socket;}

    @Override
    public int getType(){return _type;}

    public String getTypeString()
    {
        return TYPES[_type];
    }

    @Override
    public String toString()
	{
        if(_socket != null)
        {
            return getTypeString() + ". "
                    + describeOids() + "; "
                    + _socket;
        }
        else
        {
            return getTypeString() + ". "
                    + describeOids() + "; "
                    ;
        }
			
	}

    private String describeOids()
    {
        Command[] commands = SnmpVarBind.getCommands();
         
        // With no OID list the description is an empty string.
        if(_oids == null)
        {
            return "";
        }
        else
        {
            StringBuffer buffer = new StringBuffer();
            int length = _oids.size();
            
            // Stops one short of the last element so that the final OID, appended below, gets no
            // trailing separator.
            for(int i = 0; i < length - 1; i++) 
            {
                buffer.append(_oids.get(i).toString());
                buffer.append(", ");   
                     
                if(commands == null)
                {
                    return buffer.toString();
                }
				
            }
             
            // Guards the empty Vector, where size() - 1 would be -1.
            if(_oids.size() >= 1)
            {
                buffer.append(_oids.get(_oids.size() - 1).toString());
            }
                     
            return buffer.toString();
        }
		
    }
}
