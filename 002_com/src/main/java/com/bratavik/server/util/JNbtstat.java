package com.bratavik.server.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * NetBIOS node status query (UDP 137): the name and MAC address a Windows-style host gives.
 */
public class JNbtstat {
    private static final Logger _logger = Logger.getLogger(JNbtstat.class.getName());

    private static final int NETBIOS_PORT = 137;
    private static final int DEFAULT_TIMEOUT = 500;

    private JNbtstat() {
    }

    public static ArrayList getNbInfo(String ip) {
        return getNbInfo(ip, DEFAULT_TIMEOUT);
    }

    /**
     * @return the first unique name of the host with its MAC, or null when nothing answers
     */
    public static ArrayList getNbInfo(String ip, int timeout) {
        DatagramSocket socket = null;
        try {
            // header: id, flags 0, one question; name "*" encoded; type NBSTAT (0x21), class IN
            byte[] query = new byte[50];
            query[0] = 0x4e;
            query[1] = 0x42;
            query[5] = 1;
            query[12] = 0x20;
            for (int i = 0; i < 16; i++) {
                int ch = i == 0 ? '*' : 0;
                query[13 + 2 * i] = (byte) ('A' + (ch >> 4));
                query[14 + 2 * i] = (byte) ('A' + (ch & 0x0f));
            }
            query[47] = 0x21;
            query[49] = 1;
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(ip), NETBIOS_PORT));
            byte[] buf = new byte[1024];
            DatagramPacket answer = new DatagramPacket(buf, buf.length);
            socket.receive(answer);
            // the answer repeats the 34-byte name, then type, class, ttl, length and the name table
            int count = buf[56] & 0xff;
            int macOffset = 57 + count * 18;
            if (count == 0 || macOffset + 6 > answer.getLength()) {
                return null;
            }
            StringBuffer mac = new StringBuffer();
            for (int i = 0; i < 6; i++) {
                mac.append(i > 0 ? "-" : "").append(String.format("%02X", buf[macOffset + i] & 0xff));
            }
            String name = new String(buf, 57, 15, "US-ASCII").trim();
            for (int i = 0; i < count; i++) {
                int at = 57 + i * 18;
                // the workstation name: suffix 0x00, not a group name
                if (buf[at + 15] == 0 && (buf[at + 16] & 0x80) == 0) {
                    name = new String(buf, at, 15, "US-ASCII").trim();
                    break;
                }
            }
            ArrayList list = new ArrayList();
            list.add(new NbInfo(name, mac.toString()));
            return list;
        } catch (Exception e) {
            _logger.debug("no NetBIOS answer from " + ip);
            return null;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
