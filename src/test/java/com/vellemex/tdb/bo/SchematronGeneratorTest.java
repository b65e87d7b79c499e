/*
 * Tests SchematronGenerator by building templates and constraint trees in memory, passing each to
 * generateSchematron, and then calling publishSchematron to write a temporary file. The text is
 * searched for exact rule, assert, pattern and phase markup. Each test covers one mapping:
 * conformance to phase and wording, cardinality to a count test, child constraints and contained
 * templates to predicates, and value sets to a vocabulary lookup. One test checks how SchRule
 * handles duplicate asserts. ReportGeneratorTest uses the two static helpers too.
 */
package com.vellemex.tdb.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellemex.tdb.model.ConformanceType;
import com.vellemex.tdb.model.Dictionarycodesystem;
import com.vellemex.tdb.model.Dictionarycontext;
import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.model.TemplateConstraint;
import com.vellemex.tdb.model.Valueset;
import com.vellemex.tdb.model.VocbindingType;
import com.vellemex.tdb.schematron.SchAssert;
import com.vellemex.tdb.schematron.SchRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchematronGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static Template template(String oid, String context) {
		Template t = new Template(oid, oid);
		Dictionarycontext dc = new Dictionarycontext();
		dc.setContext(context);
		t.setPrimaryContext(dc);
		return t;
	}

	/**
	 * Branch and primitive default to false. A null conf or context leaves that field unset, which
	 * the primitive constraints and the conformance-less child below rely on.
	 */
	static TemplateConstraint constraint(Template t, TemplateConstraint parent, long id, String conf, String card, String context) {
		TemplateConstraint c = new TemplateConstraint(t);
		c.setId(id);
		c.setIsBranch(false);
		c.setIsPrimitive(false);
		if (conf != null) {
			ConformanceType ct = new ConformanceType();
			ct.setConftype(conf);
			c.setBusinessConformance(ct);
		}
		c.setCardinality(card);
		if (context != null) {
			Dictionarycontext dc = new Dictionarycontext();
			dc.setContext(context);
			c.setContext(dc);
		}
		if (parent != null) {
			c.setParentConstraint(parent);
			// The link runs both ways, parent pointer and parent's child set, because a parent's
			// predicates come from its children.
			parent.getChildConstraints().add(c);
		}
		// Nested constraints also go into the template's own set, as in data the DAO loads, where
		// the set holds every level.
		t.getTemplateConstraints().add(c);
		return c;
	}

	/**
	 * The templates are added first and publishSchematron is called once at the end, which writes
	 * the file that is then read back as UTF-8.
	 */
	private String generate(Template... templates) throws Exception {
		File sch = folder.newFile();
		SchematronGenerator generator = new SchematronGenerator(sch.getPath());
		for (Template t : templates) generator.generateSchematron(t);
		generator.publishSchematron();
		return Files.readString(sch.toPath());
	}

	@Test
	public void conformanceChoosesThePhaseAndTheFormOfTheAssert() throws Exception {
		Template t = template("1.2.3", "ClinicalDocument");
		constraint(t, null, 1, "SHALL", "1..1", "code");
		constraint(t, null, 2, "SHOULD", "0..1", "title");
		constraint(t, null, 3, "MAY", "0..1", "languageCode");
		constraint(t, null, 4, "SHALL NOT", "0..0", "authorization");
		TemplateConstraint primitive = constraint(t, null, 5, null, null, null);
		primitive.setIsPrimitive(true);
		primitive.setConstraintNarrative("SHALL hold a Café & more");
		constraint(t, null, 6, null, null, null).setIsPrimitive(true);
		String sch = generate(t);

		// The errors slice runs up to the start of the warning pattern, and the warning slice runs
		// to the end of the file. This only works because the errors pattern is written first.
		String errors = sch.substring(sch.indexOf("<sch:pattern id=\"p-1.2.3-errors\""), sch.indexOf("<sch:pattern id=\"p-1.2.3-warning\""));
		String warning = sch.substring(sch.indexOf("<sch:pattern id=\"p-1.2.3-warning\""));
		assertTrue(errors.contains("<sch:rule context=\"cda:ClinicalDocument[cda:templateId/@root='1.2.3']\">"));
		// The message is the conformance in lower case, then the cardinality, the context and the
		// constraint id, e.g. "shall contain 1..1 code (CONF:1)".
		assertTrue(errors.contains("<sch:assert test=\"cda:code\">shall contain 1..1 code (CONF:1)</sch:assert>"));
		// SHALL NOT wraps the element test in not(), and the assert still goes to the errors
		// pattern.
		assertTrue(errors.contains("<sch:assert test=\"not(cda:authorization)\">shall not contain 0..0 authorization (CONF:4)</sch:assert>"));
		// A primitive has no context, so its test is not(.) and its narrative becomes the message,
		// escaped: é becomes &#233; and & becomes &amp;.
		assertTrue(errors.contains("<sch:assert test=\"not(.)\">SHALL hold a Caf&#233; &amp; more (CONF:5)</sch:assert>"));
		// With no narrative either, the message is the text null followed by the id.
		assertTrue(errors.contains("<sch:assert test=\"not(.)\">null (CONF:6)</sch:assert>"));
		assertTrue(warning.contains("<sch:assert test=\"cda:title\">should contain 0..1 title (CONF:2)</sch:assert>"));
		// A MAY constraint produces no assert in either pattern, so its element name never appears
		// in the file.
		assertFalse(sch.contains("languageCode"));
		// Each phase is written over several lines broken with \n and activates the template's
		// pattern of its own level.
		assertTrue(sch.contains("<sch:phase id=\"errors\">\n<sch:active pattern=\"p-1.2.3-errors\"/>\n</sch:phase>\n"
				+ "<sch:phase id=\"warning\">\n<sch:active pattern=\"p-1.2.3-warning\"/>\n</sch:phase>"));
	}

	@Test
	public void countIsTestedOnlyWhereTheCardinalityDiffersFromCda() throws Exception {
		Template t = template("1.2.4", "section");
		constraint(t, null, 1, "SHALL", "1..1", "title");
		constraint(t, null, 2, "SHALL", "1..1", "author");
		constraint(t, null, 3, "SHALL", "0..1", "informant");
		constraint(t, null, 4, "SHALL", "0..*", "entry");
		constraint(t, null, 5, "SHALL", "1..*", "component");
		String sch = generate(t);
		assertTrue(sch.contains("<sch:assert test=\"cda:title\">"));
		// Going by the test name, a count appears only where the cardinality differs from the
		// CDAr2Card value. Author 1..1 gives count()=1, and informant 0..1 gives count()&lt;2,
		// with the less-than sign escaped. Title, entry and component get only a presence test.
		assertTrue(sch.contains("<sch:assert test=\"count(cda:author)=1\">"));
		assertTrue(sch.contains("<sch:assert test=\"count(cda:informant)&lt;2\">"));
		assertTrue(sch.contains("<sch:assert test=\"cda:entry\">"));
		assertTrue(sch.contains("<sch:assert test=\"cda:component\">"));
	}

	@Test
	public void childrenAndContainedTemplatesBecomePredicatesOfTheirParent() throws Exception {
		Template observation = template("1.2.6", "observation");
		Template t = template("1.2.5", "section");
		TemplateConstraint entry = constraint(t, null, 1, "SHALL", "1..*", "entry");
		entry.setIsBranch(true);
		// A 1..1 contained template becomes a count()=1 predicate over any child element carrying
		// its templateId root.
		constraint(t, entry, 2, "SHALL", "1..1", "observation").setContainedTemplate(observation);
		// A 0..* contained template adds no predicate, so 1.2.7 never reaches the file.
		constraint(t, entry, 3, "SHALL", "0..*", "act").setContainedTemplate(template("1.2.7", "act"));
		TemplateConstraint code = constraint(t, null, 4, "SHALL", "1..1", "code");
		code.setDatatype("CE");
		code.setCodeOrValue("11450-4");
		Dictionarycodesystem loinc = new Dictionarycodesystem();
		loinc.setOid("2.16.840.1.113883.6.1");
		code.setCodeSystem(loinc);
		TemplateConstraint statusCode = constraint(t, null, 5, "SHALL", "1..1", "statusCode");
		constraint(t, statusCode, 6, "SHALL", "1..1", "@code").setCodeOrValue("completed");
		// A Schematron test set on the constraint is used as written, already escaped.
		constraint(t, null, 7, "SHALL", "1..1", "text").setSchematronTest("cda:text[string-length(.)&gt;0]");
		constraint(t, null, 8, "SHALL", "0..*", "component").setContainedTemplate(observation);
		String sch = generate(t);

		// Only the branch constraint gets the "specialized branch" mark. Its children turn into
		// predicates on cda:entry.
		assertTrue(sch.contains("<!-- specialized branch -->\n<sch:assert test=\"cda:entry[count(cda:*[cda:templateId/@root='1.2.6'])=1]\">"));
		// Datatype, code system and code become predicates in that order, the datatype as
		// @xsi:type.
		assertTrue(sch.contains("<sch:assert test=\"cda:code[@xsi:type='CE'][@codeSystem='2.16.840.1.113883.6.1'][@code='11450-4']\">"));
		// The @code child becomes a predicate of statusCode, and the 1..1 turns the test into
		// count()=1.
		assertTrue(sch.contains("<sch:assert test=\"count(cda:statusCode[@code='completed'])=1\">"));
		assertTrue(sch.contains("<sch:assert test=\"cda:text[string-length(.)&gt;0]\">"));
		// A 0..* contained template adds no predicate and, alone, no assert.
		assertFalse(sch.contains("1.2.7"));
		assertFalse(sch.contains("(CONF:8)"));
		// Split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of marks: exactly one.
		assertEquals(1, sch.split("<!-- specialized branch -->", -1).length - 1);
	}

	@Test
	public void aCodedConstraintWithoutCodeIsBoundToItsValueSet() throws Exception {
		Template t = template("1.2.9", "section");
		TemplateConstraint statusCode = constraint(t, null, 1, "SHOULD", "1..1", "statusCode");
		statusCode.setDatatype("CS");
		Valueset valueSet = new Valueset();
		valueSet.setOid("2.16.840.1.113883.1.11.15933");
		statusCode.setValueset(valueSet);
		VocbindingType binding = new VocbindingType();
		binding.setBindingtype("STATIC");
		statusCode.setStaticDynamic(binding);
		TemplateConstraint code = constraint(t, null, 2, "SHALL", "1..1", "code");
		code.setDatatype("CD");
		Valueset sectionCodes = new Valueset();
		sectionCodes.setOid("2.16.840.1.113883.1.11.511");
		code.setValueset(sectionCodes);
		code.setStaticDynamic(binding);
		String sch = generate(t);
		// With no code given, a CD constraint bound to a value set compares @code with the codes
		// that the_voc.xml, loaded through document(), lists under that value set OID.
		assertTrue(sch.contains("<sch:assert test=\"cda:code[@xsi:type='CD'][document('the_voc.xml')/voc:systems/voc:system[@valueSetOid='2.16.840.1.113883.1.11.511']/voc:code/@value=@code]\">"));
		String warning = sch.substring(sch.indexOf("<sch:pattern id=\"p-1.2.9-warning\""));
		// The SHOULD assert of CONF:1 lies in the warning pattern. The slice runs from its test
		// attribute to its message.
		String statusAssert = warning.substring(warning.indexOf("<sch:assert test="), warning.indexOf("(CONF:1)</sch:assert>"));
		// There the value set predicate sits inside a count(), as the 1..1 on statusCode gives.
		assertTrue(statusAssert.contains("count(cda:statusCode[document('the_voc.xml')/voc:systems/voc:system[@valueSetOid='2.16.840.1.113883.1.11.15933']"));
	}

	@Test
	public void aContainedTemplateWithoutCardinalityOrAChildWithoutConformanceIsTested() throws Exception {
		Template t = template("1.2.10", "section");
		// The contained template has no cardinality, yet it is still tested by its templateId
		// under any element. Its message prints null where the cardinality would be.
		constraint(t, null, 1, "SHOULD", null, "entry").setContainedTemplate(template("1.2.11", "observation"));
		TemplateConstraint entry = constraint(t, null, 2, "SHALL", "1..*", "entry");
		// The child has no conformance and adds no predicate, so the parent's assert stays a bare
		// cda:entry.
		constraint(t, entry, 3, null, "1..1", "observation");
		String sch = generate(t);
		assertTrue(sch.contains("<sch:assert test=\"cda:*[cda:templateId/@root='1.2.11']\">should contain null entry (CONF:1)</sch:assert>"));
		assertTrue(sch.contains("<sch:assert test=\"cda:entry\">shall contain 1..* entry (CONF:2)</sch:assert>"));
	}

	@Test
	public void theFileIsWrittenInUtf8() throws Exception {
		Template t = template("1.2.12", "section");
		TemplateConstraint title = constraint(t, null, 1, "SHALL", "1..1", "title");
		title.setDatatype("ST");
		title.setCodeOrValue("Résumé");
		// The value lands inside the test as the literal é, read back as UTF-8, not as &#233;.
		assertTrue(generate(t).contains("<sch:assert test=\"cda:title='Résumé'\">"));
	}

	@Test
	public void aTemplateWithoutShallOrShouldAddsNoPattern() throws Exception {
		Template t = template("1.2.8", "section");
		constraint(t, null, 1, "MAY", "0..1", "title");
		String sch = generate(t);
		// A MAY constraint alone makes no pattern, and with no pattern no phase is written either.
		assertFalse(sch.contains("<sch:pattern"));
		assertFalse(sch.contains("<sch:phase"));
	}

	@Test
	public void aRuleHoldsAnAssertOfTheSameTestAndMessageOnce() {
		SchRule rule = new SchRule();
		SchAssert first = new SchAssert();
		first.setId("1");
		first.setTest("cda:code");
		first.setMsg("shall contain code");
		SchAssert second = new SchAssert();
		second.setId("2");
		second.setTest("cda:code");
		second.setMsg("shall contain code");
		// SchAssert equality ignores id and compares test and message only, so this second add
		// leaves one assert.
		rule.addNewSchAssert(first);
		rule.addNewSchAssert(second);
		assertEquals(1, rule.getSchAsserts().size());
		// With a different message, the same object no longer equals first, so the rule takes it
		// and holds two.
		second.setMsg("shall contain one code");
		rule.addNewSchAssert(second);
		assertEquals(2, rule.getSchAsserts().size());
	}
}
