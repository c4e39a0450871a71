/*
 * Command-line SNMP walk: main parses the arguments into the inherited fields, opens a session,
 * walks from the first OID given and prints each result PDU through handleMsg.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.CommandLineOptions;

import java.io.IOException;

public class SnmpWalkCommand extends AbstractSnmpTool implements MessageListener {
    public static void main(String[] argv) {
        SnmpWalkCommand cmd = new SnmpWalkCommand();
        cmd.parseArgs(argv,"snmpwalk");
        cmd.runWalk();
    }

    private void runWalk() {
        try {
            // The same community string fills both community arguments; SNMPv3 parameters are
            // added only when v3 was requested.
            SnmpSession session = new SnmpSession(_host,_port, _community, _community, _version);
            if( _isSnmpV3) {                
                session.setV3Params(_user, _authProtocol, _authPassword, _privProtocol, _privPassword, _context, null);
            }
            // This object is the walk's listener; a TimeoutException ends the run with no output,
            // while an IOException prints a stack trace.
            session.snmpWalk(_oids[0],this);
            session.close();
        }
        catch (TimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
   
    @Override
    public void handleMsg(Object source, Message msgObj) {
        SnmpPdu pdu = (SnmpPdu)msgObj;
        // PDUs with a non-zero error status or a failed v3 authentication are dropped unprinted; a
        // PDU with no more data closes the session instead of printing.
        if( pdu.getErrorStatus() != 0 ){
            return;
        }
                
        if( pdu.isSnmpV3AuthenticationFailed() ){
            return;
        }
        
        if( !pdu.hasMore() ){
            ((SnmpSession)source).close();
            return;
        }
                        
        printPdu(pdu);
    }
    
    @Override
    protected void printUsage(String prog){
        System.out.println(prog+" localhost -v 3 -u newUser -A abc12345 -X abc12345 .1.3");
    }
    
    @Override
    protected CommandLineOptions createOptions(String[] argv){
        return new CommandLineOptions(argv,"?ho","utvaAXxcpmnr");
    }
}
