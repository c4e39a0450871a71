/*
 * Writes dom4j documents like XMLWriter, but puts each attribute of a start tag on its own
 * indented line, escaped the way XMLWriter escapes attribute values. One more line break and
 * indent follows the attributes before the tag closes.
 */
package com.bratavik.common.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

class AttributePerLineXMLWriter extends XMLWriter
{

    public AttributePerLineXMLWriter(OutputStream outputstream, OutputFormat outputformat)
        throws UnsupportedEncodingException
    {
        super(outputstream, outputformat);
    }

    /**
     * Called by XMLWriter while a start tag is open. For example, <a x="1" y="2"> comes out as
     * "<a", then a line with x="1", then a line with y="2", then a line holding only the closing
     * bracket; line breaks and indents come from the OutputFormat given to the constructor.
     */
    protected void writeAttributes(Element element)
        throws IOException
    {
        String flags[] = StringUtil.getFlags();
        int i = element.attributeCount();
        for(int j = 0; j < i; j++)
        {
            println();
            indent();
            Attribute attribute = element.attribute(j);
            try
            {
                writer.write(" ");
                writer.write(attribute.getQualifiedName());
                writer.write("=\"");
                writeEscapeAttributeEntities(attribute.getValue());
                writer.write("\"");
            }
            catch(IOException ioexception)
            {
                throw wrapIOException(ioexception);
            }
            if(flags == null)
                return;
        }

        // This runs even when the element has no attributes, so an element with none still gets a
        // line break before its closing bracket.
        println();
        indent();
    }

    private static IOException wrapIOException(IOException ioexception)
    {
        return ioexception;
    }
}
