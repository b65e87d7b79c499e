/*
 * Hands the guide ID unchanged to the association DAO and returns its templates as they come. The
 * business layer adds no logic of its own.
 */
package com.vellemex.tdb.bo.impl;

import com.vellemex.tdb.bo.ImplementationguideBo;
import com.vellemex.tdb.dao.AssociationtemplateimplementationguideDao;
import com.vellemex.tdb.dao.impl.AssociationtemplateimplementationguideDaoImpl;
import com.vellemex.tdb.model.Template;

import java.util.List;

public class ImplementationguideBoImpl implements ImplementationguideBo {
	/**
	 * Each instance builds its own DAO here, with no injection, so every ImplementationguideBoImpl
	 * queries through a DAO of its own.
	 */
	private AssociationtemplateimplementationguideDao assoTemplateIgDao = new AssociationtemplateimplementationguideDaoImpl();

	@Override
	public List<Template> getAllTemplatesByIGId(String igId) {
		return assoTemplateIgDao.getAllTemplatesByIGId(igId);
	}

}
