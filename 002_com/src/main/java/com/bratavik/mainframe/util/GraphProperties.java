/*
 * Holds a map from graph IDs to timestamp strings, together with one "icontimestamp" entry, loaded
 * from TOPO_PROPERTIES when the class initialises. Reads and updates change only the in-memory
 * map, and nothing reaches the file until saveGraphProperties is called.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.util.FileUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each graph's time-stamp, and the client icon time-stamp,
 * in a metadata file.
 *
 */
public final class GraphProperties implements TimeStampConstants {

    private static GraphProperties _instance = new GraphProperties();

    private Map _graphProperties = null;

    private GraphProperties() {
        File file = new File(TOPO_PROPERTIES);
        if (file.exists()) {
            _graphProperties = TimeStampXMLReader.read(FileUtil.readFile(TOPO_PROPERTIES));
        } else {
            // When no file exists yet, an empty map is written straight away so that later reads
            // find a file to load.
            _graphProperties = new HashMap();
            saveGraphProperties();
        }
    }

    public static GraphProperties getInstance() {
        return _instance;
    }

    public Map getGraphProperties() {
        return _graphProperties;
    }

    public Timestamp getTimeStamp(GraphID graphID) {
        // Values are stored as Timestamp.toString text and parsed back with Timestamp.valueOf; an
        // ID with no entry yields null.
        String timestamp = (String) _graphProperties.get(graphID);
        if (timestamp != null) {
            return Timestamp.valueOf(timestamp);
        }

        return null;
    }

    public void setTimestamp(GraphID id, Timestamp tp) {
        _graphProperties.put(id, tp.toString());
    }

    public Object remove(GraphID id) {
        return _graphProperties.remove(id);
    }

    public String getClientIconTimeStamp() {
        // The icon stamp shares the map with the graph entries under a string key; a missing entry
        // yields the empty string.
        Object iconTimeStamp = _graphProperties.get("icontimestamp");
        if (iconTimeStamp == null) {
            iconTimeStamp = "";
        }

        return String.valueOf(iconTimeStamp);
    }

    public void setClientIconTimeStamp(String timeStamp) {
        _graphProperties.put("icontimestamp", timeStamp);
    }

    public boolean saveGraphProperties() {
        return TimeStampXMLWriter.write(_graphProperties);
    }

}
