/*
 * Turns templates and their constraints into a Schematron document that checks CDA instances. Each
 * generateSchematron call takes one template and walks its top-level constraints. Shall-level and
 * primitive constraints become assertions in an error pattern, and should-level ones go into a
 * warning pattern. Both patterns use the rule context
 * cda:<primaryContext>[cda:templateId/@root='<oid>']. Test and message strings are built
 * recursively: each child constraint's test is appended as an XPath predicate of its parent's
 * test. Patterns pile up in one shared SchSchematron until publishSchematron prints them, so all
 * templates should be generated before it is called.
 */
package com.vellemex.tdb.bo;

import com.vellemex.tdb.cdar2.CDAr2Card;
import com.vellemex.tdb.model.ConformanceType;
import com.vellemex.tdb.model.Dictionarycodesystem;
import com.vellemex.tdb.model.Dictionarycontext;
import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.model.TemplateConstraint;
import com.vellemex.tdb.model.Valueset;
import com.vellemex.tdb.model.VocbindingType;
import com.vellemex.tdb.schematron.SchAssert;
import com.vellemex.tdb.schematron.SchPattern;
import com.vellemex.tdb.schematron.SchPrinter;
import com.vellemex.tdb.schematron.SchRule;
import com.vellemex.tdb.schematron.SchSchematron;
import com.vellemex.tdb.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class SchematronGenerator {
	/**
	 * Built from schFile in the constructor, which is where the declared IOException can come
	 * from.
	 */
	private SchPrinter schPrinter;
	/**
	 * Shared across every generateSchematron call; patterns are only ever added here, never
	 * removed.
	 */
	private SchSchematron sch;
	/**
	 * Set by generateSchematron and read by processConstraints, so processConstraints is only
	 * meaningful during a generateSchematron call.
	 */
	private Template template = null;

	public SchematronGenerator(String schFile) throws IOException {
		this.schPrinter = new SchPrinter(schFile);
		sch = new SchSchematron();
		template = null;

	}

	/**
	 * Prints whatever patterns have piled up in sch so far.
	 */
	public void publishSchematron() {
		this.schPrinter.printSch(sch);
	}

	/**
	 * Builds the error and warning patterns for one template and adds to sch only those that end
	 * up holding a rule with assertions.
	 */
	public void generateSchematron(Template aTemplate) {
		this.template = aTemplate;
		String impliedTemplateOid = "";
		String primaryContext = "";
		// A parent template supplies the implied template OID for both patterns; without one it
		// stays "".
		Template impliedTemplate = this.template.getParentTemplate();
		if (impliedTemplate != null) {
			impliedTemplateOid = impliedTemplate.getOid();
		}

		String templateOid = this.template.getOid();
		primaryContext = this.template.getPrimaryContext().getContext();
		// top level pattern
		SchPattern patternErr = new SchPattern();
		patternErr.setId("p-" + templateOid + "-errors");
		patternErr.setImpliedTemplateOid(impliedTemplateOid);
		// top level pattern
		SchPattern patternWarn = new SchPattern();
		patternWarn.setId("p-" + templateOid + "-warning");
		patternWarn.setImpliedTemplateOid(impliedTemplateOid);
		
		// For primaryContext "observation" and OID 1.2.3 this gives
		// cda:observation[cda:templateId/@root='1.2.3'].
		String ruleContext="cda:" + primaryContext + "[cda:templateId/@root='" + templateOid + "']";
		SchRule ruleErr = new SchRule();

		ruleErr.setContext(ruleContext);

		// assertions of shall and should
		SchRule ruleWarn = new SchRule();
		ruleWarn.setContext(ruleContext);
		// Fills ruleErr and ruleWarn with assertions; the empty checks below then drop any rule or
		// pattern that received nothing.
		processConstraints(ruleErr, ruleWarn, primaryContext);
		if (ruleErr.getSchAsserts().size() > 0) {
			patternErr.addNewSchRule(ruleErr);
		}

		if (ruleWarn.getSchAsserts().size() > 0) {
			patternWarn.addNewSchRule(ruleWarn);
		}

		if (patternErr.getSchRules().size() > 0) {
			sch.addNewSchPattern(patternErr);
		}
		if (patternWarn.getSchRules().size() > 0) {
			sch.addNewSchPattern(patternWarn);
		}

	}

	/**
	 * Makes at most one assertion per top-level constraint of the current template and routes it
	 * to ruleErr or ruleWarn by conformance.
	 */
	private void processConstraints(SchRule ruleErr, SchRule ruleWarn, String primaryContext) {
		Set<TemplateConstraint> constraintList = template.getTemplateConstraints();
		for (Iterator<TemplateConstraint> iterator = constraintList.iterator(); iterator.hasNext();) {
			TemplateConstraint constraintEnt = iterator.next();

			if (constraintEnt == null) {
				continue;
			}

			// Constraints with "may" conformance never produce an assertion, neither at this level
			// nor as part of a parent.
			if ((constraintEnt.getBusinessConformance() != null) && constraintEnt.getBusinessConformance().getConftype().equalsIgnoreCase("may")) {
				continue;
			}

			// Child constraints are skipped here because the recursive test and message builders
			// fold them into their top-level ancestor.
			if (constraintEnt.getParentConstraint() != null) {
				continue;
			}
			SchAssert shallAssert = new SchAssert();
			SchAssert shouldAssert = new SchAssert();
			// This will produce errors
			String theConfLvl = "";
			if (constraintEnt.getBusinessConformance() != null) {
				theConfLvl = constraintEnt.getBusinessConformance().getConftype().toLowerCase();
			}
			// shall assertion
			if (theConfLvl.startsWith("shall") || constraintEnt.getIsPrimitive()) {
				shallAssert.setId(constraintEnt.getId().toString());
				shallAssert.setBranch(constraintEnt.getIsBranch());

				String shallMsg = toShallAssertMSG(constraintEnt, "shall");

				shallMsg = StringUtil.convertToPrintableUTF8(shallMsg);

				String shallTest = this.toShallAssertTest(constraintEnt, primaryContext, "shall");

				String theConf = "";
				ConformanceType ct = constraintEnt.getBusinessConformance();
				if (ct != null) {
					theConf = ct.getConftype();
					if (theConf == null) {
						theConf = "";
					}
				}

				// Negative conformance is expressed by negating the generated test, e.g. "shall
				// not" with test cda:code gives not(cda:code).
				if (theConf.equalsIgnoreCase("shall not")) {
					shallTest = "not(" + shallTest + ")";
				}
				
				
				// An empty test or message is only reported on standard output. The assert then
				// gets no message, so the check at the end of the loop leaves it out.
				if (shallTest.length() < 1 || shallMsg.length() < 1) {
					System.out.println(" ERROR -- " + constraintEnt.getId());
					System.out.println("Shall Test: " + shallTest);
					System.out.println("Shall Msg: " + shallMsg + "\n");
				}
				
				if (shallMsg.length() > 0 && shallTest.length() > 0) {
					shallAssert.setMsg(shallMsg);
					shallAssert.setTest(shallTest);
				}
			}
			// should assertion
			else if (theConfLvl.startsWith("should")) { // this gen report
				// messages
				shouldAssert.setId(constraintEnt.getId().toString());
				shouldAssert.setBranch(constraintEnt.getIsBranch());
				String shouldMsg = toShouldAssertMSG(constraintEnt, "should", 1);
				shouldMsg = StringUtil.convertToPrintableUTF8(shouldMsg);
				String shouldTest = this.toShouldAssertTest(constraintEnt, primaryContext, "should", 1);

				// The business conformance cannot be null here, because theConfLvl only starts
				// with "should" when it was read from it.
				String theConf = constraintEnt.getBusinessConformance().getConftype();
				if (theConf.equalsIgnoreCase("should not")) {
					shouldTest = "not(" + shouldTest + ")";
				}

				if (shouldTest.length() < 1 || shouldMsg.length() < 1) {
					System.out.println(" WARNING-- " + constraintEnt.getId());
					System.out.println("Should Test: " + shouldTest);
					System.out.println("Should Msg: " + shouldMsg + "\n");
				}

				if (shouldMsg.length() > 0 && shouldTest.length() > 0) {
					shouldAssert.setMsg(shouldMsg);
					shouldAssert.setTest(shouldTest);
				}
			}
			// Only asserts whose message was filled reach a rule. An unmatched conformance leaves
			// both asserts without one.
			if (shallAssert.getMsg().length() > 0) {
				ruleErr.addNewSchAssert(shallAssert);
			}
			if (shouldAssert.getMsg().length() > 0) {
				ruleWarn.addNewSchAssert(shouldAssert);
			}
		}

	}

	/*
	 * This function generates test part of sch assertions
	 * Tasks this function does:
	 * 	1. descends child base on their conformance
	 *  
	 * the confLevel is either should or shall
	 * 
	 */
	private String toShallAssertTest(TemplateConstraint constraint, String primaryContext, String confLevel) {
		// Builds an XPath test for the constraint, recursing into children. Primitive constraints
		// return their explicit test or not(.). Non-primitive constraints whose conformance does
		// not contain confLevel return "". The others get a namespaced path with vocabulary
		// predicates, child predicates and a count() wrapper, or a templateId test when the
		// constraint contains a template.
		String context = "";
		Dictionarycontext dc = constraint.getContext();
		if (dc != null) {
			context = dc.getContext();
			if (context == null) {
				context = "";
			}
		}

		Template containedTemplate = constraint.getContainedTemplate();
		String cfLvl = "";
		ConformanceType ct = constraint.getBusinessConformance();
		if (ct != null) {
			cfLvl = ct.getConftype();
			if (cfLvl == null) {
				cfLvl = "";
			}
		}

		boolean isPrimitive = constraint.getIsPrimitive();

		String codeSystemOid = "";
		Dictionarycodesystem dicCodeSys = constraint.getCodeSystem();
		if (dicCodeSys != null) {
			codeSystemOid = dicCodeSys.getOid();
		}

		String valuesetOid = "";
		Valueset valueSet = constraint.getValueset();
		if (valueSet != null) {
			valuesetOid = valueSet.getOid();
		}

		String codeOrValue = constraint.getCodeOrValue();
		if (codeOrValue == null) {
			codeOrValue = "";
		}

		String staticOrDynamicValueSet = "";
		VocbindingType vt = constraint.getStaticDynamic();
		if (vt != null) {
			staticOrDynamicValueSet = vt.getBindingtype();
			if (staticOrDynamicValueSet == null) {
				staticOrDynamicValueSet = "";
			}
		}

		String card = constraint.getCardinality();
		if (card == null) {
			card = "";
		}

		String datatype = constraint.getDatatype();
		if (datatype == null) {
			datatype = "";
		}

		String schematronTest = constraint.getSchematronTest();

		if (schematronTest == null) {
			schematronTest = "";
		}

		String test = "";
		// generate test
		
		CDAr2Card cdaCard = null;
		
		// This deals with case which does not descend children
		if (isPrimitive) {
			// Primitive constraints are not descended into; without an explicit test the fallback
			// is not(.).
			if (schematronTest != null && schematronTest.length() > 0) {
				test = constraint.getSchematronTest();
			} else {
				test = "not(.)";
			}
		}
		// descend children, base on conformance parameter
		else if (!isPrimitive) {
			// This is a substring match, so "shall not" matches confLevel "shall". A non-matching
			// constraint yields "", and its parent then adds no predicate for it.
			if (cfLvl.toLowerCase().indexOf(confLevel.toLowerCase()) > -1) {

				boolean isAttribute = false;
				String lastNode = "";
				cdaCard = new CDAr2Card();
		
				// check if element is attribute
				if (context.indexOf("/") > -1) {
					int numOccr = StringUtil.numberOfOccur(context, "/");
					lastNode = StringUtil.stringPiece(context, "/", numOccr+1);
					if (lastNode != null && lastNode.startsWith("@")) {
						isAttribute = true;
					}
				} else if (context.startsWith("@")) {
					isAttribute = true;
				}

				// if it is an element
				if (!isAttribute) {

					String vocabValue = "";
					// Vocabulary predicates are added only when a code/value or value set OID
					// exists and the binding is not "dynamic". An empty binding type counts as not
					// dynamic.
					if ((codeOrValue != null && codeOrValue.length() > 0) || valuesetOid.length() > 0) {
						if (!staticOrDynamicValueSet.equalsIgnoreCase("dynamic")) { // if its not dynamic
							vocabValue = this.processValue(datatype, codeSystemOid, valuesetOid, codeOrValue, context);
						}
					}

					String eleNm = "";
					if (lastNode != null && lastNode.length() > 0) {
						eleNm = lastNode;
					} else {
						eleNm = StringUtil.stringPiece(context, "/", 1);
					}

					// The cardinality that CDAr2Card reports for this element name under
					// primaryContext; a count() wrapper is generated only when the constraint's
					// own cardinality differs from it.
					String cdaXSDCardinality = cdaCard.getDefaultCard(primaryContext, eleNm);
					String ctxForChild = eleNm;
					context = this.addDefaultNamespace(context, "cda");
					
					test = context + vocabValue;
					
					// an explicit schematron test overrides the generated one
					if (schematronTest != null && schematronTest.length() > 0) {
						test = constraint.getSchematronTest();
					}

					// Child predicates are appended even when an explicit schematron test replaced
					// the generated one above, and the cardinality wrapper below also applies on
					// top of it.
					Set<TemplateConstraint> cList = constraint.getChildConstraints();// templateConstraint
																						// set
					for (Iterator<TemplateConstraint> it = cList.iterator(); it.hasNext();) {
						TemplateConstraint ctr = it.next();
						String tst = "";
						// Primitive children are always evaluated at "shall" level with an empty
						// primary context. Other children keep confLevel and use this element's
						// name as their context.
						if (ctr.getIsPrimitive()) {
							tst = this.toShallAssertTest(ctr, "", "shall");
						} else {
							tst = this.toShallAssertTest(ctr, ctxForChild, confLevel);
						}
						if (tst.length() > 0) {
							test += "[" + tst + "]";
						}
					}
					// generate assertion for cardinality 0..1,1..1,1..*
					if (!card.equalsIgnoreCase(cdaXSDCardinality)) {
						// Example: card 1..1 with default 0..* wraps the test as count(...)=1, but
						// card 1..1 with default 0..1 adds nothing. 1..* never adds a count, and
						// neither does any other cardinality not listed.
						if (card.equalsIgnoreCase("1..1") && cdaXSDCardinality.equalsIgnoreCase("0..1")) {
							// no count assertion needed
						} else if (card.equalsIgnoreCase("1..1") && !cdaXSDCardinality.equalsIgnoreCase("0..1")) {
							test = "count(" + test + ")=1";
						} else if (card.equalsIgnoreCase("0..1")) {
							// The less-than sign is written as the XML entity &lt; rather than a
							// raw character.
							test = "count(" + test + ")&lt;2";
						} else if (card.equalsIgnoreCase("1..*")) {
							// is always ok
						}

					}

				}
				// if it is an attribute
				else {
					// Attributes get an equality test when a code/value is given, e.g. @classCode
					// becomes @classCode='OBS'; otherwise only a presence test. Attributes have no
					// children or cardinality handling.
					context = this.addDefaultNamespace(context, "cda");
					if (codeOrValue.length() > 0) {
						test = context + "='" + codeOrValue + "'";
					} else {
						test = context;
					}
					// an explicit schematron test overrides the generated one
					if (schematronTest != null && schematronTest.length() > 0) {
						test = constraint.getSchematronTest();
					}
				}
				
				// A contained template replaces whatever element or attribute test was built
				// above, including child predicates.
				if (containedTemplate != null) {
					// An optional, repeatable contained template needs no check, so "" is returned
					// and no predicate is added.
					if (card.equals("0..*")) {
						test = "";
						return "";
					} else {
						String cdaXSDCardinality = "";
						if(primaryContext != null) {
							 // cdaCard was created above in this branch, so it is not null here;
							 // only the primary context is guarded.
							 cdaXSDCardinality = cdaCard.getDefaultCard(primaryContext, "template");
						}
						// Any CDA element carrying the contained template's OID matches; the
						// count() wrapping follows the same rules as for elements, without the
						// special 1..1 against 0..1 case.
						test = "cda:*" + "[cda:templateId/@root='" + containedTemplate.getOid() + "']";
						if (!card.equalsIgnoreCase(cdaXSDCardinality)) {
							if (card.equalsIgnoreCase("1..1")) {
								test = "count(" + test + ")=1";
							} else if (card.equalsIgnoreCase("0..1")) {
								test = "count(" + test + ")&lt;2";
							} else if (card.equalsIgnoreCase("1..*")) {
								// is always ok
							}

						}
						// an explicit schematron test overrides the generated one
						if (schematronTest != null && schematronTest.length() > 0) {
							test = constraint.getSchematronTest();
						}
					}
				}
			}
		}

		return test;
	}

	/**
	 * Should-level counterpart of toShallAssertTest. Here conformance only selects the branch; it
	 * never empties the result. Conformance is tested with startsWith, so "should not" matches
	 * "should". A constraint that does not match still gets the element branch, so shall-level
	 * children also add predicates.
	 */
	private String toShouldAssertTest(TemplateConstraint constraint, String primaryContext, String confLevel, int counter) {
		// first get all information needed to construt the assertion for
		// "should"
		String context = "";
		Dictionarycontext dc = constraint.getContext();
		if (dc != null) {
			context = dc.getContext();
			if (context == null) {
				context = "";
			}
		}
		String cfLvl = "";
		ConformanceType ct = constraint.getBusinessConformance();
		if (ct != null) {
			cfLvl = ct.getConftype();
			if (cfLvl == null) {
				cfLvl = "";
			}
		}

		Valueset valueSet = constraint.getValueset();
		Dictionarycodesystem codeSys = constraint.getCodeSystem();

		String codeOrValue = constraint.getCodeOrValue();

		String staticOrDynamicValueSet = "";
		VocbindingType vt = constraint.getStaticDynamic();
		if (vt != null) {
			staticOrDynamicValueSet = vt.getBindingtype();
			if (staticOrDynamicValueSet == null) {
				staticOrDynamicValueSet = "";
			}
		}

		String cardinality = constraint.getCardinality();
		String datatype = constraint.getDatatype();
		String schematronTest = constraint.getSchematronTest();


		String test = "";

		Template containedTemplate = constraint.getContainedTemplate();

		counter++;
		boolean contextIsTemplateOid = false;
		if (containedTemplate != null) {
			contextIsTemplateOid = true;
		}

		// now check if context is attribute or not
		boolean isAttribute = false;
		String lastNode = "";
		if (context.indexOf("/") > -1) { // any "/" means the context has more
											// than one path piece
			int numOccr = StringUtil.numberOfOccur(context, "/");
			lastNode = StringUtil.stringPiece(context, "/", numOccr+1);
			if (lastNode != null && lastNode.startsWith("@")) {
				isAttribute = true;
			}
		} else {
			if (context.startsWith("@")) {
				isAttribute = true;
			}
		}

		String cdaXSDCardinality = "";
		CDAr2Card cdaCard = new CDAr2Card();


		// Attribute branch. An attribute whose conformance does not start with confLevel falls
		// into the element branch below and is looked up by its @ name.
		if (isAttribute && cfLvl.toLowerCase().startsWith(confLevel)) {
			context = this.addDefaultNamespace(context, "cda");
			if (codeOrValue != null && codeOrValue.length() > 0) {
				test = context + "='" + codeOrValue + "'";
			} else {
				test = context;
			}
			// an explicit schematron test overrides the generated one
			if (schematronTest != null && schematronTest.length() > 0) {
				test = constraint.getSchematronTest();
			}
		} else if (!contextIsTemplateOid || !(cfLvl.toLowerCase().startsWith(confLevel))) {

			// Reached by any constraint without a contained template, and also by a
			// contained-template constraint whose conformance does not match.
			String vocabValue = "";

			// Unlike the shall builder, a non-null value set object is enough to request
			// vocabulary predicates, even if its OID is empty.
			if ((codeOrValue != null && codeOrValue.length() > 0) || valueSet != null) {
				if (staticOrDynamicValueSet != null && !staticOrDynamicValueSet.equalsIgnoreCase("dynamic")) { // if
																												// its not
																												// dynamic
																												// bindingtype
					String valuesetOid = "";
					if (valueSet != null) {
						valuesetOid = valueSet.getOid();
					}
					String codeSystemOid = "";
					if (codeSys != null) {
						codeSystemOid = codeSys.getOid();
					}

					vocabValue = processValue(datatype, codeSystemOid, valuesetOid, codeOrValue, context);
				}

			}
			String eleNm = "";
			if (lastNode != null && lastNode.length() > 0) {
				eleNm = lastNode;
			}
			else {
				eleNm = StringUtil.stringPiece(context, "/", 1);
			}
			
			// When there is no slash, eleNm comes from StringUtil piece 1 of the context.
			cdaXSDCardinality = cdaCard.getDefaultCard(primaryContext, eleNm);

			String ctxForChild = eleNm;
			context = this.addDefaultNamespace(context, "cda");

			test = context + vocabValue;
			// an explicit schematron test overrides the generated one
			if (schematronTest != null && schematronTest.length() > 0) {
				test = constraint.getSchematronTest();
			}

			Set<TemplateConstraint> cList = constraint.getChildConstraints();

			for (Iterator<TemplateConstraint> it = cList.iterator(); it.hasNext();) {
				TemplateConstraint ctr = it.next();
				// Only "may" children are skipped. Every other child recurses with the same
				// confLevel, whatever its own conformance.
				ConformanceType ct1 = ctr.getBusinessConformance();
				String bussConf = "";
				if (ct1 != null) {
					bussConf = ct1.getConftype();
					if (bussConf == null) {
						bussConf = "";
					}
				}
				if (bussConf != null && bussConf.equalsIgnoreCase("may")) {
					continue;
				}

				String tst = this.toShouldAssertTest(ctr, ctxForChild, confLevel, counter);
				if (tst.length() > 0) {
					test += "[" + tst + "]";
				}
			}

			// A null cardinality gets no count() wrapper. Otherwise the wrapping rules match
			// toShallAssertTest.
			if (cardinality != null) {
				if (cardinality.equalsIgnoreCase(cdaXSDCardinality)) {

				} else if (cardinality.equalsIgnoreCase("1..1") && (cdaXSDCardinality.equalsIgnoreCase("0..1")) == false) {
					test = "count(" + test + ")=1";
				}

				else if (cardinality.equalsIgnoreCase("1..1") && cdaXSDCardinality.equalsIgnoreCase("0..1")) {
					// ok
				} else if (cardinality.equalsIgnoreCase("0..1")) {
					test = "count(" + test + ")&lt;2";
				} else if (cardinality.equalsIgnoreCase("1..*")) {
					// do nothing, do not have to report
				}
			}
		} else if (contextIsTemplateOid && cfLvl.toLowerCase().startsWith(confLevel)) { // contained template
			// "0..*" contained templates contribute no predicate.
			if ("0..*".equals(cardinality)) {
				test = "";
				return "";
			} 
			
			// The explicit test below replaces the generated templateId test and any count()
			// wrapper.
			cdaXSDCardinality = cdaCard.getDefaultCard(primaryContext, "template");
			test = "cda:*" + "[cda:templateId/@root='" + containedTemplate.getOid() + "']";
			if (cardinality == null || cardinality.equalsIgnoreCase(cdaXSDCardinality)) {

			} else if (cardinality.equalsIgnoreCase("1..1")) {
				test = "count(" + test + ")=1";
			} else if (cardinality.equalsIgnoreCase("0..1")) {
				test = "count(" + test + ")&lt;2";
			} else if (cardinality.equalsIgnoreCase("1..*")) {
				// do nothing, do not have to report
			}

			// an explicit schematron test overrides the generated one
			if (schematronTest != null && schematronTest.length() > 0) {
				test = constraint.getSchematronTest();
			}
		}

		return test;
	}

	/**
	 * Builds the human-readable message for a shall assertion. It returns "" unless the finished
	 * text mentions confLevel somewhere.
	 */
	private String toShallAssertMSG(TemplateConstraint constraintEnt, String confLevel) {
		String msg = "";

		// check if this part is cda:templateId
		if (constraintEnt.getIsPrimitive()) {
			// Primitive constraints use their narrative plus the CONF id, and skip the structural
			// description and children.
			msg = constraintEnt.getConstraintNarrative() + " (CONF:" + constraintEnt.getId() + ")";
			return msg;
		}

		String theConfLvl = "";
		if (constraintEnt.getBusinessConformance() != null) {
			theConfLvl = constraintEnt.getBusinessConformance().getConftype().toLowerCase();
			if (theConfLvl == null) {
				theConfLvl = "";
			}

		}
		String theContext = "";
		if (constraintEnt.getContext() != null) {
			theContext = constraintEnt.getContext().getContext();
			if (theContext == null) {
				theContext = "";
			}
		}

		String staDyn = "";
		VocbindingType vt = constraintEnt.getStaticDynamic();
		if (vt != null) {
			staDyn = vt.getBindingtype();
			if (staDyn == null) {
				staDyn = "";
			}
		}

		Valueset valueSet = constraintEnt.getValueset();
		Dictionarycodesystem codeSys = constraintEnt.getCodeSystem();

		// Example: SHALL, 1..1, context code, code 1234, id 42 gives "shall contain 1..1 code=1234
		// (CONF:42)"; the other parts are added only when present.
		msg = theConfLvl + " contain " + constraintEnt.getCardinality() + " " + theContext;

		if (constraintEnt.getCodeOrValue() != null) {
			msg += "=" + constraintEnt.getCodeOrValue();
		}

		if (constraintEnt.getDisplayName() != null) {
			msg += " \"" + constraintEnt.getDisplayName() + "\"";
		}

		if (constraintEnt.getValueConformance() != null && valueSet != null) {
			msg += ", which " + constraintEnt.getValueConformance().getConftype() + " be selected from ValueSet " + valueSet.getOid();
		}

		if (codeSys != null) {
			msg += " (CodeSystem: " + codeSys.getOid() + ")";
		}

		if (staDyn.length() > 0) {
			msg += " " + staDyn;
		}

		if (constraintEnt.getId() != null) {
			msg += " (CONF:" + constraintEnt.getId() + ")";
		}

		Set<TemplateConstraint> cList = constraintEnt.getChildConstraints();
		for (Iterator<TemplateConstraint> it = cList.iterator(); it.hasNext();) {
			TemplateConstraint ctr = it.next();

			// Primitive children are always appended. Non-primitive children are appended only if
			// their conformance equals confLevel exactly, so "shall not" children are left out.
			// Their context is put in front of their own message.
			if (ctr.getIsPrimitive()) {
				String astMessage = this.toShallAssertMSG(ctr, confLevel);
				if (astMessage != null && astMessage.length() > 0) {
					msg += ", " + astMessage;
				}
			} else {
				String cfLvl = ctr.getBusinessConformance() == null ? "" : ctr.getBusinessConformance().getConftype();
				if (cfLvl == null) {
					cfLvl = "";
				}
				if (cfLvl.equalsIgnoreCase(confLevel)) {
					String astMessage = this.toShallAssertMSG(ctr, confLevel);
					if (astMessage.length() > 0) {
						Dictionarycontext dc = ctr.getContext();
						String aCtx = "";
						if (dc != null) {
							aCtx = dc.getContext();
							if (aCtx == null) {
								aCtx = "";
							}
						}
						msg += ", " + aCtx + " " + astMessage;
					}
				}
			}
		}

		// Checked on the whole lowercased text, so a constraint without business conformance is
		// kept only if a child, display name or narrative contains "shall".
		if (msg.toLowerCase().indexOf(confLevel) <= -1) // if it doesnot have
														// "shall", then just
														// return empty string
		{
			msg = "";
		}

		return msg;
	}

	/**
	 * Should-level message builder. It follows toShallAssertMSG, but it never empties the text for
	 * a missing confLevel and does not add child contexts in front.
	 */
	private String toShouldAssertMSG(TemplateConstraint constraintEnt, String confLevel, int counter) {

		String msg = "";
		counter++;
		String cardi = constraintEnt.getCardinality();
		if (cardi != null) {
			// Constraints with cardinality 0..* produce an empty message, so processConstraints
			// makes no warning for them.
			if (cardi.equals("0..*")) {
				return msg;
				// ignore cardinality that is "0..*" for this operation
			}
		}

		String theConfLvl = "";
		if (constraintEnt.getBusinessConformance() != null) {
			theConfLvl = constraintEnt.getBusinessConformance().getConftype().toLowerCase();
			if (theConfLvl == null) {
				theConfLvl = "";
			}

		}
		String theContext = "";
		if (constraintEnt.getContext() != null) {
			theContext = constraintEnt.getContext().getContext();
			if (theContext == null) {
				theContext = "";
			}
		}

		String staDyn = "";
		VocbindingType vt = constraintEnt.getStaticDynamic();
		if (vt != null) {
			staDyn = vt.getBindingtype();
			if (staDyn == null) {
				staDyn = "";
			}
		}

		Valueset valueSet = constraintEnt.getValueset();
		Dictionarycodesystem dictCodeSys = constraintEnt.getCodeSystem();

		// Same layout as the shall message, e.g. "should contain 0..1 code (CONF:7)".
		msg = theConfLvl + " contain " + constraintEnt.getCardinality() + " " + theContext;

		if (constraintEnt.getCodeOrValue() != null) {
			msg += "=" + constraintEnt.getCodeOrValue();
		}

		if (constraintEnt.getDisplayName() != null) {
			msg += " \"" + constraintEnt.getDisplayName() + "\"";
		}

		if (constraintEnt.getValueConformance() != null && valueSet != null) {
			msg += ", which " + constraintEnt.getValueConformance().getConftype() + " be selected from ValueSet " + valueSet.getOid();
		}

		if (dictCodeSys != null) {
			msg += " (CodeSystem: " + dictCodeSys.getOid() + ")";
		}

		if (staDyn.length() > 0) {
			msg += " " + staDyn;
		}

		if (constraintEnt.getId().toString() != null) {
			msg += " (CONF:" + constraintEnt.getId() + ")";
		}

		Set<TemplateConstraint> cList = constraintEnt.getChildConstraints();
		for (Iterator<TemplateConstraint> it = cList.iterator(); it.hasNext();) {
			TemplateConstraint ctr = it.next();
			String cardinality = ctr.getCardinality();
			if (cardinality != null) {
				// 0..* children are skipped. Every other child is appended whatever its
				// conformance, including "may", separated by a comma and two spaces.
				if (cardinality.equals("0..*")) {
					continue;
				}
			}

			String astMessage = this.toShouldAssertMSG(ctr, confLevel, counter);
			if (astMessage.length() > 0) {
				msg += ", " + " " + astMessage;
			}

		}

		return msg;
	}

	private String processValue(String type, String codeSystemOid, String valueSetOid, String defaultValue, String context) {
		String str = "";
		if (type == null || type.length() < 1) {
			return str;
		}

		else if (type.equalsIgnoreCase("CD") || type.equalsIgnoreCase("CV") || type.equalsIgnoreCase("CE")) {
			// The context passed by both test builders is never null, so coded types always get
			// the xsi:type predicate.
			if (context != null) {
				str += "[@xsi:type='" + type.toUpperCase() + "']";
			}

			if (codeSystemOid != null && codeSystemOid.length() > 0) {
				str += "[@codeSystem='" + codeSystemOid + "']";
			}

			if (defaultValue != null && defaultValue.length() > 0) {
				str += "[@code='" + defaultValue + "']";
			}

			// The value-set lookup in the_voc.xml is added only when no fixed code is given; a
			// fixed code takes priority.
			if (valueSetOid != null && valueSetOid.length() > 0 && (defaultValue == null || defaultValue.length() <= 0)) {
				str += "[document('the_voc.xml')/voc:systems/voc:system[@valueSetOid='" + valueSetOid + "']/voc:code/@value=@code]";
			}

		} else if (type.equalsIgnoreCase("CS")) {
			if (defaultValue != null && defaultValue.length() > 0) {
				str += "[@code='" + defaultValue + "']";
			}
			// CS values get no xsi:type or code system predicate, only a fixed code or a value-set
			// lookup.
			if (valueSetOid.length() > 0 && (defaultValue == null || defaultValue.length() <= 0)) {
				str += "[document('the_voc.xml')/voc:systems/voc:system[@valueSetOid='" + valueSetOid + "']/voc:code/@value=@code]";
			}
		} else if (type != null && type.equalsIgnoreCase("ED")) {
			// ED compares the element's own value rather than an attribute, e.g. ='text'.
			if (defaultValue != null && defaultValue.length() > 0) {
				str += "='" + defaultValue + "'";
			}

		} else { // if not CS CV CE, or ED- suchas title
			// A context exactly equal to "title" compares the element value directly.
			if (context != null && context.equalsIgnoreCase("title")) {
				str += "='" + defaultValue + "'";
			} else { // if context is not "title"
				if (codeSystemOid != null && codeSystemOid.length() > 0) {
					str += "[@codeSystem='" + codeSystemOid + "']";
				}
				if (defaultValue != null && defaultValue.length() > 0) {
					str += "[@code='" + defaultValue + "']";
				}

				// In this fallback the value-set lookup uses a descendant step (//voc:code) and is
				// added even when a fixed code is also present.
				if (valueSetOid != null && valueSetOid.length() > 0) {
					str += "[document('the_voc.xml')/voc:systems/voc:system[@valueSetOid='" + valueSetOid + "']//voc:code/@value=@code]";
				}
			}

		}

		return str;
	}

	private String addDefaultNamespace(String context, String ns) {
		String temp = "";

		ArrayList<String> strList = StringUtil.toStringArray(context, "/");
		if (strList == null) {
			return "";
		}

		for (Iterator<String> iterator = strList.iterator(); iterator.hasNext();) {
			String str = iterator.next();
			// Attribute steps keep no prefix, and empty pieces are not prefixed.
			if (str.length() > 0 && !str.startsWith("@")) {
				str = ns + ":" + str;
			}
			if (temp.length() == 0) {
				temp = str;
			} else {
				temp += "/" + str;
			}

		}

		return temp;
	}

}
