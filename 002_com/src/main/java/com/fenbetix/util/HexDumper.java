package com.fenbetix.util;

import java.io.PrintStream;

/**
 * Writes bytes as a hex dump, 16 a line: the offset, the bytes in hex and as ASCII text (other
 * bytes as '.'). Given a logger, the dump goes to its debug level instead of the stream.
 */
class HexDumper
{
	static void hexDump(byte[] data, PrintStream out)
	{
		hexDump(data, 0, data.length, out, null);
	}

	static void hexDump(byte[] data, PrintStream out, AppLogger logger)
	{
		hexDump(data, 0, data.length, out, logger);
	}

	static void hexDump(byte[] data, int offset, int size, PrintStream out)
	{
		hexDump(data, offset, size, out, null);
	}

	static void hexDump(byte[] data, int offset, int size, PrintStream out, AppLogger logger)
	{
		StringBuilder sb = new StringBuilder();
		int end = Math.min(data.length, offset + size);
		for (int line = offset; line < end; line += 16)
		{
			sb.append(String.format("%04x: ", line - offset));
			StringBuilder text = new StringBuilder();
			for (int i = line; i < line + 16; i++)
			{
				if (i < end)
				{
					sb.append(String.format("%02x ", data[i] & 0xff));
					text.append(data[i] >= 32 && data[i] < 127 ? (char) data[i] : '.');
				}
				else
				{
					sb.append("   ");
				}
			}
			sb.append(' ').append(text).append('\n');
		}
		if (logger != null)
			logger.debug(sb.toString());
		else
			out.print(sb);
	}
}
