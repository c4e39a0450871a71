/*
 * Tree operations: fetching the root, a node for an XML element or a leaf for a service name, and
 * appending one node to another.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.ServiceNameElement;

public interface ITreeElement
{
    public Object getLeafNode(ServiceNameElement nameElement);
    public void addNode(Object xmlNode, Object appendNode);

    public Object getNode(XmlNodeElement xmlElement);

    public Object getRootNode();
}
