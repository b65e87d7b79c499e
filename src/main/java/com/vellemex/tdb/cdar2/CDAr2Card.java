package com.vellemex.tdb.cdar2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The cardinalities that the CDA R2 schema (POCD_MT000040) gives an element inside its parent,
 * read once from /tdb/CDAr2Card.properties, one "parent.element=min..max" line a pair.
 */
public class CDAr2Card {
	private static final Properties cards = new Properties();

	static {
		try {
			InputStream propIS = CDAr2Card.class.getResourceAsStream("/tdb/CDAr2Card.properties");
			cards.load(propIS);
		} catch (IOException e) {
			System.out.println("Fatal error when loading /tdb/CDAr2Card.properties file.");
			System.exit(1);
		}
	}

	/**
	 * The default cardinality of element inside parent, e.g. ("section", "title") gives "0..1";
	 * "" for a pair the schema does not hold.
	 */
	public String getDefaultCard(String parent, String element) {
		return cards.getProperty(parent + "." + element, "");
	}
}
