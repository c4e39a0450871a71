/*
 * An empty serializable type with no state or behaviour of its own.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.io.Serializable;

public class ObjectPlaceholder implements Serializable {
}
