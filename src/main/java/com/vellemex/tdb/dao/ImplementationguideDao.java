/*
 * Declares implementation guide lookups: all guides, or a single guide chosen by ID or by title.
 */
package com.vellemex.tdb.dao;

import com.vellemex.tdb.model.Implementationguide;

import java.util.List;

public interface ImplementationguideDao {

	public List<Implementationguide> getAllImplementationGuide();
	public Implementationguide findByImplementationGuideId(String igId);
	public Implementationguide findByImplementationGuideTitle(String igTitle);
	
}
