package com.bratavik.common.graph;

/**
 * Turns one stored attribute string into its typed value; the result may be null.
 */
public interface GraphXMLReader$DecodeValue {
	   Object decode(String value);
	}
