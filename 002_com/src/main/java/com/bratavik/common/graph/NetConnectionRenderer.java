/*
 * Edge renderer for network connections that adds nothing to JGraph's EdgeRenderer.
 */
package com.bratavik.common.graph;

import org.jgraph.graph.EdgeRenderer;

public class NetConnectionRenderer extends EdgeRenderer {

}
