/*
 * Reads the script as UTF-8 and runs its statements over the session's own JDBC connection, all in
 * one transaction on the shared SessionFactory.
 */
package com.vellemex.tdb;

import com.vellemex.tdb.persistence.HibernateUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;

import org.hibernate.Session;

/**
 * Loads src/test/resources/sample-guide.sql into the TDB database once for all the tests: guide 901
 * with four templates, and guide 902 with none.
 */
public class SampleGuide {
	/**
	 * Set only after the commit succeeds, so a failed load leaves it false and the next call tries
	 * again.
	 */
	private static boolean loaded = false;

	public static synchronized void load() throws Exception {
		if (loaded) return;
		String text;
		try (InputStream is = SampleGuide.class.getResourceAsStream("/sample-guide.sql")) {
			text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
		try (Session session = HibernateUtil.getSessionFactory().openSession()) {
			session.beginTransaction();
			session.doWork(connection -> {
				try (Statement st = connection.createStatement()) {
					// The script is split at a semicolon followed by a line break, so a semicolon
					// inside a line stays in its statement; blank pieces, such as the one after
					// the last statement, are skipped.
					for (String sql : text.split(";\n")) {
						if (sql.trim().length() > 0) st.execute(sql);
					}
				}
			});
			session.getTransaction().commit();
		}
		loaded = true;
	}
}
