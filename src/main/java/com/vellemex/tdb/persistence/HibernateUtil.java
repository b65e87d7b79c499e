package com.vellemex.tdb.persistence;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one SessionFactory of the process, built from /hibernate.cfg.xml on the classpath.
 */
public class HibernateUtil {
	private static final SessionFactory sessionFactory = new Configuration().configure().buildSessionFactory();

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}
}
