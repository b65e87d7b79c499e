/*
 * Declares the lookup of all templates linked to one implementation guide, given its ID as a
 * string.
 */
package com.vellemex.tdb.dao;

import com.vellemex.tdb.model.Template;

import java.util.List;

public interface AssociationtemplateimplementationguideDao {

	List<Template> getAllTemplatesByIGId(String igId);
}
