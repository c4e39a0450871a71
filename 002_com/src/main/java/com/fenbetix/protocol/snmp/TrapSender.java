package com.fenbetix.protocol.snmp;

import com.fenbetix.transport.Packet;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Sends SNMP traps to remote hosts.
 */

public class TrapSender
{
  /**
   * Shared static state; the addV3Params and setSnmpEngine writers are synchronized, but the send
   * methods read it without a lock.
   */
  static SnmpEngineManager _session;
  static Hashtable _host2UserMap;
  static SnmpEngine _snmpEngine;
  static DatagramSocket _socket;
  private TrapSender()
  {
  }

  static SnmpEngine getSnmpEngine()
  {
    return _snmpEngine;
  }

  public static void sendTrap(String host0, int port0, SnmpV2Trap trap0, boolean snmpv3)
    throws SnmpException, UnknownHostException
  {
    sendTrap(host0, port0, trap0, snmpv3, "PUBLIC");
  }

  public static void sendTrap(String host0, int port0, SnmpV2Trap trap0, boolean snmpv3, String community)
    throws SnmpException, UnknownHostException
  {
    // A null socket makes the full overload fall back to the shared default socket.
    sendTrap(host0, port0, trap0, snmpv3, community, _socket);
  }

  public static void sendTrap(String host0, int port0, SnmpV2Trap trap0, boolean snmpv3, String community, DatagramSocket socket)
    throws SnmpException, UnknownHostException
  {
    SnmpUser user = null;
    DatagramSocket socket1;
    if (socket == null)
    {
      socket1 = _socket;
    }
    else socket1 = socket;

    if (snmpv3)
    {
      // Setting version 3 changes the trap object itself, so a reused trap stays v3.
      trap0._version = 3;
      // The user is looked up by "host:port"; if none is registered, user stays null and
      // buildPacket takes the community path.
      user = (SnmpUser)_host2UserMap.get(hostKey(host0, port0));
    }

    sendPacket(host0, port0, trap0, user, community, socket1);
  }

  public static void sendTrap(String host0, int port0, SnmpV2Trap trap0, boolean snmpv3, String community, DatagramSender sender)
    throws SnmpException, UnknownHostException
  {
    SnmpUser user = null;

    if (snmpv3)
    {
      trap0._version = 3;
      user = (SnmpUser)_host2UserMap.get(hostKey(host0, port0));
    }

    sendPacket(host0, port0, trap0, user, community, sender);
  }

  public static void sendTrap(String host0, int port0, SnmpV1Trap trap0)
    throws SnmpException, UnknownHostException
  {
    sendTrap(trap0, host0, port0, "PUBLIC");
  }

  public static void sendTrap(SnmpV1Trap trap, String hostToSend, int portToSend, String community)
    throws SnmpException, UnknownHostException
  {
    // The null cast selects the DatagramSocket overload, which then uses the default socket.
    sendTrap(trap, hostToSend, portToSend, community, (DatagramSocket)null);
  }

  public static void sendTrap(SnmpV1Trap trap, String hostToSend, int portToSend, String community, DatagramSocket socket)
    throws SnmpException, UnknownHostException
  {
    DatagramSocket socket1 = null;
    if (socket == null)
    {
      socket1 = _socket;
    }
    else
    {
      socket1 = socket;
    }
    PduEncoder encoder = new PduEncoder();
    byte[] data = null;
    encoder.reset();
    encoder.encodeTrapWithCommunity(trap, community);
    data = encoder.getData();
    int dataLen = encoder.getOffset();
    DatagramPacket packet = new DatagramPacket(data, dataLen);
    packet.setAddress(InetAddress.getByName(hostToSend));
    packet.setPort(portToSend);
    try
    {
      if (Log.getLevelInt() == 0)
      {
        Log.debug(new StringBuilder("SEND SNMPv1 trap data length = ").append(dataLen).append(", to ").append(hostToSend).append(":").append(portToSend).toString());
        Log.hexDump(data, 0, dataLen);
      }
      socket1.send(packet);
    }
    catch (UnknownHostException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      Log.error(e);
    }
  }

  public static void sendTrap(SnmpV1Trap trap, String hostToSend, int portToSend, String community, DatagramSender sender)
    throws SnmpException, UnknownHostException
  {
    byte[] data = null;
    int dataLen = 0;
    PduEncoder encoder = new PduEncoder();
    encoder.reset();
    encoder.encodeTrapWithCommunity(trap, community);
    data = encoder.getData();
    dataLen = encoder.getOffset();
    try
    {
      if (Log.getLevelInt() == 0)
      {
        Log.debug(new StringBuilder("SEND SNMPv1 trap data length = ").append(dataLen).append(", to ").append(hostToSend).append(":").append(portToSend).toString());
        Log.hexDump(data, 0, dataLen);
      }
      sender.send(InetAddress.getByName(hostToSend), portToSend, data, dataLen);
    }
    catch (UnknownHostException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      Log.error(e);
    }
  }

  public static synchronized void addV3Params(String userName, String authProtocol, String authPassword, String privPassword, byte[] enginId, String host0, int port0)
  {
    addV3Params(userName, authProtocol, authPassword, 0, privPassword, enginId, host0, port0);
  }

  public static synchronized void addV3Params(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] enginId, String host0, int port0)
  {
    addV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, enginId, "", host0, port0);
  }

  public static synchronized void addV3Params(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] enginId, String contextName, String host0, int port0)
  {
    // A null engine ID is rejected before any user or engine is touched.
    if (enginId == null)
    {
      Log.error("EngineID cannot be null");
      throw new IllegalArgumentException("EngineID cannot be null");
    }

    CryptoDispatcher.touch();
    SnmpUser user = _session.findUser(userName, enginId);
    byte[] aKey = null; byte[] pKey = null;

    // Passwords wrapped as <![KEY[...]]> are given as raw keys
    if (authPassword != null)
    {
      if (authPassword.startsWith("<![KEY["))
      {
        if (authPassword.endsWith("]]>"))
        {
          
          aKey = keyToBytes(authPassword.substring("<![KEY[".length(), authPassword.length() - "]]>".length()));
        }
      }
    }

    if (privPassword != null)
    {
      if (privPassword.startsWith("<![KEY["))
      {
        if (privPassword.endsWith("]]>"))
        {
          pKey = keyToBytes(privPassword.substring("<![KEY[".length(), privPassword.length() - "]]>".length()));
        }
      }
    }

    if (user != null)
    {
     
      // The auth key decides which path is taken, so a raw privacy key given without a raw auth
      // key is ignored.
      if (aKey != null) {
        _session.configureUserKeys(user, authProtocol, aKey, privProtocol, pKey);
      }
      else
      {
    	  _session.configureUser(user, authProtocol, authPassword, privProtocol, privPassword);
        
      }
    }
    else
    {
      if (aKey != null)
      {
        user = new SnmpUser(userName, authProtocol, privProtocol, aKey, pKey, enginId);
      }
      else {
        user = new SnmpUser(userName, authProtocol, authPassword, privProtocol, privPassword, enginId);
      }
      user.setContextName(contextName);
      _session.addUser(user);

      // A single engine is created on first use and shared by every user; later calls only replace
      // its engine ID.
      if (_snmpEngine == null)
      {
        _snmpEngine = new SnmpEngine("localhost", 0, enginId);
        _session.addEngine(_snmpEngine);
      }
    }

    _snmpEngine.setEngineID(enginId);
    // A later call for the same host and port replaces the earlier user.
    _host2UserMap.put(hostKey(host0, port0), user);
  }

  static byte[] keyToBytes(String key)
  {
    String key0 = key.trim();
    return ByteCodec.getBytes(key0);
  }

  public static synchronized void setSnmpEngine(String remoteHost, byte[] engineID0, int engineTime, int engineBoots)
  {
    // A null host falls back to "localhost".
    if (remoteHost == null) remoteHost = "localhost";
    
      
    if (_snmpEngine == null)
    {
      _snmpEngine = new SnmpEngine(remoteHost, 0, engineID0);
      _session.addEngine(_snmpEngine);
    }

    _snmpEngine.setHost(remoteHost);
    _snmpEngine.setEngineID(engineID0);
    _snmpEngine.setEngineTime(engineTime);
    _snmpEngine.setEngineBoots(engineBoots);
   
  }

  private static String hostKey(String host0, int port0)
  {
    return new StringBuilder().append(host0).append(":").append(port0).toString();
  }

  static Packet buildPacket(String host0, int port0, SnmpPdu pdu, SnmpUser user, String community)
    throws SnmpException
  {
    int dataLen = 0;
    byte[] data = null;
    CommunityTarget target0 = new CommunityTarget(host0, port0, community, community);
    // A user means a v3 encoding with that user's context; otherwise the community, as both read
    // and write community, encodes the PDU.
    if (user != null)
    {
      pdu.setContextEngineID(user.getEngineID());
      pdu.setContextName(user.getContextName());
      V3Request request = new V3Request(pdu);
      dataLen = request.encode(_snmpEngine, _session, user);
      data = request.getResult();
    }
    else {
      PduEncoder encoder = new PduEncoder();
      encoder.encodeV3Pdu(pdu, 1, target0.getReadCommunity(), target0.getWriteCommunity());
      data = encoder.getData();
      dataLen = encoder.getOffset();
    }
    return new Packet(data, dataLen);
  }
 
  static void sendPacket(String host0, int port0, SnmpPdu pdu, SnmpUser user, String community, DatagramSocket socket)
    throws SnmpException, UnknownHostException
  {
    int dataLen = 0;
    byte[] data = null;
    try
    {
      Packet builtPacket = buildPacket(host0, port0, pdu, user, community);
      data = builtPacket.getData();
      dataLen = builtPacket.getLength();

      DatagramPacket packet = new DatagramPacket(data, dataLen);
      packet.setAddress(InetAddress.getByName(host0));
      packet.setPort(port0);
      if (Log.getLevelInt() == 0)
      {
        Log.debug(new StringBuilder("SEND v2c/v3 trap data length = ").append(dataLen).append(", to ").append(host0).append(":").append(port0).toString());
        Log.hexDump(data, 0, dataLen);
      }
      socket.send(packet);
    }
    catch (UnknownHostException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      Log.error(e);
    }
  }

  static void sendPacket(String host0, int port0, SnmpPdu pdu, SnmpUser user, String community, DatagramSender sender)
    throws SnmpException, UnknownHostException
  {
    byte[] data = null;
    int dataLen = 0;
    try
    {
      Packet builtPacket = buildPacket(host0, port0, pdu, user, community);
      data = builtPacket.getData();
      dataLen = builtPacket.getLength();
      if (Log.getLevelInt() == 0)
      {
        Log.debug(new StringBuilder("SEND v2c/v3 trap data length = ").append(dataLen).append(", to ").append(host0).append(":").append(port0).toString());
        Log.hexDump(data, 0, dataLen);
      }
      sender.send(InetAddress.getByName(host0), port0, data, dataLen);
    }
    catch (UnknownHostException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      Log.error(e);
    }
  }

  static 
  {
    try
    {
      // If the socket cannot be opened, _socket stays null and sends that rely on the default fail
      // with a NullPointerException.
      _socket = new DatagramSocket();
    }
    catch (Exception e)
    {
      // the default socket stays null if it cannot be opened
    }

    _session = new SnmpEngineManager();

    _host2UserMap = new Hashtable();
  }
}
