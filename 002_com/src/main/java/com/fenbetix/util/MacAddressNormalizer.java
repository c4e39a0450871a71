package com.fenbetix.util;

class MacAddressNormalizer
{

	// Extracts a MAC address from the given text: either the hex value
	// following "0x" in a string containing "ETHER", or the last six
	// colon- or dash-separated octets. Returns null if none is found.
	static String normalize(String in)
	{
		String out;

		// "0x" form: keeps the text from "0x" up to the next space, or to the end of the input if no
		// space follows.
		int startIndex = in.indexOf("0x");
		if (startIndex != -1 && in.indexOf("ETHER") != -1)
		{
			out = in.substring(startIndex);
			int endIndex = in.indexOf(' ', startIndex);
			if (endIndex > startIndex + 2)
			{
				out = in.substring(startIndex, endIndex);
			}
		}
		else
		{
			if (in.indexOf('-') > -1)
			{
				in = in.replace('-', ':');
			}
			int cnt = 0;
			int cd = in.lastIndexOf(':');

			// A trailing colon, or no colon on an empty input, means no last octet.
			if (cd > in.length() - 2)
			{
				// No address for this entry. bail out
				// out of here.
				out = null;
			}
			else
			{
				// Ends at most two characters after the last colon, cutting off any trailing text.
				int realend = Math.min(in.length(), cd + 3);
				cnt++;
				int col = cd;
				// Walks back over colons two or three apart; five more give six octets.
				while (cnt != 5 && cd != -1 && cd > 1)
				{
					cd = in.lastIndexOf(':', cd - 1);
					if (col - cd == 3 || col - cd == 2)
					{
						cnt++;
						col = cd;
					}
				}
				if (cnt == 5 && cd > 1)
				{
					// cd - 2 includes the first octet, assumed two characters before the first
					// colon.
					out = in.substring(cd - 2, realend).trim();
				}
				else
				{
					out = null;
				}
			}
		}
		if (out != null && out.startsWith("0x"))
			out = out.substring(2);

		return out;
	}
}
