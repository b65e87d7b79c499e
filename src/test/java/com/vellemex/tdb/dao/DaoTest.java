/*
 * Checks the DAOs against the sample guide loaded before the class. Guide 901's templates come
 * back with their constraint trees, and those links can be followed after the loading transaction
 * has ended. The guide DAO is checked for its full list and for lookup by ID and by title.
 */
package com.vellemex.tdb.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellemex.tdb.SampleGuide;
import com.vellemex.tdb.dao.impl.AssociationtemplateimplementationguideDaoImpl;
import com.vellemex.tdb.dao.impl.ImplementationguideDaoImpl;
import com.vellemex.tdb.model.Implementationguide;
import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.model.TemplateConstraint;

import java.util.List;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class DaoTest {
	private final ImplementationguideDao igDao = new ImplementationguideDaoImpl();

	@BeforeClass
	public static void loadGuide() throws Exception {
		SampleGuide.load();
	}

	@Test
	public void templatesOfAGuideComeWithTheirConstraintsAfterTheCommit() {
		List<Template> templates = new AssociationtemplateimplementationguideDaoImpl().getAllTemplatesByIGId("901");
		// The TreeMap sorts by id, so the key list does not depend on the order in which the query
		// returns rows.
		TreeMap<Long, Template> byId = new TreeMap<Long, Template>();
		for (Template t : templates) byId.put(t.getId(), t);
		assertEquals("[901, 902, 903, 904]", byId.keySet().toString());

		Template document = byId.get(901L);
		assertEquals("Summary & Café Document", document.getTitle());
		assertEquals("document", document.getType().getTemplatetype());
		assertEquals("ClinicalDocument", document.getPrimaryContext().getContext());
		// The set holds nested constraints too, and the tree links them.
		assertEquals(10, document.getTemplateConstraints().size());
		TemplateConstraint component = null;
		for (TemplateConstraint c : document.getTemplateConstraints()) {
			// The set's order is not relied on, so the component constraint is picked out by its
			// id.
			if (c.getId() == 902L) component = c;
		}
		TemplateConstraint structuredBody = component.getChildConstraints().iterator().next();
		assertEquals("structuredBody", structuredBody.getContext().getContext());
		assertTrue(structuredBody.getParentConstraint() == component);
		// Walks two more levels below structuredBody, taking the single child at each step, to
		// reach the section constraint.
		TemplateConstraint section = structuredBody.getChildConstraints().iterator().next().getChildConstraints().iterator().next();
		// A contained template is the very object that the guide's list holds.
		assertTrue(section.getContainedTemplate() == byId.get(902L));
		assertEquals("SHALL", section.getBusinessConformance().getConftype());
		// The implied template id comes back as text, not a number.
		assertEquals("903", byId.get(904L).getImpliedTemplateId());

		// A guide with no templates gives an empty list, not null.
		assertEquals(0, new AssociationtemplateimplementationguideDaoImpl().getAllTemplatesByIGId("902").size());
	}

	@Test
	public void guidesAreFoundAllByIdAndByTitle() {
		List<Implementationguide> all = igDao.getAllImplementationGuide();
		int sampleGuides = 0;
		for (Implementationguide ig : all) {
			// Only the two sample guides are counted, so other guides already in the database do
			// not affect the result.
			if (ig.getId() == 901 || ig.getId() == 902) sampleGuides++;
		}
		assertEquals(2, sampleGuides);
		assertEquals("Sample Guide", igDao.findByImplementationGuideId("901").getTitle());
		assertEquals(Integer.valueOf(902), igDao.findByImplementationGuideTitle("Empty Guide").getId());
	}
}
