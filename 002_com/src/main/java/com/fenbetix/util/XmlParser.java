package com.fenbetix.util;

import java.io.File;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads an XML document and reports its elements, text, CDATA sections and comments to an
 * XmlContentHandler. The attributes of an element come as a modifiable map in document order.
 */
public class XmlParser
{
	public static void parse(XmlContentHandler handler, String fileName) throws Exception
	{
		parse(handler, new InputSource(new File(fileName).toURI().toString()));
	}

	public static void parse(XmlContentHandler handler, Reader reader) throws Exception
	{
		parse(handler, new InputSource(reader));
	}

	private static void parse(final XmlContentHandler handler, InputSource source) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// a DOCTYPE's DTD is not read
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		DefaultHandler2 adapter = new DefaultHandler2() {
			private StringBuilder cdata;

			public void startDocument() throws SAXException
			{
				try
				{
					handler.startDocument();
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}

			public void endDocument() throws SAXException
			{
				try
				{
					handler.endDocument();
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}

			public void startElement(String uri, String localName, String qName, Attributes attributes)
					throws SAXException
			{
				Map attribs = new LinkedHashMap();
				for (int i = 0; i < attributes.getLength(); i++)
					attribs.put(attributes.getQName(i), attributes.getValue(i));
				try
				{
					handler.startElement(qName, attribs);
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}

			public void endElement(String uri, String localName, String qName) throws SAXException
			{
				try
				{
					handler.endElement(qName);
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}

			public void characters(char[] ch, int start, int length) throws SAXException
			{
				if (cdata != null)
				{
					cdata.append(ch, start, length);
					return;
				}
				try
				{
					handler.text(new String(ch, start, length));
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}

			public void startCDATA()
			{
				cdata = new StringBuilder();
			}

			public void endCDATA() throws SAXException
			{
				String text = cdata.toString();
				cdata = null;
				try
				{
					handler.cdata(text);
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}

			public void comment(char[] ch, int start, int length) throws SAXException
			{
				try
				{
					handler.comment(new String(ch, start, length));
				}
				catch (Exception e)
				{
					throw wrap(e);
				}
			}
		};
		parser.setProperty("http://xml.org/sax/properties/lexical-handler", adapter);
		try
		{
			parser.parse(source, adapter);
		}
		catch (SAXException e)
		{
			// an exception of the handler comes out as it was thrown
			if (e.getException() != null)
				throw e.getException();
			throw e;
		}
	}

	private static SAXException wrap(Exception e)
	{
		return e instanceof SAXException ? (SAXException) e : new SAXException(e);
	}
}
