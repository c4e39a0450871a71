package com.fenbetix.util;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * The StreamTokenizer of MibParser, which can also look at the next characters of the input
 * without taking them.
 */
class MibTokenizer extends java.io.StreamTokenizer
{
	private static final int LOOKAHEAD = 16;
	private final PushbackReader _reader;

	MibTokenizer(Reader reader)
	{
		this(new PushbackReader(reader, LOOKAHEAD));
	}

	private MibTokenizer(PushbackReader reader)
	{
		super(reader);
		_reader = reader;
	}

	/**
	 * Digits, '.' and '-' no longer start numbers; '.' and '-' are left as word characters, as
	 * MibParser wants them inside a quoted or bracketed block.
	 */
	void dontParseNumbers()
	{
		ordinaryChars('0', '9');
		ordinaryChar('.');
		ordinaryChar('-');
		wordChars('.', '.');
		wordChars('-', '-');
	}

	/**
	 * The next count characters after the last token (at most 16), fewer at the end of the input.
	 * Right after a word or number token the tokenizer has already read one character past it.
	 */
	char[] peek(int count) throws IOException
	{
		char[] buf = new char[Math.min(count, LOOKAHEAD)];
		int n = 0;
		while (n < buf.length)
		{
			int read = _reader.read(buf, n, buf.length - n);
			if (read < 0)
				break;
			n += read;
		}
		_reader.unread(buf, 0, n);
		return n == buf.length ? buf : java.util.Arrays.copyOf(buf, n);
	}
}
