/*
 * Runs the whole program once for the class. It loads the sample guide, calls TDBMain.main with an
 * output base path and guide ID 901, and keeps the HTML text and the Schematron file that main
 * writes by appending .html and .sch to that base. The tests then check the report markup, such as
 * escaped titles, nested tables and child templates, and parse the Schematron with DOM. A second
 * run, for the template-less guide 902, writes to its own base path.
 */
package com.vellemex.tdb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellemex.tdb.SampleGuide;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class TDBMainTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static String html;
	private static File sch;

	@BeforeClass
	public static void generateSampleGuide() throws Exception {
		// This must come before main, which reads the guide from the database.
		SampleGuide.load();
		String out = new File(folder.getRoot(), "CCD").getPath();
		TDBMain.main(new String[] { out, "901" });
		html = Files.readString(new File(out + ".html").toPath());
		sch = new File(out + ".sch");
	}

	@Test
	public void pageHoldsEachTemplateWithItsConstraintsAndChildren() {
		// The report breaks lines with \r\n, whereas the Schematron uses \n.
		assertTrue(html.contains("<style type=\"text/css\">\r\n.templateNotes {"));
		// The anchor is the template id, and the title is escaped: & gives &amp; and é gives
		// &#233;.
		assertTrue(html.contains("<a name=\"901\">Summary &amp; Caf&#233; Document</a>"));
		assertTrue(html.contains("templateId <font class=\"codeNormal\">2.16.840.1.113883.19.903(closed)</font>"));
		assertTrue(html.contains("<p>A summary of a visit.</p><p>It holds a Problem Section.</p>"));
		assertTrue(html.contains("<p class=\"templateNotes\">Closing notes of the document.</p>"));
		assertTrue(html.contains("<li>Such components <font class=\"keyword\">SHALL</font> contain exactly one [1..1] <font class=\"codeBold\"><a href=\"#902\">Problem Section</a></font>"));
		// A constraint with children ends in "such that it" and opens a lettered list holding
		// them.
		assertTrue(html.contains("(CONF:913) such that it\r\n<ol type=\"a\">"));
		assertTrue(html.contains("=\"<font class=\"codeNormal\">34133-9</font>\" <font class=\"codeOblique\">Summarization of Episode Note</font> (CodeSystem: <font class=\"codeNormal\">2.16.840.1.113883.6.1 LOINC</font>)"));
		assertTrue(html.contains("ValueSet <font class=\"codeNormal\">2.16.840.1.113883.3.88.12.3221.7.4 Problem</font> <font class=\"keyword\">STATIC</font> 2011-07-01 (CONF:920)."));
		// The child template follows its parent's section and names it.
		int parent = html.indexOf("<a name=\"903\">");
		int child = html.indexOf("<a name=\"904\">");
		assertTrue(parent > 0 && child > parent);
		// Template 904 implies 903, as DaoTest shows, so its conformance line names 903's title
		// and OID after 904's anchor.
		assertTrue(html.indexOf("<li> Conforms to Problem Observation Template (templateId: 2.16.840.1.113883.19.903).</li>") > child);
	}

	@Test
	public void tablesNestContainedTemplatesAndChildTemplates() {
		// Each level of containment indents by four &nbsp;: the document, then the section it
		// contains, then the entry the section contains.
		assertTrue(html.contains("<tr><td>2.16.840.1.113883.19.901</td><td>document</td><td><a href=\"#901\">Summary &amp; Caf&#233; Document</a></td></tr>\r\n"
				+ "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;2.16.840.1.113883.19.902</td><td>section</td><td><a href=\"#902\">Problem Section</a></td></tr>\r\n"
				+ "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.16.840.1.113883.19.903</td><td>entry</td>"));
		// The second table nests a child template under the template it implies.
		assertTrue(html.contains("<tr><td><a href=\"#903\">Problem Observation</a></td> <td>2.16.840.1.113883.19.903</td></tr>\r\n"
				+ "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"#904\">Problem Observation Sp&#233;cialis&#233;e</a></td>"));
	}

	@Test
	public void schematronIsWellFormedWithBothPhasesAndAPatternPerLevel() throws Exception {
		// The DOM parse throws on XML that is not well-formed, so reaching the assertion shows the
		// file parses. The tag name keeps its sch: prefix.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(sch);
		assertEquals("sch:schema", doc.getDocumentElement().getTagName());
		String text = Files.readString(sch.toPath());
		assertTrue(text.contains("<sch:phase id=\"errors\">\n<sch:active pattern=\"p-2.16.840.1.113883.19.901-errors\"/>"));
		assertTrue(text.contains("<sch:phase id=\"warning\">\n<sch:active pattern=\"p-2.16.840.1.113883.19.901-warning\"/>"));
		assertTrue(text.contains("<sch:rule context=\"cda:observation[cda:templateId/@root='2.16.840.1.113883.19.904']\">"));
		// Template 903 has no SHOULD constraint, so it has no warning pattern.
		assertFalse(text.contains("p-2.16.840.1.113883.19.903-warning"));
		// A 1..1 value bound to a value set combines the count() with the vocabulary lookup.
		assertTrue(text.contains("<sch:assert test=\"count(cda:value[@xsi:type='CD'][document('the_voc.xml')/voc:systems/voc:system[@valueSetOid='2.16.840.1.113883.3.88.12.3221.7.4']/voc:code/@value=@code])=1\">"));
	}

	@Test
	public void aGuideWithoutTemplatesGivesEmptyTablesAndNoPatterns() throws Exception {
		String out = new File(folder.getRoot(), "Empty").getPath();
		TDBMain.main(new String[] { out, "902" });
		String empty = Files.readString(new File(out + ".html").toPath());
		// Without templates, no heading4 is written, and both tables close straight after their
		// header rows.
		assertFalse(empty.contains("<font class=\"heading4\">"));
		assertTrue(empty.contains("<th>Template Title</th></tr>\r\n</table>"));
		assertTrue(empty.contains("<tr><td colspan=\"2\">Clinical Statement Templates</td></tr>\r\n</table>"));
		String schText = Files.readString(new File(out + ".sch").toPath());
		assertFalse(schText.contains("<sch:pattern"));
		// Even with no patterns, the schema root is still closed.
		assertTrue(schText.trim().endsWith("</sch:schema>"));
	}
}
