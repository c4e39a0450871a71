/*
 * Splits one received AgentX packet into PDUs, then handles them in order on a single session
 * handler. run() copies the packet bytes and parses PDUs one after another, cutting each PDU's
 * header and payload off the front of the buffer. It then picks an action from each PDU's type and
 * builds a response carrying the same IDs. The actions change the handler's shared state
 * (_isOpened, byte order, timeout and _requestMap). Whether more than the first PDU is parsed and
 * answered depends on whether SnmpVarBind.getCommands() returns null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.transport.Packet;
import com.fenbetix.protocol.snmp.pdu.AgentXPdu;
import com.fenbetix.protocol.snmp.pdu.OpenPdu;
import com.fenbetix.protocol.snmp.pdu.ResponsePdu;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

class PacketProcessor
        implements Runnable {

    /**
     * This class represents a packet processor. It takes a packet and parse it
     * into different PDUs, then processes each PDU with its session handler.
     *
     * @param sockData the socket id from where the packet comes
     * @param data     the packet data
     */
    public PacketProcessor(SessionHandler handler, Object sockData, Packet data) {
        this.handler = handler;
        this._sockData = sockData;
        this._data = data;
    }

    public void run() {
        // Only whether this is null matters here: it is the condition of the parse loop and also
        // of the skip and stop steps in the processing loop.
        Command[] commands = SnmpVarBind.getCommands();
        // parse data
        byte[] data = _data.getData();
        int dataLen = _data.getLength();
        // Copies exactly getLength() bytes, so the parser sees only packet data; later steps
        // replace buf and leave the packet's own array alone.
        byte[] buf = new byte[dataLen];
        System.arraycopy(data, 0, buf, 0, dataLen);
        ArrayList<AgentXPdu> pduArray = new ArrayList<AgentXPdu>();
        try {
            do {
                AgentXPdu pdu = AgentXSnmpSession.parsePDU(buf);
                pduArray.add(pdu);
                Log.debug("Added new pdu, pktID:" + pdu.getPacketID());
                // payload plus the 20-byte header
                long pktLen = pdu.getPayloadLength() + 20L;
                // Example: a payload of 12 gives pktLen 32, and with dataLen 50 the remaining 18
                // bytes become the new buf for the next parse. Parsing stops when pktLen is at
                // least dataLen, or when a negative payload length brings it below 20.
                if (pktLen >= 20L && pktLen < dataLen) {
                    int pduLen = (int) pktLen;
                    Log.debug("dataLen:" + dataLen + ", pduLen=" + pduLen);
                    int len = dataLen - pduLen;
                    byte[] buffer = new byte[len];
                    System.arraycopy(buf, pduLen, buffer, 0, len);
                    buf = buffer;
                    dataLen = len;
                } else {
                    break;
                }
                Log.debug("piggybacked buf:");
                Log.hexDump(buf, 0, buf.length);
            } while (commands != null);
        } catch (ParseException e) {
            // A parse failure ends the splitting, but the PDUs already collected are still
            // processed below.
            Log.error(e);
        }

        // process each pdu
        for (int i = 0; i < pduArray.size(); i++) {
            AgentXPdu pdu = (AgentXPdu) pduArray.get(i);
            Log.debug("process pdu, pktID:" + pdu.getPacketID());
            // setup Response PDU
            ResponsePdu response = new ResponsePdu();
            try {
                long pktID = pdu.getPacketID();
                if (Log.getLevelInt() == 0) {
                    Log.debug("Received PDU pktID:" + pktID + ", transID:" + pdu.getTransactionID() + ", type:" + pdu.getType());
                }
                // The response carries the request's packet and transaction IDs so the peer can
                // match it to its request.
                response.setPacketID(pktID);
                response.setTransactionID(pdu.getTransactionID());
                int type = pdu.getType();
                // only an open PDU (type 1) is accepted before the session is open
                if (!this.handler._isOpened && type != 1) {
                    Log.debug("Session is not open yet");
                    // The PDU is not dispatched; the response is still written, with error code
                    // 257.
                    response.setError(257);
                } else {
                    if (type == 1) {
                        OpenPdu openPdu = (OpenPdu) pdu;
                        // The byte order and timeout are stored on the handler and stay in force
                        // for later PDUs on this session.
                        this.handler._isNetworkByteOrder = pdu.getNetworkByteOrder();
                        // The open timeout is multiplied by 1000, so 5 becomes 5000; a value of 0
                        // falls back to the server's _defaultTimeout.
                        this.handler._timeout = openPdu.getTimeout() * 1000;
                        if (this.handler._timeout == 0) {
                            this.handler._timeout = this.handler.server._defaultTimeout;
                        }
                        response.setSysUpTime(SnmpConfig.getSysUpTime());
                        this.handler._isOpened = true;
                    }
                    else if (type == 3) {
                        // Passing true registers and false unregisters; if handling fails, the
                        // error is 263 for registration and 264 for unregistration.
                        boolean result = this.handler.handleRegistration(pdu, true, this._sockData);
                        if (!result) {
                            response.setError(263);
                        }
                    }
                    else if (type == 4) {
                        Log.debug("Type is UNREGISTER PDU");
                        boolean result = this.handler.handleRegistration(pdu, false, this._sockData);
                        if (!result) {
                            response.setError(264);
                        }
                    }
                    else if (type == 2) {
                        // No error is set, and the response is still written after the close.
                        this.handler.handleClose();
                    }
                    else if (type == 12) {
                        this.handler.handlePing(pdu, this._sockData);
                    }
                    else if (type == 14) {
                        this.handler.handleGet(pdu, response);
                    }
                    else if (type == 15) {
                        this.handler.handleGetNext(pdu, response);
                    }
                    else if (type != 13 && type == 18) {
                        ResponsePdu responsePdu = (ResponsePdu) pdu;
                        if (!responsePdu.isSuccessful()) {
                            Log.debug("response error");
                        }
                        // hand the response to the request waiting for this packet ID
                        Object signal = null;
                        // Holding the map lock keeps the lookup and the replacement of the waiting
                        // signal by the received PDU together. The waiter then finds the PDU under
                        // the same packet ID.
                        synchronized (this.handler._requestMap) {
                            signal = this.handler._requestMap.get(pktID);
                            if (signal != null) {
                                this.handler._requestMap.put(pktID, pdu);
                                //awake request thread
                                synchronized (signal) {
                                    ((ResponseSignal) signal).notified = true;
                                    // Setting notified before notify lets a waiter check the flag
                                    // rather than rely only on the wakeup.
                                    signal.notify();
                                }
                            } else {
                                // With no pending request for this packet ID, the received
                                // response is dropped.
                                Log.debug("pktID:" + pktID + " does not exist");
                            }
                        }
                        responsePdu.setSysUpTime(SnmpConfig.getSysUpTime());
                        // a received response is not answered
                        if (commands != null) {
                            continue;
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure during handling still sends a response, with error 268. A PDU whose
                // class does not match its type code fails at its cast and ends up here.
                Log.error(t);
                response.setError(268);
            }
            try {
                // A write failure is only logged, and the loop moves on to the next PDU.
                this.handler.write(response);
            } catch (IOException e) {
                Log.error(e);
            }
            // When commands is null, only the first PDU gets a response.
            if ((0 == 0) && commands == null) {
                break;
            }
        }
    }

    SessionHandler handler;
    Object _sockData;
    Packet _data;
}
