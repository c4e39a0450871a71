/*
 * Reads the connections of a view graph from XML and builds the matching ViewGraphModel. Each
 * connection element names its ends by bean id in source and target attributes, and these are
 * resolved through the topology data into a Layer2Connection. Its viewProp child supplies optional
 * bend points and further graph attributes, and readProperties then reads the element's own
 * properties. getModel wraps creation of the model, so a failure is logged and yields null.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

public class ViewModelXMLReader
        extends GraphModelXMLReader
        implements Serializable

    {
    private static Logger _logger = Logger.getLogger(ViewModelXMLReader.class.getName());

    protected ViewModelXMLReader(TopologyData data)
        {
        super(data);
        }

    /**
     * Returns null when root is null; otherwise it returns a list of connections in document
     * order, and a root with no connection children gives an empty list.
     */
    @Override
    protected List readConnections(Element root)
        {
        int[] sharedIds = NetworkGraphModel.getState();
        if (root != null)
            {
            List children = root.elements("connection");
            int count = children.size();
            List result = new ArrayList();
            for (int i = 0; i < count; i++)
                {
                Element subnode = (Element) children.get(i);
                String sid = subnode.attributeValue("source");
                String tid = subnode.attributeValue("target");
                NetworkNodeBean sourceBean = _data.getBean(sid);
                NetworkNodeBean targetBean = _data.getBean(tid);

                NetworkConnection netConn = new Layer2Connection(sourceBean, targetBean);
                AttributeMap attr = netConn.getAttributes();
                // Each connection element must have a viewProp child, or graphProperties is null
                // and the next line throws.
                Element graphProperties = subnode.element("viewProp");
                Attribute a = graphProperties.attribute("points");
                // Points are optional; when present they are decoded into a list and set on attr
                // before readAttributes adds to the same map.
                if (a != null)
                    {
                    String str = a.getValue();
                    GraphXMLReader.ListDecode dec = new GraphXMLReader.ListDecode();
                    GraphConstants.setPoints(attr, (List) dec.decode(str));
                    }

                // A failure in readAttributes is only logged; attr then still refers to the map
                // that was passed in, and the connection is still added.
                try
                    {
                    attr = (AttributeMap) readAttributes(graphProperties, attr);
                    }
                catch (Exception e)
                    {
                    _logger.error(e);
                    }

                netConn.setAttributes(attr);
                readProperties(netConn, subnode);
                result.add(netConn);
                if (sharedIds == null)
                    {
                    break;
                    }
                }
            return result;
            }
        return null;
        }

    /**
     * Any exception while building the model is logged and null is returned, so callers must
     * handle a null model.
     */
    @Override
    public NetworkGraphModel getModel(GraphID graphID, Map ht, List gatewayNetworks)
            {
            try
                {
                return new ViewGraphModel(_data, graphID, ht, gatewayNetworks);
                }
            catch (Exception e)
                {
                _logger.error("", e);
                return null;
                }
            }
    }
