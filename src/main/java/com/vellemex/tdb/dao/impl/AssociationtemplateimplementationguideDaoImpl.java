/*
 * Loads the templates tied to an implementation guide through its association rows, using one
 * Hibernate session per call. The query fetches every association row whose implementationGuideId
 * matches, and each row's template is added to a new list in the order the rows come back.
 */
package com.vellemex.tdb.dao.impl;

import com.vellemex.tdb.dao.AssociationtemplateimplementationguideDao;
import com.vellemex.tdb.model.Associationtemplateimplementationguide;
import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.persistence.HibernateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class AssociationtemplateimplementationguideDaoImpl implements
		AssociationtemplateimplementationguideDao {

	@Override
	public List<Template> getAllTemplatesByIGId(String igId) {
		// A new session is opened and closed inside the call, so nothing is shared between calls.
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		//Retrieving all templates belong to a given implementationg guide from TDB database
		String get_all_templates_by_IG = "from Associationtemplateimplementationguide where implementationGuideId=:igId";
		// The guide ID is bound as a named parameter instead of being joined into the query text.
		List<Associationtemplateimplementationguide> list = session.createQuery(get_all_templates_by_IG).setParameter("igId", igId).list();
		List<Template> templateList = new ArrayList<Template>();
		//for each templates ID, retrieve the corresponding template from TDB database table Template.
		Iterator<Associationtemplateimplementationguide> itr = list.iterator();
		while (itr.hasNext()){
			Associationtemplateimplementationguide assoTemplateIg = itr.next();
			Template template = assoTemplateIg.getTemplate();
			// Rows without a template are skipped, so the list can be shorter than the association
			// rows; rows pointing to the same template are not merged, so a template may appear
			// more than once.
			if(template!=null){
				templateList.add(template);
			}
		}
		// The templates are gathered while the session is still open, before commit and close.
		session.getTransaction().commit();
		session.close();
		return templateList;
		
	}

}
