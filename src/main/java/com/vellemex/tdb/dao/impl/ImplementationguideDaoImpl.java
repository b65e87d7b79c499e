/*
 * Reads implementation guides with Hibernate; each method opens its own session, runs one HQL
 * query in a transaction, then commits and closes before returning. Listing returns every row, and
 * the two find methods return the first match by ID or by title.
 */
package com.vellemex.tdb.dao.impl;

import com.vellemex.tdb.dao.ImplementationguideDao;
import com.vellemex.tdb.model.Implementationguide;
import com.vellemex.tdb.persistence.HibernateUtil;

import java.util.List;

import org.hibernate.Session;

public class ImplementationguideDaoImpl implements ImplementationguideDao {

	@Override
	@SuppressWarnings("unchecked")
	public List<Implementationguide> getAllImplementationGuide() {
		Session session = HibernateUtil.getSessionFactory().openSession();
	    session.beginTransaction();
	    String get_all_IG = "from Implementationguide";
	    // The query has no ordering clause, so rows come back in whatever order the database
	    // gives.
	    List<Implementationguide> igList = session.createQuery(get_all_IG).list();
	    session.getTransaction().commit();
	    session.close();
	    return igList;	
	}

	@Override
	@SuppressWarnings("unchecked")
	public Implementationguide findByImplementationGuideId(String igId) {
		Session session = HibernateUtil.getSessionFactory().openSession();
	    session.beginTransaction();
	    String get_IG_by_id = "from Implementationguide where ID=:igId";
	    List<Implementationguide> igList = session.createQuery(get_IG_by_id).setParameter("igId", igId).list();
	    session.getTransaction().commit();
	    session.close();
	    // Only element 0 is returned, so with several matches the first wins, and with no match
	    // List.get throws IndexOutOfBoundsException instead of returning null.
	    return igList.get(0);	
	    
	}

	@Override
	@SuppressWarnings("unchecked")
	public Implementationguide findByImplementationGuideTitle(String igTitle) {
		Session session = HibernateUtil.getSessionFactory().openSession();
	    session.beginTransaction();
	    String get_IG_by_title = "from Implementationguide where title=:igTitle";
	    List<Implementationguide> igList = session.createQuery(get_IG_by_title).setParameter("igTitle", igTitle).list();
	    session.getTransaction().commit();
	    session.close();
	    // Follows the same rule as the ID lookup: a repeated title yields the first row, and an
	    // unknown title throws.
	    return igList.get(0);
	}

}
