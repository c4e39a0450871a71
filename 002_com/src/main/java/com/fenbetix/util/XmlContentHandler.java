/*
 * Event callbacks for streaming XML parsing: document and element boundaries, attributes as a map,
 * text, CDATA and comments; each may throw.
 */
package com.fenbetix.util;

import java.util.Map;

public interface XmlContentHandler {
	public void startElement(String name, Map attribs) throws Exception;

	public void endElement(String name) throws Exception;

	public void startDocument() throws Exception;

	public void endDocument() throws Exception;

	public void text(String data) throws Exception;

	public void cdata(String data) throws Exception;

	public void comment(String comment) throws Exception;
}
