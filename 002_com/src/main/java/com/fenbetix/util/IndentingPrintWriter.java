/*
 * A PrintWriter that writes indentation before the first output of each line. Every print overload
 * calls printIndentIfNeeded, which writes the indent string once per level until println clears
 * the flag. A level change made after text on the current line applies from the next line.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.io.PrintWriter;
import java.io.Writer;

public class IndentingPrintWriter extends PrintWriter
	{

	private int indent = 0;
	/**
	 * True once the current line's indent has been written, so later prints on that line add none.
	 */
	private boolean indented = false;
	private String indentString = "  "; // default to 2 spaces

	public IndentingPrintWriter(Writer out)
		{
			this(out, 0);
		}

	public IndentingPrintWriter(Writer out, int indent)
		{
			super(out);
			setIndent(indent);
		}

	public void print(boolean b)
		{
			printIndentIfNeeded();
			super.print(b);
		}

	public void print(char c)
		{
			printIndentIfNeeded();
			super.print(c);
		}

	public void print(char[] s)
		{
			printIndentIfNeeded();
			super.print(s);
		}

	public void print(double d)
		{
			printIndentIfNeeded();
			super.print(d);
		}

	public void print(float f)
		{
			printIndentIfNeeded();
			super.print(f);
		}

	public void print(int i)
		{
			printIndentIfNeeded();
			super.print(i);
		}

	public void print(long l)
		{
			printIndentIfNeeded();
			super.print(l);
		}

	public void print(Object obj)
		{
			printIndentIfNeeded();
			super.print(obj);
		}

	public void print(String s)
		{
			printIndentIfNeeded();
			super.print(s);
		}

	/**
	 * Newlines inside a printed String do not reset the flag, so text after them gets no indent;
	 * only this method starts a new indented line.
	 */
	public void println()
		{
			indented = false;
			super.println();
		}

	private void printIndentIfNeeded()
		{
			Command[] commands = MibBrowserUtil.getCommands();
			if(indented)
				{
					return;
				}
			indented = true;
			for (int i = 0; i < indent; i++)
				{
					// one indent string per level
					super.print(indentString);
					if(commands == null)
						{
							break;
						}
				}
		}

	public void indent()
		{
			indent++;
		}

	public void outdent()
		{
			// Has no lower bound: at a negative level the loop writes nothing.
			indent--;
		}

	public int getIndent()
		{
			return indent;
		}

	public void setIndent(int indent)
		{
			this.indent = indent;
		}

	public String getIndentString()
		{
			return indentString;
		}

	public void setIndentString(String indentString)
		{
			this.indentString = indentString;
		}

}
