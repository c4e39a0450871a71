/*
 * Reads subnet graph connections from XML and builds the subnet graph model from them.
 * readConnections turns each connection element under the root into a Layer2Connection. Its two
 * end beans are looked up by the element's source and target ids, its routing points and view
 * attributes come from the viewProp child, and its properties are read last. getModel wraps the
 * node map and the connection list in a SubnetGraphModel.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

/** Reads the graph model from XML file for topology. */
public class SubnetModelXMLReader extends GraphModelXMLReader
{
    private static Logger _logger = Logger.getLogger(
        SubnetModelXMLReader.class.getName());

    /** Constructor. */
    protected SubnetModelXMLReader(TopologyData data)
    {
        super(data);
    }

    /**
     * Reads the connections list for the root element.
     */
    @Override
    protected List readConnections(Element root)
    {
        // A null root gives null, not an empty list.
        if (null == root) {
            return null;
        }

        List conns = root.elements("connection");
        int elementsNum = conns.size();
        List connections = new ArrayList();
        for (int i = 0; i < elementsNum; ++i) {
            Element connElem = (Element)conns.get(i);

            String sourceID = connElem.attributeValue("source");
            String targetID = connElem.attributeValue("target");
            NetworkNodeBean sourceBean = _data.getBean(sourceID);
            NetworkNodeBean targetBean = _data.getBean(targetID);
            NetworkConnection connection = new Layer2Connection(sourceBean, targetBean);
            AttributeMap attr = connection.getAttributes();

            // Each connection element needs a viewProp child; if it is missing, element is null
            // and the attribute lookup below throws.
            Element element = connElem.element("viewProp");
            Attribute ap = element.attribute("points");
            if (null != ap) {
                String value = ap.getValue();
                // The points text is decoded into a point list and stored in the attribute map
                // before the other view attributes are merged into it.
                List pts = (List)((new GraphXMLReader.ListDecode()).decode(value));
                GraphConstants.setPoints(attr, pts);
            }

            // A failure here is only logged, and the connection keeps the attribute map built so
            // far, including any points.
            try {
                attr = (AttributeMap)readAttributes(element, attr);
            } catch (Exception e) {
                _logger.error(e);
            }

            connection.setAttributes(attr);
            readProperties(connection, connElem);

            connections.add(connection);
        }

        return connections;
    }

    /**
     * Gives a subnet graph model according to subnet specified graph id.
     * @param gid   a graph id.
     */
    @Override
    public NetworkGraphModel getModel(GraphID gid, Map node2Bean, List lines)
    {
        // Any exception from building the model is logged and null is returned, so callers must
        // handle a null model.
        try {
            return new SubnetGraphModel(_data, gid, node2Bean, lines);
        } catch (Exception e) {
            _logger.error("", e);
            return null;
        }
    }

}
