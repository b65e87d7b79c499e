/*
 * Builds a section template in memory with the helpers of SchematronGeneratorTest and renders it
 * through ReportGenerator.generateIG into a temporary HTML file. The tests then search that text
 * for the order of the constraints and for how a display name is written.
 */
package com.vellemex.tdb.bo;

import static com.vellemex.tdb.bo.SchematronGeneratorTest.constraint;
import static com.vellemex.tdb.bo.SchematronGeneratorTest.template;
import static org.junit.Assert.assertTrue;

import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.model.TemplateConstraint;
import com.vellemex.tdb.model.TemplateType;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The LinkedHashSet keeps constraints in the order constraint() adds them, so any reordering
	 * seen in the page comes from the generator.
	 */
	private static Template section() {
		Template t = template("1.2.3", "section");
		t.setId(1L);
		t.setIsOpen(true);
		TemplateType type = new TemplateType();
		type.setTemplatetype("section");
		t.setType(type);
		t.setTemplateConstraints(new LinkedHashSet<TemplateConstraint>());
		return t;
	}

	private String generate(Template t) throws Exception {
		File html = folder.newFile();
		new ReportGenerator(html.getPath()).generateIG(List.of(t));
		return Files.readString(html.toPath());
	}

	@Test
	public void constraintsWithoutAnOrderComeFirstAndTheOthersFollowTheirOrder() throws Exception {
		Template t = section();
		constraint(t, null, 1, "SHALL", "1..1", "code").setOrder(1f);
		constraint(t, null, 2, "SHALL", "1..1", "title");
		constraint(t, null, 3, "SHALL", "1..1", "text").setOrder(2f);
		String html = generate(t);
		// The expected order is CONF:2, which has no order, then CONF:1 (order 1f), then CONF:3
		// (order 2f). Requiring title > 0 also shows that CONF:2 was found.
		int title = html.indexOf("(CONF:2)");
		int code = html.indexOf("(CONF:1)");
		int text = html.indexOf("(CONF:3)");
		assertTrue(title > 0 && code > title && text > code);
	}

	@Test
	public void thePageIsWrittenInUtf8() throws Exception {
		Template t = section();
		TemplateConstraint statusCode = constraint(t, null, 1, "SHALL", "1..1", "statusCode");
		statusCode.setCodeOrValue("completed");
		statusCode.setDisplayName("Terminé");
		// Files.readString decodes UTF-8, so finding the literal é shows that the display name is
		// written as UTF-8 bytes and not as a reference.
		assertTrue(generate(t).contains("<font class=\"codeOblique\">Terminé</font>"));
	}
}
