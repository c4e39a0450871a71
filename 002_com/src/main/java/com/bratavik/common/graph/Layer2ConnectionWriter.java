/*
 * Writes one layer-2 connection as a connection element with its bandwidth and the source and
 * target bean IDs. It then fills a viewProp child with the inherited view properties and adds link
 * properties directly on the connection element.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Layer2Connection;

import org.dom4j.Element;

public class Layer2ConnectionWriter extends PropertiesWriter {

    public void write(Element catalogueElement, Layer2Connection edge,
            NetworkGraphModel topoModel) {
        Element edgeElement = catalogueElement.addElement("connection");
        edgeElement.addAttribute("bandwidth", String.valueOf(edge.getBandwidth()));
        edgeElement.addAttribute("source", edge.getSourceBean().getID());
        edgeElement.addAttribute("target", edge.getTargetBean().getID());
        Element viewPropElement = edgeElement.addElement("viewProp");
        writeViewProperties(viewPropElement, edge, topoModel);
        writeLinkProperties(edgeElement, edge);
    }
    
}
