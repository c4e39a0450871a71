package com.lanvonix;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads a stream in the given charset and drops a byte order mark at its start, which the file
 * writers put before UTF-8 output.
 */
public class CharsetInputStreamReader extends InputStreamReader
{
	private boolean atStart = true;

	public CharsetInputStreamReader(InputStream inputStream, Charset charset)
	{
		super(inputStream, charset);
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException
	{
		int n = super.read(buffer, offset, length);
		if (atStart && (n > 0))
		{
			atStart = false;
			if (buffer[offset] == '\ufeff')
			{
				System.arraycopy(buffer, offset + 1, buffer, offset, n - 1);
				n--;
				if (n == 0)
					return read(buffer, offset, length);
			}
		}
		return n;
	}

	@Override
	public int read() throws IOException
	{
		char[] c = new char[1];
		return (read(c, 0, 1) < 0) ? -1 : c[0];
	}
}
