/*
 * Declares a lookup that returns the templates belonging to one implementation guide.
 */
package com.vellemex.tdb.bo;

import com.vellemex.tdb.model.Template;

import java.util.List;

public interface ImplementationguideBo {

	public List<Template> getAllTemplatesByIGId(String igId);
}
