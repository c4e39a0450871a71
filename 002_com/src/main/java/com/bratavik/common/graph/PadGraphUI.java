package com.bratavik.common.graph;

import org.jgraph.plaf.basic.BasicGraphUI;

/**
 * The UI of the map graph; NewGraphUI paints its cells.
 */
public class PadGraphUI extends BasicGraphUI {
}
