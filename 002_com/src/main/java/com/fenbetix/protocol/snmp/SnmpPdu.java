/*
 * Represents one SNMP protocol data unit: a list of variable bindings inherited from
 * VarBindContainer, plus the command, request ID, error status and index, community, context and
 * the sender and receiver endpoints. decodePdu parses raw bytes through PduDecoder, and encodePdu
 * hands the PDU to PduEncoder and trims the encoder's buffer. Request IDs come from one static
 * counter that all instances share. hasMore lets a caller stop a multi-request walk once an error,
 * end of MIB view or authentication failure has been recorded.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.FileUtils;
import com.fenbetix.util.StringUtil2;

import java.util.Random;

public class SnmpPdu
  extends VarBindContainer
  implements SnmpDataType
{
  /**
   * Shared by every PDU and changed only inside the synchronized nextRequestID; the value 0 means
   * the counter has not been seeded yet.
   */
  static int _sequence = 0;
  
  int _version;
  String _community = "public";
  int _command;
  int _requestID;
  String _senderAddress;
  int _senderPort;
  String _receiverAddress;
  int _receiverPort;
  boolean _hasMore = true;
  
  boolean _isAuthFailed = false;
  
  static final String[] ERR_STATUS_STRING = {"No Error", "Too Big", "No Such Name", "Bad Value", "Read Only", "General Error", "No Access", "Wrong Type", "Wrong Length", "Wrong Encoding", "Wrong Value", "No Creation", "Inconsistent Value", "Resource Unavailable", "Commit Failed", "Undo Failed", "Authorization Error", "Not Writable", "Inconsistent Name" };
  

  /**
   * Also holds the GetBulk non-repeaters count through get/setNonRepeaters, just as _errIndex
   * holds max-repetitions, so one slot carries either meaning depending on the command.
   */
  int _errStatus;
  
  int _errIndex;
  
  String _contextName;
  
  byte[] _contextEngineID;
  boolean _endOfMibView = false;
  SnmpV3MsgHeader _v3MsgHeader;
  SnmpV3SecurityParameters _v3MsgParameters;
  
  /**
   * Package-private base for the public constructors: it starts with command 0, zero error fields
   * and a newly drawn request ID.
   */
  SnmpPdu()
  {
    _command = 0;
    _requestID = nextRequestID();
    _errStatus = 0;
    _errIndex = 0;
  }
  
  public SnmpPdu(SnmpPdu pdu)
  {
    super(pdu);
    _version = pdu._version;
    _community = StringUtil2.cloneString(pdu._community);
    _command = pdu._command;
    _requestID = pdu._requestID;
    _errStatus = pdu._errStatus;
    _errIndex = pdu._errIndex;
    _contextEngineID = FileUtils.cloneArray(pdu._contextEngineID);
    _contextName = StringUtil2.cloneString(pdu._contextName);
    _endOfMibView = pdu._endOfMibView;
    _senderAddress = pdu._senderAddress;
    _senderPort = pdu._senderPort;
    _receiverAddress = pdu._receiverAddress;
    _receiverPort = pdu._receiverPort;
    _hasMore = pdu._hasMore;
    _isAuthFailed = pdu._isAuthFailed;
  }
  
  public SnmpPdu(int command)
  {
    this();
    _command = command;
  }
  
  /**
   * Each varbind is copied with the SnmpVarBind copy constructor, so later changes to the caller's
   * array entries do not reach this PDU; a null array leaves the PDU with no bindings.
   */
  public SnmpPdu(int command, SnmpVarBind[] vbArray)
  {
    this(command);
    if (vbArray != null)
    {
      _varbinds.ensureCapacity(vbArray.length);
      for (int i = 0; i < vbArray.length; i++) {
        addVarBind(new SnmpVarBind(vbArray[i]));
      }
    }
  }
  
  /**
   * The explicit reqID replaces the ID drawn by the chained default constructor, which still
   * advances the shared counter.
   */
  public SnmpPdu(int command, SnmpVarBind[] vbArray, int reqID)
  {
    this(command, vbArray);
    _requestID = reqID;
  }
  
  /**
   * The version is read from the raw message before decoding, and only values 0 and 1 are decoded;
   * any other version returns null, not an exception.
   */
  public static SnmpPdu decodePdu(byte[] message, int messageLength)
    throws UsmException
  {
    PduDecoder decoder = new PduDecoder(message, messageLength);
    SnmpPdu pdu = null;
    int snmpVersion = PduDecoder.getSnmpVersion(message, messageLength);
    try
    {
      if ((snmpVersion == 0) || (snmpVersion == 1))
      {
        pdu = (SnmpPdu)decoder.decodePacket(false);
      }
      else {
        return null;
      }
    } catch (UsmException ex) {
      // passThrough returns the same exception object, so the caller receives the decoder's
      // original UsmException.
      throw passThrough(ex);
    }
    return pdu;
  }
  
  public static byte[] encodePdu(SnmpPdu pdu)
    throws SnmpException
  {
    PduEncoder encoder = new PduEncoder();
    encoder.encodeV3Pdu(pdu, pdu.getVersion(), pdu.getCommunity(), pdu.getCommunity());
    
    // The encoder's buffer can be longer than what was written, so only the first getOffset()
    // bytes are copied into the result.
    byte[] encoded = encoder.getData();
    int length = encoder.getOffset();
    
    byte[] result = new byte[length];
    System.arraycopy(encoded, 0, result, 0, length);
    
    return result;
  }
  
  /**
   * A terminal condition overrides the _hasMore flag: with error status 2, for example, this
   * returns false even when setHasMore(true) was called.
   */
  public boolean hasMore()
  {
    return (!isTerminal()) && (_hasMore);
  }
  
  public void setHasMore(boolean hasMore)
  {
    _hasMore = hasMore;
  }
  
  private boolean isTerminal()
  {
    return (_errStatus != 0) || (_endOfMibView) || (_isAuthFailed);
  }
  
  void resetRequestID()
  {
    _requestID = nextRequestID();
  }
  
  // Keeps request IDs within the positive int range
  static synchronized int nextRequestID()
  {
    // The first call, and any call after the counter has wrapped to 0, seeds the counter from a
    // time-seeded Random, which may be negative.
    if (_sequence == 0)
    {
      Random rd = new Random(System.currentTimeMillis());
      _sequence = rd.nextInt();
    }
    _sequence += 1;
    
    // Example: a seed of -10 is incremented to -9, negated to 9, and 9 is returned; a counter that
    // reaches Integer.MAX_VALUE is reduced modulo it to 0, so the next call seeds again.
    if ((_sequence >= Integer.MAX_VALUE) || (_sequence < 0))
    {
      if (_sequence < 0) {
        _sequence = (-_sequence);
      }
      _sequence %= Integer.MAX_VALUE;
    }
    return _sequence;
  }
  
  public void setCommand(int command)
  {
    _command = command;
  }
  
  public int getRequestID()
  {
    return _requestID;
  }
  
  public void setRequestID(int id)
  {
    _requestID = id;
  }
  
  public void setOID(String oid)
  {
    setOID(new SnmpOID(oid));
  }
  
  /**
   * Replaces every existing binding with a single null-valued binding for the OID and draws a
   * fresh request ID, so a reused PDU does not repeat its previous ID.
   */
  public void setOID(SnmpOID oid)
  {
    removeAllVarBinds();
    addVarBind(new SnmpVarBind(oid));
    _requestID = nextRequestID();
  }
  
  public void setOIDs(String[] oids)
  {
    SnmpOID[] snmpOIDs = new SnmpOID[oids.length];
    
    for (int i = 0; i < oids.length; i++)
    {
      snmpOIDs[i] = new SnmpOID(oids[i]);
    }
    setOIDs(snmpOIDs);
  }
  
  /**
   * Builds null-valued bindings for each OID, swaps them in through setVarBinds, and then takes a
   * new request ID, as setOID does.
   */
  public void setOIDs(SnmpOID[] oids)
  {
    SnmpVarBind[] varbinds = new SnmpVarBind[oids.length];
    for (int i = 0; i < varbinds.length; i++)
    {
      varbinds[i] = new SnmpVarBind(oids[i]);
    }
    setVarBinds(varbinds);
    _requestID = nextRequestID();
  }
  
  public int getCommand()
  {
    // The low byte is cast to a signed byte, so values from 128 to 255 come back negative; for
    // example, 0xA0 (160) is returned as -96.
    return (byte)(_command & 0xFF);
  }
  
  public int getType()
  {
    return 320;
  }
  
  public String getTypeString()
  {
    return "PDU";
  }
  
  public int getVersion()
  {
    return _version;
  }
  
  public void setVersion(int version)
  {
    _version = version;
  }
  
  public String getCommunity()
  {
    return _community;
  }
  
  public void setCommunity(String community)
  {
    _community = community;
  }
  
  public boolean isSnmpV3AuthenticationFailed()
  {
    return _isAuthFailed;
  }
  
  public String getErrorString()
  {
    if (_isAuthFailed) {
      return "Authentication failure";
    }
    return getErrorStatusString();
  }
  
  public String getErrorStatusString()
  {
    return getErrorStatusString(_errStatus);
  }
  
  public static String getErrorStatusString(int errorCode)
  {
    // Codes inside the table return their text, -2 returns "AuthFailed", and any other value, such
    // as 19 or -1, falls back to entry 5, "General Error".
    if ((errorCode >= 0) && (errorCode < ERR_STATUS_STRING.length)) {
      return ERR_STATUS_STRING[errorCode];
    }
    if (errorCode == -2) {
      return "AuthFailed";
    }
    return ERR_STATUS_STRING[5];
  }
  
  public int getErrorStatus()
  {
    return _errStatus;
  }
  
  public void setErrorStatus(int status)
  {
    _errStatus = status;
  }
  
  public int getErrorIndex()
  {
    return _errIndex;
  }
  
  public void setErrorIndex(int index)
  {
    _errIndex = index;
  }
  
  /**
   * Returns the same field as getErrorStatus, so calling setNonRepeaters overwrites any error
   * status that is stored.
   */
  public int getNonRepeaters()
  {
    return _errStatus;
  }
  
  public void setNonRepeaters(int non_repeaters)
  {
    _errStatus = non_repeaters;
  }
  
  /**
   * Shares its storage with getErrorIndex in the same way that non-repeaters shares error status.
   */
  public int getMaxRepetitions()
  {
    return _errIndex;
  }
  
  public void setMaxRepetitions(int max_repetition)
  {
    _errIndex = max_repetition;
  }
  
  public String getContextName()
  {
    return _contextName;
  }
  
  public void setContextName(String ctxName)
  {
    _contextName = ctxName;
  }
  
  public byte[] getContextEngineID()
  {
    return _contextEngineID;
  }
  
  public void setContextEngineID(byte[] contextEngineId)
  {
    _contextEngineID = contextEngineId;
  }
  
  public String getSourceAddress()
  {
    return _senderAddress;
  }
  
  public void setSourceAddress(String sourceAddr)
  {
    _senderAddress = sourceAddr;
  }
  
  public int getSourcePort()
  {
    return _senderPort;
  }
  
  public void setSourcePort(int sourcePort)
  {
    _senderPort = sourcePort;
  }
  
  public int getDestinationPort()
  {
    return _receiverPort;
  }
  
  public void setDestinationPort(int destPort)
  {
    _receiverPort = destPort;
  }
  
  public String getDestinationAddress()
  {
    return _receiverAddress;
  }
  
  public void setDestinationAddress(String destinationAddr)
  {
    _receiverAddress = destinationAddr;
  }
  
  public String getIpAddress()
  {
    return _senderAddress;
  }
  
  public void setIpAddress(String ipAddress)
  {
    _senderAddress = ipAddress;
  }
  
  public SnmpV3MsgHeader getSnmpV3MsgHeader()
  {
    return _v3MsgHeader;
  }
  
  public SnmpV3SecurityParameters getSnmpv3MsgSecurityParameters()
  {
    return _v3MsgParameters;
  }
  
  public String toString()
  {
    int version = getVersion();
    // v1 and v2c are stored as 0 and 1
    if (version < 3) {
      // Example: a stored 0 prints as "SNMP version:1", a stored 1 prints as 2, and a stored 3
      // prints unchanged.
      version++;
    }
    String snmpPduString = "SNMP version:" + version + "; Community:" + getCommunity();
    
    if (_varbinds != null)
    {
      for (int i = 0; i < _varbinds.size(); i++)
      {
        snmpPduString = snmpPduString + "\n" + _varbinds.get(i).toString();
      }
    }
    return snmpPduString;
  }
  
  public SnmpDataType copy()
  {
    return new SnmpPdu(this);
  }
  
  public int encode(PduEncoder encoder)
    throws SnmpException
  {
    return encoder.encodePdu(this);
  }
  
  /**
   * Maps tags 7, 8, 9, 10 and 12 to 3, tags 6, 11, 16, 17 and 18 to 2, and every other tag to 5.
   */
  static int getTagCategory(int tag)
  {
    if ((tag == 7) || (tag == 9) || (tag == 10) || (tag == 8) || (tag == 12)) {
      return 3;
    }
    if ((tag == 17) || (tag == 6) || (tag == 11) || (tag == 18) || (tag == 16)) {
      return 2;
    }
    return 5;
  }
  
  private static UsmException passThrough(UsmException ex)
  {
    return ex;
  }
}
