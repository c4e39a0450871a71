package com.bratavik.common.util;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import com.bratavik.common.util.net.NetworkUtils;

/**
 * String helpers shared by the server and the client.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })

public final class StringUtil {

	public static final byte[] EMPTY_BYTES = new byte[0];

	private static final String[] FLAGS = new String[0];

	private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");

	private static final Pattern OID = Pattern.compile("\\.?\\d+(\\.\\d+)*");

	private StringUtil() {
	}

	// the shared flag tables of the obfuscated callers; a non-null array keeps their normal path
	public static String[] getFlags() {
		return FLAGS;
	}

	public static String[] getControlFlags() {
		return FLAGS;
	}

	/**
	 * True for a non-empty string of the digits 0-9 only.
	 */
	public static boolean isDigit(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * An optional minus sign followed by digits.
	 */
	public static boolean isNumeric(String s) {
		return s != null && isDigit(s.startsWith("-") ? s.substring(1) : s);
	}

	public static boolean isHex(String s) {
		return s != null && s.length() > 0 && s.matches("[0-9a-fA-F]+");
	}

	/**
	 * True for "true", "yes", "y" and "t" in any case: settings hold Yes/No and true/false, the
	 * trap tables Y/N and T.
	 */
	public static boolean getBool(String s) {
		if (s == null) {
			return false;
		}
		s = s.trim();
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y")
				|| s.equalsIgnoreCase("t");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean equals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/**
	 * A dotted IPv4 address of four decimal numbers 0-255.
	 */
	public static boolean isIp(String s) {
		return NetworkUtils.ip2Long(s) >= 0;
	}

	/**
	 * An IP whose numbers may be "*", e.g. 10.1.*.*, or an IP with a prefix length, e.g.
	 * 10.1.1.0/24.
	 */
	public static boolean isValidIpRange(String s) {
		if (s == null) {
			return false;
		}
		s = s.trim();
		int slash = s.indexOf('/');
		if (slash >= 0) {
			String bits = s.substring(slash + 1);
			return isIp(s.substring(0, slash)) && isDigit(bits) && bits.length() <= 2
					&& Integer.parseInt(bits) <= 32;
		}
		return isIp(replaceString(s, "*", "0"));
	}

	/**
	 * Two IPs joined by "-", the first not above the second, e.g. 10.1.1.5-10.1.1.20.
	 */
	public static boolean isValidIPSegment(String s) {
		if (s == null || s.indexOf('-') < 0) {
			return false;
		}
		long start = NetworkUtils.ip2Long(getFirstToken(s, "-").trim());
		long end = NetworkUtils.ip2Long(getLastToken(s, "-").trim());
		return start >= 0 && end >= start;
	}

	/**
	 * Every IP of a segment, e.g. 10.1.1.254-10.1.2.1 gives 10.1.1.254, 10.1.1.255, 10.1.2.0 and
	 * 10.1.2.1.
	 */
	public static List ipSegment2List(String segment) {
		if (!isValidIPSegment(segment)) {
			throw new IllegalArgumentException("Invalid IP segment: " + segment);
		}
		long end = NetworkUtils.ip2Long(getLastToken(segment, "-").trim());
		List list = new ArrayList();
		for (long ip = NetworkUtils.ip2Long(getFirstToken(segment, "-").trim()); ip <= end; ip++) {
			list.add(NetworkUtils.int2IP((int) ip));
		}
		return list;
	}

	/**
	 * Both are IPs in the same /24 subnet, the default subnet mask of the topology.
	 */
	public static boolean inSameSubnet(String ip1, String ip2) {
		String subnet = NetworkUtils.getSubnet(ip1);
		return subnet != null && subnet.equals(NetworkUtils.getSubnet(ip2));
	}

	public static boolean inSameSubnet2(String ip1, String ip2) {
		return inSameSubnet(ip1, ip2);
	}

	/**
	 * Returns the host typed by the user, trimmed, when it is an IP or a host name, else null.
	 */
	public static String checkIpAddress(String host) {
		if (host == null) {
			return null;
		}
		host = host.trim();
		if (host.matches("[\\d.]+")) {
			return isIp(host) ? host : null;
		}
		return host.matches("[A-Za-z0-9]([A-Za-z0-9_-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9_-]*[A-Za-z0-9])?)*")
				? host : null;
	}

	public static boolean isOid(String s) {
		return s != null && OID.matcher(s.trim()).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * Matches text against a pattern where "*" stands for any run of characters and "?" for one.
	 */
	public static boolean wildcardMatch(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
	}

	/**
	 * Replaces every occurrence of from, taken literally; a null to is written as "null".
	 */
	public static String replaceString(String s, String from, String to) {
		if (s == null || from == null || from.length() == 0) {
			return s;
		}
		return s.replace(from, String.valueOf(to));
	}

	/**
	 * Removes every whitespace character.
	 */
	public static String trimAll(String s) {
		return s == null ? null : s.replaceAll("\\s", "");
	}

	/**
	 * Splits at each occurrence of the separator string; null stays null, "" gives no part.
	 */
	public static String[] split(String s, String separator) {
		if (s == null) {
			return null;
		}
		if (s.length() == 0) {
			return new String[0];
		}
		List<String> parts = new ArrayList<String>();
		int from = 0;
		for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, from)) {
			parts.add(s.substring(from, i));
			from = i + separator.length();
		}
		parts.add(s.substring(from));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * Splits at any of the delimiter characters, dropping empty parts.
	 */
	public static String[] tokenize(String s, String delimiters) {
		StringTokenizer tokens = new StringTokenizer(s, delimiters);
		String[] parts = new String[tokens.countTokens()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = tokens.nextToken();
		}
		return parts;
	}

	public static int numOfTokens(String s, String delimiters) {
		return new StringTokenizer(s, delimiters).countTokens();
	}

	/**
	 * The text before the first separator, or all of s when there is none.
	 */
	public static String getFirstToken(String s, String separator) {
		int i = s.indexOf(separator);
		return i < 0 ? s : s.substring(0, i);
	}

	/**
	 * The text after the last separator, or all of s when there is none.
	 */
	public static String getLastToken(String s, String separator) {
		int i = s.lastIndexOf(separator);
		return i < 0 ? s : s.substring(i + separator.length());
	}

	/**
	 * Line lineNo of the text, counted from 1, or null past the end.
	 */
	public static String getLineText(String text, int lineNo) {
		String[] lines = text.split("\r?\n", -1);
		return lineNo >= 1 && lineNo <= lines.length ? lines[lineNo - 1] : null;
	}

	/**
	 * Index of the line feed that ends the line lines away from the one holding position from:
	 * 0 ends its own line, -1 the line before it. Gives -1 before the first line and the text
	 * length after the last.
	 */
	public static int findLineFeed(String s, int from, int lines) {
		int i = from;
		if (lines < 0) {
			for (int n = 0; n > lines && i >= 0; n--) {
				i = s.lastIndexOf('\n', i - 1);
			}
			return i;
		}
		i = s.indexOf('\n', from);
		for (int n = 0; n < lines && i >= 0; n++) {
			i = s.indexOf('\n', i + 1);
		}
		return i < 0 ? s.length() : i;
	}

	/**
	 * The first number in the text, e.g. "12.5" from "CPU 12.5%" or "2" from "host2"; "" when
	 * there is none.
	 */
	public static String extractDigits(String s) {
		java.util.regex.Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(s);
		return m.find() ? m.group() : "";
	}

	/**
	 * Whether text contains value.
	 */
	public static boolean include(String value, String text) {
		return value != null && text != null && text.indexOf(value) >= 0;
	}

	/**
	 * Cuts s to at most max characters; with dots the last three of them become "...".
	 */
	public static String truncateString(String s, int max, boolean dots) {
		if (s == null || s.length() <= max) {
			return s;
		}
		return dots ? s.substring(0, max - 3) + "..." : s.substring(0, max);
	}

	public static String capitalizeFirstChar(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * Joins the elements with ", ", the form split(s, ", ") reads back; null gives "".
	 */
	public static String list2String(Collection list) {
		if (list == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator it = list.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	public static String asString(String[] values, String separator) {
		return String.join(separator, values);
	}

	public static String[] toStringArray(Object[] values) {
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = values[i] == null ? null : values[i].toString();
		}
		return strings;
	}

	public static List toStringList(Collection values) {
		List list = new ArrayList();
		if (values != null) {
			list.addAll(Arrays.asList(toStringArray(values.toArray())));
		}
		return list;
	}

	public static byte[] toBytes(String s) {
		return s.getBytes();
	}

	public static String newString(byte[] bytes) {
		return bytes == null ? "" : new String(bytes);
	}

	/**
	 * Text of hex bytes such as "0x41 0x42" or "41:42"; "AB" for both.
	 */
	public static String hex2String(String hex) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringTokenizer tokens = new StringTokenizer(hex, " :");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.startsWith("0x") || token.startsWith("0X")) {
				token = token.substring(2);
			}
			bytes.write(Integer.parseInt(token, 16));
		}
		return new String(bytes.toByteArray());
	}

	/**
	 * Reads the whole stream in the given charset; a null stream gives null.
	 */
	public static String getString(InputStream in, String charset) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			return new String(in.readAllBytes(), charset);
		} finally {
			in.close();
		}
	}

	/**
	 * The HTML form of a colour, e.g. #ff0000.
	 */
	public static String color2String(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * A duration in milliseconds as "[d day(s) ]hh:mm:ss".
	 */
	public static String getFormatTimeStamp(long millis) {
		long seconds = millis / 1000;
		long days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60,
				seconds % 60);
		return days == 0 ? time : days + (days == 1 ? " day " : " days ") + time;
	}

	public static String getTimeStamp(long millis) {
		return getFormatTimeStamp(millis);
	}
}
