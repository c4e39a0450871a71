/*
 * Accumulates bytes in a growable array. append copies the caller's bytes, or a string's
 * default-charset encoding, after those already held and reallocates when capacity runs out.
 * getBytes and toString read back only the filled part.
 */
package com.fenbetix.util;

import java.util.Arrays;

public class ByteArrayBuffer
	{
		public static final int DEFAULT_SIZE = 8192;

		protected byte[] _buf;
		protected int _currentLength = 0;
		protected int _size;

		public ByteArrayBuffer()
			{
				this(DEFAULT_SIZE);
			}

		public ByteArrayBuffer(int size)
			{
				_buf = new byte[size];
				_size = size;
			}

		public void append(byte[] buf, int off, int len)
			{
				if(_currentLength + len > _size)
					{
						// New capacity is one and a half times the needed length, so later appends
						// often fit without another copy; e.g. 8000 held plus 500 appended gives
						// 12750.
						_size = (int) ((_currentLength + len) * 1.5);
						byte[] newBuf = new byte[_size];
						System.arraycopy(_buf, 0, newBuf, 0, _currentLength);
						_buf = newBuf;
					}
				System.arraycopy(buf, off, _buf, _currentLength, len);
				_currentLength += len;
			}
		public void append(String s)
			{
				// Encodes with the default charset and appends every resulting byte.
				byte[] b = s.getBytes();
				append(b, 0, b.length);
			}
		public byte[] getBytes()
			{
				// A copy of the appended bytes alone, without the unused capacity beyond them.
				return Arrays.copyOf(_buf, _currentLength);
			}
		public String toString()
			{
				try
					{
						return new String(_buf, 0, _currentLength, "ISO-8859-1");
					}
			catch(Exception e)
				{
					return null;
				}
			}
		public static void main(String[] argv)
			{
			}

	}
