/*
 * Sends byte arrays as UDP datagrams through one DatagramSocket, which is either supplied or
 * opened on any free local port.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public
class UdpPacketSender
        implements DatagramSender {

  DatagramSocket _socket = null;

  public UdpPacketSender(DatagramSocket socket) {
    _socket = socket;
  }

  /**
   * If opening fails, the error is only logged and _socket stays null, so a later send throws
   * NullPointerException.
   */
  public UdpPacketSender() {
    try {
      _socket = new DatagramSocket();
    } catch (SocketException ex) {
      Log.error(ex);
    }
  }

  public void send(InetAddress addr, int port, byte[] b, int length)
      throws IOException {
    DatagramPacket pkt = new DatagramPacket(b, length, addr, port);
    _socket.send(pkt);
  }
}
