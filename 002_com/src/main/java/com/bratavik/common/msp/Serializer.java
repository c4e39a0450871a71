/*
 * Converts objects to and from XML through one shared, preconfigured XStream and frames that XML
 * on a character stream. The constructor enables XStream's default security and allows types from
 * three package trees, plus any class later passed to alias. It also sets short element names,
 * omits two NetworkInterface fields and treats VarBindList as a collection. write sends a length
 * line and then the XML; read reverses this and passes non-numeric lines through unchanged.
 */
package com.bratavik.common.msp;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.PortInfo;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.fenbetix.protocol.snmp.VarBindList;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.Logger;

public class Serializer {
    private static final Logger _logger = Logger.getLogger(Serializer.class.getName());

    private XStream _xStream;
    public static final Serializer INSTANCE = new Serializer();

    private Serializer() {
        _xStream = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(_xStream);
        _xStream.allowTypesByWildcard(new String[]{"com.bratavik.**", "com.fenbetix.**", "org.dom4j.**"});
        _xStream.alias("response", Response.class);
        _xStream.alias("discoveryOptionsData", DiscoveryOptionsData.class);
        _xStream.alias("portInfo", PortInfo.class);
        _xStream.alias("netIf", NetworkInterface.class);
        // These two fields are not written, so NetworkInterface objects read back hold null in
        // them.
        _xStream.omitField(NetworkInterface.class, "_hostNode");
        _xStream.omitField(NetworkInterface.class, "_hostConnection");
        _xStream.alias("timebasedObject", DiscoveryStatus.TimeBasedObject.class);
        // a PDU's variable bindings: a list of its own, read back as one
        _xStream.registerConverter(new CollectionConverter(_xStream.getMapper(), VarBindList.class));
    }

    public void alias(String alias, Class clazz) {
        _xStream.alias(alias, clazz);
        // Also allows the class, because with default security a type outside the wildcards would
        // be rejected when read.
        _xStream.allowTypes(new Class[]{clazz});
    }

    /**
     * toXML and fromXML synchronize on the single instance, so concurrent callers take turns on
     * the shared XStream.
     */
    public synchronized String toXML(Object obj) {
        return _xStream.toXML(obj);
    }

    public synchronized Object fromXML(String xml) throws Exception {
        try {
            return _xStream.fromXML(xml);
        } catch (StreamException e) {
            // Logs the whole input before rethrowing; other exception types pass up without this
            // log.
            _logger.error("XML couldn't be converted to object:[[[\n" + xml + "\n]]]");
            throw e;
        }
    }

    /**
     * Writes the object's XML to a connection, after a line with its length in characters.
     */
    public void write(Writer out, Object obj) throws IOException {
        String xml = toXML(obj);
        out.write(xml.length() + "\n" + xml);
        out.flush();
    }

    /**
     * Reads what write wrote; a line that is not a length (a marker such as Probe.ECHO) is
     * returned as it is, and the end of the connection as null.
     */
    public Object read(BufferedReader in) throws Exception {
        String line = in.readLine();
        if (line == null || !line.matches("\\d+")) {
            return line;
        }
        // A digit line too large for an int makes parseInt throw NumberFormatException.
        char[] xml = new char[Integer.parseInt(line)];
        // A read may return fewer characters than asked, so the loop continues until the buffer is
        // full. For example, "11\n<response/>" is read as exactly 11 characters, and an early end
        // of stream raises EOFException.
        for (int n = 0, count; n < xml.length; n += count) {
            count = in.read(xml, n, xml.length - n);
            if (count < 0) {
                throw new EOFException();
            }
        }
        return fromXML(new String(xml));
    }
}
