package com.vellemex.tdb.util;

import java.util.ArrayList;

/**
 * String helpers shared by the HTML report and the Schematron generator.
 */
public class StringUtil {

	/**
	 * Escapes &amp;, &lt; and &gt;, and writes every character above U+007F as a numeric
	 * character reference, so the text reads right in HTML and XML whatever charset the file is
	 * written in. Line breaks stay. Null gives null.
	 */
	public static String convertToPrintableUTF8(String s) {
		if (s == null) return null;
		StringBuilder rst = new StringBuilder();
		s.codePoints().forEach(c -> {
			if (c == '&') rst.append("&amp;");
			else if (c == '<') rst.append("&lt;");
			else if (c == '>') rst.append("&gt;");
			else if (c > 0x7F) rst.append("&#").append(c).append(';');
			else rst.appendCodePoint(c);
		});
		return rst.toString();
	}

	/**
	 * The conformance wording of a cardinality, e.g. "1..1" gives "exactly one [1..1]". Any other
	 * cardinality is only put in brackets.
	 */
	public static String formattedCardinality(String card) {
		if (card.equals("0..1")) return "zero or one [0..1]";
		if (card.equals("1..1")) return "exactly one [1..1]";
		if (card.equals("0..*")) return "zero or more [0..*]";
		if (card.equals("1..*")) return "at least one [1..*]";
		return "[" + card + "]";
	}

	/**
	 * How many times part occurs in s, without overlaps.
	 */
	public static int numberOfOccur(String s, String part) {
		return (s.length() - s.replace(part, "").length()) / part.length();
	}

	/**
	 * The n-th piece of s split at delimiter, counted from 1; null where there is no n-th piece.
	 */
	public static String stringPiece(String s, String delimiter, int n) {
		ArrayList<String> pieces = toStringArray(s, delimiter);
		if (pieces == null || n < 1 || n > pieces.size()) return null;
		return pieces.get(n - 1);
	}

	/**
	 * The pieces of s split at delimiter, in order, empty ones included; null for null.
	 */
	public static ArrayList<String> toStringArray(String s, String delimiter) {
		if (s == null) return null;
		ArrayList<String> pieces = new ArrayList<String>();
		int start = 0;
		int end;
		while ((end = s.indexOf(delimiter, start)) > -1) {
			pieces.add(s.substring(start, end));
			start = end + delimiter.length();
		}
		pieces.add(s.substring(start));
		return pieces;
	}
}
