package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import java.net.InetAddress;

class PacketTask implements Runnable
{
  byte[] _bytes;
  int _length;
  int _port;
  InetAddress _address;
  boolean _toExecute;
  final PacketListener listener;

  public PacketTask(PacketListener listener0, byte[] bytes0, int len, InetAddress address0, int port0)
  {
    this.listener = listener0;
    this._toExecute = false;
    this._bytes = bytes0;
    this._length = len;
    this._address = address0;
    this._port = port0;
  }

  @Override
  public void run()
  {
      // On the first run, hand this task over to the pool if it has more than one thread
      if ((this.listener._pooledExecutor.getMaximumPoolSize() > 1) && (!this._toExecute)) {
        this._toExecute = true;
        try
        {
          this.listener._pooledExecutor.execute(this);
        } catch (Exception e1) {
        }
        return;
      }
      

      if (Log.getLevelInt() == 0) {
        Log.hexDump(this._bytes);
      }
      // Replies go through the listener's own socket.
      this.listener.process(this._bytes, this._length, this._address, this._port, new UdpPacketSender(this.listener._socket));
  }
}
