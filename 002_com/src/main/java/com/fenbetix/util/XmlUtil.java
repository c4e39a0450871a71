/*
 * Reads XML files into dom4j documents with external entities and external DTD loading turned off,
 * writes documents back pretty-printed, and offers null-tolerant helpers for the first child
 * element and for getting or setting an attribute.
 */
package com.fenbetix.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlUtil
{
    public XmlUtil()
    {
    }

    public static Document read(String fileName) throws Exception
    {
        File file = new File(fileName);
        SAXReader reader = new SAXReader();
        // Do not resolve external entities or load external DTDs
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        return reader.read(file);
    }


    public static void write(Document document, String fileName) throws Exception
    {
        OutputFormat format = OutputFormat.createPrettyPrint();
        OutputStream bfos = new BufferedOutputStream(new FileOutputStream(
                fileName));
        XMLWriter writer = new PrettyXmlWriter(bfos, format);
        writer.write(document);
        // Flushing and then closing the buffered stream after the write pushes the buffered bytes
        // out to the file.
        bfos.flush();
        bfos.close();
    }

    public static Element getFirstChildElement(Element e)
    {
        List list = e.elements();
        // Returns null when e has no child elements, otherwise the first child element in document
        // order.
        if (list == null || list.size() == 0)
            return null;
        else
            return e.elements().get(0);
    }

    public static String getAttributeValue(Element e, String attrName)
    {
        // A null element gives null rather than an exception, as does a missing attribute.
        if (e == null)
        {
            return null;
        }
        Attribute attr = e.attribute(attrName);
        if (attr == null)
        {
            return null;
        }
        return attr.getValue();
    }

    public static void setAttributeValue(Element e, String attrName, String newValue)
    {
        // Does nothing on a null element or a missing attribute, so no new attribute is ever
        // created here.
        if (e == null)
        {
            return;
        }
        Attribute attr = e.attribute(attrName);
        if (attr == null)
        {
            return;
        }
        attr.setValue(newValue);
    }
}
