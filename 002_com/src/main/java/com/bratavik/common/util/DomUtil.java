/*
 * Reads XML into dom4j documents through a SAXReader that does not load external general or
 * parameter entities. It writes documents to files either pretty-printed or compact, or serializes
 * them in memory and hands the text to DataFile.saveContent. It also has null-tolerant helpers for
 * the first child element and for attribute values. Both read methods share createReader, so a
 * change to the parser features applies to every load.
 */
package com.bratavik.common.util;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class DomUtil {
	/**
	 * A failure to set a parser feature surfaces here as DocumentException, the same type a parse
	 * error throws.
	 */
	public static Document read(Reader in) throws DocumentException {
		SAXReader reader = createReader();
		return reader.read(in);
	}

	/**
	 * A relative path is resolved by java.io.File against the process working directory.
	 */
	public static Document read(String file) throws IOException,
			DocumentException {
		SAXReader reader = createReader();
		return reader.read(new File(file));
	}

	// reader that does not resolve external entities
	private static SAXReader createReader() throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// SAXException from a feature the parser does not support is wrapped, so callers only
			// handle DocumentException.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e) {
			throw new DocumentException(e);
		}
		return reader;
	}

	public static void write(Document document, String file) throws IOException {
		OutputFormat format = OutputFormat.createPrettyPrint();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		// AttributePerLineXMLWriter is used only here; the other write methods use the plain XMLWriter.
		XMLWriter writer = new AttributePerLineXMLWriter(bos, format);
		writer.write(document);
		// The flush pushes the buffered pretty-printed bytes to the file; without flush or close,
		// the end of the document could stay in memory.
		bos.flush();
		bos.close();
		writer.close();
	}

	/**
	 * When pretty is true, output is indented with line breaks; when false, XMLWriter uses its
	 * default compact format.
	 */
	public static void write(Document document, String file, boolean pretty)
			throws IOException {
		FileWriter fw = new FileWriter(file);
		BufferedWriter bw = new BufferedWriter(fw);
		XMLWriter writer = null;
		if (pretty) {
			OutputFormat format = OutputFormat.createPrettyPrint();
			writer = new XMLWriter(bw, format);
		}
		else {
			writer = new XMLWriter(bw);
		}

		writer.write(document);
		bw.flush();
		bw.close();
		writer.close();
	}

	public static void encryptedWrite(Document document, String file)
			throws IOException {
		// The document is serialized into memory first, so its whole text can be passed to
		// DataFile.saveContent in one call.
		StringWriter writer = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();

		XMLWriter xmlWriter = new XMLWriter(writer, format);
		xmlWriter.write(document);

		String content = writer.toString();
		writer.close();

		DataFile.saveContent(file, content);

		xmlWriter.close();
	}

	public static Element getFirstChildElement(Element parent) {
		List childList = parent.elements();
		// When there are no child elements the result is null, so callers must check it before
		// use.
		if (childList == null || childList.size() == 0) {
			return null;
		}
		return parent.elements().get(0);
	}

	public static String getAttributeValue(Element element, String name) {
		if (element == null) {
			return null;
		}
		// A null element and a missing attribute both give null, so the result cannot tell these
		// two cases apart.
		Attribute attribute = element.attribute(name);
		if (attribute == null) {
			return null;
		}
		return attribute.getValue();
	}

	public static void setAttributeValue(Element element, String name,
			String value) {
		if (element == null) {
			return;
		}
		// Only an existing attribute is updated; a missing one is not created, and the call does
		// nothing.
		Attribute attribute = element.attribute(name);
		if (attribute == null) {
			return;
		}
		attribute.setValue(value);
	}
}
