/*
 * Unit tests of the StringUtil helpers with fixed inputs. They need no database.
 */
package com.vellemex.tdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void printableTextEscapesMarkupAndWritesNonAsciiAsReferences() {
		assertNull(StringUtil.convertToPrintableUTF8(null));
		// The emoji is a surrogate pair, yet it becomes one reference because the method walks
		// code points: U+1F600 is 128512, and é is 233.
		assertEquals("a &amp; b &lt;c&gt;\nCaf&#233; &#128512;", StringUtil.convertToPrintableUTF8("a & b <c>\nCafé \uD83D\uDE00"));
	}

	@Test
	public void cardinalitiesAreWordedAndOthersBracketed() {
		assertEquals("zero or one [0..1]", StringUtil.formattedCardinality("0..1"));
		assertEquals("exactly one [1..1]", StringUtil.formattedCardinality("1..1"));
		assertEquals("zero or more [0..*]", StringUtil.formattedCardinality("0..*"));
		assertEquals("at least one [1..*]", StringUtil.formattedCardinality("1..*"));
		assertEquals("[2..5]", StringUtil.formattedCardinality("2..5"));
	}

	@Test
	public void piecesAreCountedFromOneAndTheLastIsFoundByCountingDelimiters() {
		String path = "entry/observation/@classCode";
		assertEquals(2, StringUtil.numberOfOccur(path, "/"));
		// Two slashes mean three pieces, so the count plus one picks the last piece.
		assertEquals("@classCode", StringUtil.stringPiece(path, "/", StringUtil.numberOfOccur(path, "/") + 1));
		assertEquals("entry", StringUtil.stringPiece(path, "/", 1));
		assertEquals("title", StringUtil.stringPiece("title", "/", 1));
		// Asking for piece 4 of 3 gives null rather than an exception.
		assertNull(StringUtil.stringPiece(path, "/", 4));
		// Two delimiters next to each other keep an empty piece between them.
		assertEquals(Arrays.asList("a", "", "b"), StringUtil.toStringArray("a//b", "/"));
		assertNull(StringUtil.toStringArray(null, "/"));
	}
}
