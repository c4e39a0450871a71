package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.PortInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * Reads the services a discovery may scan for from ports.xml beside this class, in the form
 * PortInfo.asXML writes.
 */
public class PortInfoReader
{
    private static final Logger _logger = Logger.getLogger(PortInfoReader.class.getName());

    public static PortInfo[] read()
    {
        try (InputStream in = PortInfoReader.class.getResourceAsStream("ports.xml")) {
            List ports = PortInfo.asList(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return (PortInfo[])ports.toArray(new PortInfo[ports.size()]);
        } catch (Exception e) {
            _logger.error("read ports.xml", e);
            return new PortInfo[0];
        }
    }
}
