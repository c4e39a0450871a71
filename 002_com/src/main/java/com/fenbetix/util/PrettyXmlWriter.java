/*
 * Writes XML through dom4j's XMLWriter but puts each attribute of an element on its own indented
 * line.
 */
package com.fenbetix.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/** An XML writer that puts each attribute on its own indented line. */
class PrettyXmlWriter extends XMLWriter {
	public PrettyXmlWriter(OutputStream os, OutputFormat outputFormat) throws UnsupportedEncodingException {
		super(os, outputFormat);
	}

	/** Writes multiple {@link Attribute} instances. */
	protected void writeAttributes(Element element) throws IOException {
	// For element a with attributes x and y, this writes "<a", then x and y each on a new indented
	// line, then a final newline and indent before the tag closes.
	for (int i=0, size=element.attributeCount(); i < size; i++) {
		println();
		indent();
		Attribute attribute = element.attribute(i);
		writer.write(" ");
		writer.write(attribute.getQualifiedName());
		writer.write("=\"");
		// Attribute values are escaped per the output format, so quote characters inside a value
		// don't end it.
		writeEscapeAttributeEntities(attribute.getValue());
		writer.write("\"");
	}
	println();
	indent();
}
}
