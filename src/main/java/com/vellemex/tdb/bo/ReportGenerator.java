/*
 * Builds one HTML implementation-guide page from a list of templates by collecting every output
 * line in memory and writing them all to a file at the end. generateIG runs a fixed sequence.
 * Templates are sorted into five type buckets, with duplicates dropped by OID and each bucket
 * sorted by title. Then the head and CSS, the conformance narratives, the containment tables, the
 * inheritance table and the closing tags are added in that order, and the lines are written out as
 * UTF-8. Conformance text recurses through constraint trees and child templates, and the tables
 * recurse through contained and child templates. The instance keeps its lines and buckets, so a
 * second generateIG call adds to what the first one left.
 */
package com.vellemex.tdb.bo;

import com.vellemex.tdb.model.ConformanceType;
import com.vellemex.tdb.model.Dictionarycodesystem;
import com.vellemex.tdb.model.Dictionarycontext;
import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.model.TemplateConstraint;
import com.vellemex.tdb.model.Valueset;
import com.vellemex.tdb.model.VocbindingType;
import com.vellemex.tdb.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ReportGenerator {
  private String outputIGFile;
  /**
   * Holds every piece of output in document order, and each element becomes one line of the file.
   * An element may hold several tags, or be an empty string that becomes a blank line.
   */
  private ArrayList<String> htmlList;

  /**
   * Stored by setTemplateList but not read during generation, which works only from the argument
   * passed to generateIG.
   */
  private List<Template> templateList;

  /**
   * Filled by categorizeTemplateList. Conformance is printed for all five buckets in the order
   * doc, section, entry, subEntry, other, but the tables use only the first three.
   */
  private ArrayList<Template> docTemplates;
  private ArrayList<Template> sectionTemplates;
  private ArrayList<Template> entryTemplates;
  private ArrayList<Template> subEntryTemplates;
  private ArrayList<Template> otherTemplates;

  /**
   * CSS class names read from the properties resource. A missing key leaves the field null, and
   * string concatenation then writes the word null as the class name.
   */
  private String css_templateNotes;
  private String css_codeNormal;
  private String css_codeOblique;
  private String css_codeBold;
  private String css_keyword;
  private String css_heading4;

  public ReportGenerator(String aReportFile) {
    Properties props = new Properties();
    try {
      // The leading slash makes the lookup start at the classpath root rather than at this class's
      // package.
      InputStream propIS = this.getClass().getResourceAsStream("/tdb/tdb.properties");
      props.load(propIS);
      propIS.close();
      this.css_templateNotes = props.getProperty("templateNotes");
      this.css_codeNormal = props.getProperty("codeNormal");
      this.css_codeOblique = props.getProperty("codeOblique");
      this.css_codeBold = props.getProperty("codeBold");
      this.css_keyword = props.getProperty("keyword");
      this.css_heading4 = props.getProperty("heading4");
    } catch (FileNotFoundException e) {
      System.out.println("properties/tdb.properties is not found.");
      // Ends the whole JVM, so a failed load means the constructor never returns.
      System.exit(1);
    } catch (IOException e) {
      System.out.println("Fatal error when loading /tdb/tdb.properties file.");
      System.exit(1);
    }

    this.outputIGFile = aReportFile;
    this.htmlList = new ArrayList<String>();
    this.templateList = new ArrayList<Template>();

    this.docTemplates = new ArrayList<Template>();
    this.sectionTemplates = new ArrayList<Template>();
    this.entryTemplates = new ArrayList<Template>();
    this.subEntryTemplates = new ArrayList<Template>();
    this.otherTemplates = new ArrayList<Template>();
  }

  /**
   * The order matters: the buckets must be filled before anything reads them, the head must be the
   * first lines and the closing tags the last, and the file is written only after every line has
   * been built.
   */
  public void generateIG(List<Template> theTemplates) {
    // 0. collect input
    setTemplateList(theTemplates);

    // 1. categorize TemplateList
    categorizeTemplateList(theTemplates);

    // 2. Gen IG HTML file for conformance
    generateHeadandCSS(); // 2.1 head and css
    generateConformance(); // 2.2 conformance table
    populateComponentTable(); // 2.3 containment table
    populateInheritanceTable(); // 2.4 Inheritance table
    generateHTMLEnds(); // 2.5 HTML ends
    writeLinesToIGFile(); // 2.6. Write to IG File
  }

  // Categorize the templates
  private void categorizeTemplateList(List<Template> templateEntries) {
    // Each template lands in exactly one bucket, matched case-insensitively, so "Section" and
    // "SECTION" both go to sections. Any other spelling, such as "sub-entry", falls through to the
    // other bucket.
    Iterator<Template> iterator = templateEntries.iterator();
    while (iterator.hasNext()) {
      Template template = iterator.next();
      // Template Type can be: Document, Section, Entry, SubEntry, Other
      if (template.getType().getTemplatetype().equalsIgnoreCase("document")) {
        if (!hasTheTemplate(docTemplates, template)) {
          docTemplates.add(template);
        }
      } else if (template.getType().getTemplatetype().equalsIgnoreCase("section")) {
        if (!hasTheTemplate(sectionTemplates, template)) {
          sectionTemplates.add(template);
        }
      } else if (template.getType().getTemplatetype().equalsIgnoreCase("entry")) {
        if (!hasTheTemplate(entryTemplates, template)) {
          entryTemplates.add(template);
        }
      } else if (template.getType().getTemplatetype().equalsIgnoreCase("subEntry")) {
        if (!hasTheTemplate(subEntryTemplates, template)) {
          subEntryTemplates.add(template);
        }
      } else {
        if (!hasTheTemplate(otherTemplates, template)) {
          otherTemplates.add(template);
        }
      }
    }

    // Sorting happens only after all additions, so the title order covers the whole bucket.
    sortByTitle(docTemplates);
    sortByTitle(sectionTemplates);
    sortByTitle(entryTemplates);
    sortByTitle(subEntryTemplates);
    sortByTitle(otherTemplates);
  }

  /**
   * Scans the list linearly and stops at the first OID match, so categorizing n templates costs up
   * to n squared comparisons. When OIDs repeat, the first template seen is kept. Templates already
   * in the list must have a non-null OID.
   */
  private boolean hasTheTemplate(ArrayList<Template> list, Template template) {
    boolean found = false;
    String oid = template.getOid();
    for (Template tmplt : list) {
      // A template with the same OID is already in the list
      String targetOid = tmplt.getOid();
      if (targetOid.equals(oid)) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * The CSS resource is copied line by line inside the style element. If it cannot be read, only a
   * stack trace is printed, the style element stays empty and generation goes on.
   */
  private void generateHeadandCSS() {
    htmlList.add("<html>");
    htmlList.add("<head>");
    htmlList.add("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html;charset=UTF-8\">");
    htmlList.add("<style type=\"text/css\">");
    try {
      InputStream is = this.getClass().getResourceAsStream("/tdb/IGConf.css");
      // No charset is given, so the CSS is decoded with the platform default.
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader in = new BufferedReader(isr);
      String line;
      while ((line = in.readLine()) != null) {
        htmlList.add(line);
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    htmlList.add("</style>");
    htmlList.add("</head>");
    htmlList.add("<body>");
  }

  private void generateHTMLEnds() {
    htmlList.add("</body>");
    htmlList.add("</html>");
  }

  private void generateConformance() {
    printTemplateConformance(docTemplates);
    printTemplateConformance(sectionTemplates);
    printTemplateConformance(entryTemplates);
    printTemplateConformance(subEntryTemplates);
    printTemplateConformance(otherTemplates);
  }

  /**
   * Templates with a non-empty implied-template id are skipped here. They appear only if some
   * template's child list reaches them through the recursion in conformanceToHTML.
   */
  private void printTemplateConformance(ArrayList<Template> theTemplates) {
    Iterator<Template> iterator = theTemplates.iterator();
    while (iterator.hasNext()) {
      Template template = iterator.next();
      // Conformance for PARENT templates (where the implied-template-id is null)
      String parentId = template.getImpliedTemplateId();
      if (parentId != null && parentId.length() > 0) {
        continue;
      } else {
        conformanceToHTML(template);
      }
    }
  }

  /**
   * Emits one template's section: an anchored heading, the context and OID line, description and
   * notes paragraphs, an ordered list of top-level constraints, and then each child template's
   * section recursively, sorted by title.
   */
  private void conformanceToHTML(Template template) {
    String id = template.getId().toString().trim();
    String oid = template.getOid();
    String title = StringUtil.convertToPrintableUTF8(template.getTitle());
    String context = StringUtil.convertToPrintableUTF8(template.getPrimaryContext().getContext());
    String descrip = StringUtil.convertToPrintableUTF8(template.getDescription());
    String notes = StringUtil.convertToPrintableUTF8(template.getNotes());
    String impliedTempOid = "";
    String impliedTempTitle = "";

    Template impliedTemplate = template.getParentTemplate();
    if (impliedTemplate != null) {
      impliedTempOid = impliedTemplate.getOid();
      impliedTempTitle = StringUtil.convertToPrintableUTF8(impliedTemplate.getTitle());
    }

    // The anchor name is the template's id, which the href="#id" links in the tables and
    // contained-template constraints point to.
    String output_1 = "<font class=\"" + css_heading4 + "\"><a name=\"" + id + "\">" + title + "</a></font><br>";
    String isop;
    if (template.getIsOpen()) {
      isop = "open";
    } else {
      isop = "closed";
    }
    String output_2 = "[<font class=\"" + css_codeNormal + "\">" + context + "</font>: " + "templateId <font class=\"" + css_codeNormal + "\">" + oid + "(" + isop + ")</font>]<br>";
    String output_3 = "";
    String output_4 = "";

    // Text is split on the platform line separator. Where that is "\r\n", "A\r\nB" becomes
    // <p>A</p><p>B</p>, but text with only "\n" stays one paragraph.
    String lineSep = System.getProperty("line.separator");
    // Only null is checked here, so an empty description still splits into one empty element and
    // gives "<p></p>", while empty notes give nothing.
    if (descrip != null) {
      String[] paras = descrip.split(lineSep);
      for (int i = 0; i < paras.length; i++) {
        String para = paras[i];
        output_3 = output_3 + "<p>" + para + "</p>";
      }
    }
    if (notes != null && notes.length() > 0) {
      String[] paras = notes.split(lineSep);
      for (int i = 0; i < paras.length; i++) {
        String para = paras[i];
        output_4 = output_4 + "<p class=\"" + css_templateNotes + "\">" + para + "</p>";
      }
    }
    // All four entries are added even when output_3 or output_4 is empty, which leaves blank lines
    // in the file.
    htmlList.add(output_1);
    htmlList.add(output_2);
    htmlList.add(output_3);
    htmlList.add(output_4);

    Set<TemplateConstraint> constraintSet = template.getTemplateConstraints();
    // Copying into a list lets the constraints be sorted without touching the template's own set.
    ArrayList<TemplateConstraint> constraintList = new ArrayList<TemplateConstraint>(constraintSet);
    sortByOrder(constraintList);

    // A template with no constraints gets no list at all, so its "Conforms to" line is dropped
    // even when it has a parent.
    if (constraintList.size() > 0) {
      htmlList.add("<ol>");

      /* INHERITANCE */
      if (impliedTempOid.length() > 0 || impliedTempTitle.length() > 0) {
        htmlList.add("<li> Conforms to " + impliedTempTitle + " Template (templateId: " + impliedTempOid + ").</li>");
      }

      // Start value for the list-numbering cycle. printConstraint adds one before choosing a
      // style, so the first nested level gets 4 % 3 = 1 (letters), the next 2 (roman), the next 0
      // (plain numbers), and the cycle repeats.
      int flag = 3;
      Iterator<TemplateConstraint> iter = constraintList.iterator();
      while (iter.hasNext()) {
        TemplateConstraint constraintEnt = iter.next();

        // Print top-level constraints only
        TemplateConstraint parentConstraintEnt = constraintEnt.getParentConstraint();
        // Child constraints are printed by printConstraint under their parent, so printing them
        // here too would duplicate them.
        if (parentConstraintEnt == null) {
          printConstraint(constraintEnt, flag);
        }
      }
      htmlList.add("</ol>");
    }

    // NESTED CHILD TEMPLATE CONFORMANCE STATEMENT
    ArrayList<Template> childList = template.getChildTemplates();
    if (childList != null && childList.size() > 0) {
      // Sorts the list returned by getChildTemplates in place.
      sortByTitle(childList);

      Iterator<Template> it1 = childList.iterator();
      while (it1.hasNext()) {
        Template tp = it1.next();
        conformanceToHTML(tp);
      }
    }
  }

  /**
   * Builds the text of one list item: a phrase from the parent, the conformance keyword,
   * cardinality, context or contained template, code or value, value set, code system, binding,
   * CONF id, and either a period or " such that it".
   */
  private String toHTMLConfMSG(TemplateConstraint constraintEnt, boolean isParent) {
    // conformance elements
    String msg = "";
    String prtCxt = "";
    boolean isPrtSPBrch = false;
    String prtCard = "";

    // parent constraint
    TemplateConstraint prtC = constraintEnt.getParentConstraint();
    // conformance
    ConformanceType ct = constraintEnt.getBusinessConformance();
    String confType = "";
    if (ct != null) {
      confType = ct.getConftype();
      if (confType == null) {
        confType = "";
      }
    }

    boolean isprimitive = constraintEnt.getIsPrimitive();

    // check if the parent is subBranch, then bypass the parent message
    if (prtC != null) {
      isPrtSPBrch = prtC.getIsBranch();
      prtCard = prtC.getCardinality();
      if (isPrtSPBrch || prtCard == null) {
        prtCxt = "";
      } else {
        Dictionarycontext dc = prtC.getContext();
        if (dc != null) {
          prtCxt = dc.getContext();
          if (prtCxt == null) {
            prtCxt = "";
          }
        }

        String prtTemplateTitle = "";
        if (prtC.getContainedTemplate() != null) {
          prtTemplateTitle = StringUtil.convertToPrintableUTF8(prtC.getContainedTemplate().getTitle());
        }

        // The parent's context is preferred, and the contained template's title is used only when
        // that context is empty. Primitive constraints get no lead-in.
        if (!isprimitive && prtCxt.length() > 0) {
          if (prtCard.equalsIgnoreCase("0..1")) {
            prtCxt = ("This " + prtCxt + ", if present,");
          } else if (prtCard.equalsIgnoreCase("1..1")) {
            prtCxt = ("This " + prtCxt);
          } else if (prtCard.equalsIgnoreCase("0..*")) {
            prtCxt = ("Such " + prtCxt + "s, if present,");
          } else if (prtCard.startsWith("1..")) {
            prtCxt = ("Such " + prtCxt + "s");
          }
        } else if (!isprimitive && prtTemplateTitle.length() > 0) {
          if (prtCard.equalsIgnoreCase("0..1")) {
            prtCxt = ("This " + prtTemplateTitle + ", if present,");
          } else if (prtCard.equalsIgnoreCase("1..1")) {
            prtCxt = ("This " + prtTemplateTitle);
          } else if (prtCard.equalsIgnoreCase("0..*")) {
            prtCxt = ("Such " + prtTemplateTitle + "s, if present,");
          } else if (prtCard.startsWith("1..")) {
            prtCxt = ("Such " + prtTemplateTitle + "s");
          }
        }
      }
    }
    // The trailing space separates the lead-in from the keyword tag that follows.
    if (prtCxt.length() > 0) {
      prtCxt = prtCxt + " ";
    }

    // cardinality
    String card = constraintEnt.getCardinality();
    // Nulls here and below become empty strings, so the later length checks work and concatenation
    // never writes "null".
    if (card == null) {
      card = "";
    }

    // datatype
    String datatype = constraintEnt.getDatatype();
    if (datatype == null) {
      datatype = "";
    }
    // value conformance
    String theValConformance = "";
    ConformanceType ctv = constraintEnt.getValueConformance();
    if (ctv != null) {
      theValConformance = ctv.getConftype();
      if (theValConformance == null) {
        theValConformance = "";
      }
    } else {
      theValConformance = "";
    }
    // code or value
    String codeOrValue = constraintEnt.getCodeOrValue();
    if (codeOrValue == null) {
      codeOrValue = "";
    }
    // code display name
    String codeDisplayName = constraintEnt.getDisplayName();
    if (codeDisplayName == null) {
      codeDisplayName = "";
    }

    // context
    String theContext = "";
    Dictionarycontext dc = constraintEnt.getContext();
    if (dc != null) {
      theContext = constraintEnt.getContext().getContext();
      if (theContext == null) {
        theContext = "";
      }
    } else {
      theContext = "";
    }

    String valueSetOid = "";
    String valueSetName = "";
    Valueset valueSet = constraintEnt.getValueset();
    if (valueSet != null) {
      valueSetOid = valueSet.getOid();
      valueSetName = valueSet.getValueSetName();
    }

    // code system
    Dictionarycodesystem codeSys = constraintEnt.getCodeSystem();
    String codeSystemOid = "";
    String codeSystemName = "";
    if (codeSys != null) {
      codeSystemOid = codeSys.getOid();
      codeSystemName = codeSys.getCodeSystemName();
    }

    String containedTemplateName = "";
    String containedTemplateOId = "";
    String containedTemplateId = "";
    String dispCard = "";
    String theCodeAttr = "";

    // STATIC/DYNAMIC
    String staDyn = "";

    VocbindingType vt = constraintEnt.getStaticDynamic();
    if (vt != null) {
      staDyn = vt.getBindingtype();
      if (staDyn == null) {
        staDyn = "";
      }
    } else {
      staDyn = "";
    }

    // A primitive constraint prints only its narrative and CONF id, ignoring the parent lead-in,
    // value set, code system and binding.
    if (isprimitive) {
      msg = "<li>" + StringUtil.convertToPrintableUTF8(constraintEnt.getConstraintNarrative()) + " (CONF:" + constraintEnt.getId() + ").</li>";
    } else {
      // Contexts that start with "@" are attributes. With context "@classCode" and value "OBS",
      // the item reads contain, then the formatted cardinality, then @classCode="OBS".
      if (theContext.startsWith("@")) { // ATTRIBUTES
        if (card.length() > 0) {
          dispCard = StringUtil.formattedCardinality(card);
        }
        if (codeOrValue.length() > 0) {
          msg = "<li>" + prtCxt + "<font class=\"" + css_keyword + "\">" + confType + "</font> contain " + dispCard + " <font class=\"" + css_codeBold + "\">" + theContext + "</font>" + "="
              + "\"<font class=\"" + css_codeNormal + "\">" + codeOrValue + "</font>\"";
          if (codeDisplayName.length() > 0) {
            msg = msg + " <font class=\"" + css_codeOblique + "\">" + codeDisplayName + "</font>";
          }
        } else {
          // An attribute without a code or value omits the cardinality.
          msg = "<li>" + prtCxt + "<font class=\"" + css_keyword + "\">" + confType + "</font> contain " + "<font class=\"" + css_codeBold + "\">" + theContext + "</font>";
        }
      } else { // ELEMENTS
        if (card.length() > 0) {
          dispCard = StringUtil.formattedCardinality(card);
        }
        // A "value" element with datatype "CD" becomes value with @xsi:type="CD", which the
        // coded-datatype check below then picks up.
        if (theContext.equalsIgnoreCase("value") && datatype.length() > 0) {
          theContext = "value with @xsi:type=\"" + datatype + "\"";
        }

        // Coded datatypes refer to their @code attribute
        if (datatype.equalsIgnoreCase("CD") || datatype.equalsIgnoreCase("CS") || datatype.equalsIgnoreCase("CV") || datatype.equalsIgnoreCase("CE")) {
          if (codeOrValue.length() > 0 || valueSetOid.length() > 0 || codeSystemOid.length() > 0) {
            if (theContext.indexOf("@xsi:type") > 0) {
              theCodeAttr = "@code";
            } else {
              theContext = theContext + "/@code";
            }
          }
        }

        boolean hasContainedTemplate = false;
        if (constraintEnt.getContainedTemplate() != null) {
          hasContainedTemplate = true;
        }
        if (hasContainedTemplate) {
          containedTemplateName = StringUtil.convertToPrintableUTF8(constraintEnt.getContainedTemplate().getTitle());
          containedTemplateOId = constraintEnt.getContainedTemplate().getOid();
          containedTemplateId = constraintEnt.getContainedTemplate().getId().toString();
        }

        // A code or value takes precedence, so a constraint that has both a value and a contained
        // template shows the value form and no template link.
        if (codeOrValue.length() > 0) {
          String msg1 = "<li>" + prtCxt + "<font class=\"" + css_keyword + "\">" + confType + "</font> contain " + dispCard + " <font class=\"" + css_codeBold + "\">" + theContext + "</font>";
          String msg2 = "";
          if (theCodeAttr.length() > 0) {
            msg2 = ", where the  <font class=\"" + css_codeBold + "\">" + theCodeAttr + "</font>" + "=\"" + "<font class=\"" + css_codeNormal + "\">" + codeOrValue + "</font>\"";
            if (codeDisplayName.length() > 0) {
              msg2 = msg2 + " <font class=\"" + css_codeOblique + "\">" + codeDisplayName + "</font>";
            }
          } else {
            // The display-name tag is added even when the name is empty.
            msg2 = "=\"<font class=\"" + css_codeNormal + "\">" + codeOrValue + "</font>\" <font class=\"" + css_codeOblique + "\">" + codeDisplayName + "</font>";
          }
          msg = msg1 + msg2;
        } else {
          if (hasContainedTemplate) {
            if (containedTemplateName.length() > 0) {
              // The link targets the anchor that conformanceToHTML writes for the contained
              // template's heading.
              msg = "<li>" + prtCxt + "<font class=\"" + css_keyword + "\">" + confType + "</font> contain " + dispCard + " <font class=\"" + css_codeBold + "\">"
                  + "<a href=\"#" + containedTemplateId + "\">" + containedTemplateName + "</a>" + "</font> <font class=\"" + css_codeNormal + "\">" + "(templateId:" + containedTemplateOId
                  + ")</font>";
            }
          } else {
            msg = "<li>" + prtCxt + "<font class=\"" + css_keyword + "\">" + confType + "</font> contain " + dispCard + " <font class=\"" + css_codeBold + "\">" + theContext + "</font>";
          }
        }
      }
      // A value set is printed only when both a value conformance and a value set OID exist. The
      // wording is "where the @code ..." when the code attribute was split out, and "which ..."
      // otherwise.
      if (theValConformance.length() > 0 && valueSetOid.length() > 0) {
        if (theCodeAttr.length() > 0) {
          msg = msg + ", where the " + theCodeAttr + " <font class=\"" + css_keyword + "\">" + theValConformance + "</font> be selected from ValueSet <font class=\"" + css_codeNormal
              + "\">" + valueSetOid + " " + valueSetName + "</font>";
        } else {
          msg = msg + ", which <font class=\"" + css_keyword + "\">" + theValConformance + "</font> be selected from ValueSet <font class=\"" + css_codeNormal
              + "\">" + valueSetOid + " " + valueSetName + "</font>";
        }
      }
      // (CodeSystem: 2.16.840.1.113883.5.1)
      if (codeSystemOid.length() > 0) {
        // The code system is added independently of any value set.
        msg = msg + " (CodeSystem: <font class=\"" + css_codeNormal + "\">" + codeSystemOid + " " + codeSystemName + "</font>)";
      }
      // static/dynamic binding
      if (staDyn.length() > 0) {
        msg = msg + " <font class=\"" + css_keyword + "\">" + staDyn + "</font>";
        if (constraintEnt.getVersion() != null) {
          Date theDt = constraintEnt.getVersion();
          // A new formatter is created on each call because SimpleDateFormat is not thread-safe
          // and must not be shared.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
          try {
            String formattedDt = formatter.format(theDt);
            msg = msg + " " + formattedDt;
          } catch (Exception e) {
            System.out.println("ERROR: Cannot parse \"" + theDt + "\"");
          }
        }
      }
      // CONF
      if (constraintEnt.getId() > 0) {
        msg = msg + " (CONF:" + constraintEnt.getId() + ")";
      }
      // A branch constraint with children ends with " such that it" so that its nested items read
      // as the rest of the sentence. Every other constraint ends with a period.
      if (isParent && (constraintEnt.getIsBranch()) && !isprimitive) {
        msg = msg + " such that it";
      } else {
        msg = msg + ".";
      }
    }
    return msg;
  }

  /**
   * Prints a constraint and, if it has children, a nested ordered list of them sorted by order,
   * recursing to any depth. getChildConstraints must not return null.
   */
  private void printConstraint(TemplateConstraint constraintEnt, int flag) {
    // conformance elements
    boolean isParent = false;
    if (constraintEnt.getChildConstraints().size() > 0) {
      isParent = true;
    }

    String conf = toHTMLConfMSG(constraintEnt, isParent);
    htmlList.add(conf);

    // print child constraints
    if (isParent) {
      // flag is a local copy of an int, so raising it here leaves the caller's value unchanged and
      // sibling constraints get the same list style.
      flag++;
      int listType = flag % 3;
      String type = "";
      switch (listType) {
      case 0:
        type = "";
        break;
      case 1:
        type = " type=\"a\"";
        break;
      case 2:
        type = " type=\"i\"";
        break;
      default:
        break;
      }
      htmlList.add("<ol" + type + ">");
      // fork branch
      Set<TemplateConstraint> constraints = constraintEnt.getChildConstraints();
      ArrayList<TemplateConstraint> childConstraints = new ArrayList<TemplateConstraint>(constraints);
      sortByOrder(childConstraints);

      Iterator<TemplateConstraint> iterator = childConstraints.iterator();
      while (iterator.hasNext()) {
        TemplateConstraint childConstraint = iterator.next();
        printConstraint(childConstraint, flag);
      }
      htmlList.add("</ol>");
    }
  }

  /**
   * Only the document, section and entry buckets get containment tables. Each root row starts at
   * indent 0 and is not treated as a self or loop containment.
   */
  private void populateComponentTable() {
    htmlList.add("<h3>Template containment table (Document Template)</h3>");

    htmlList.add("<table border=\"1\">");
    htmlList.add("<tr><th>Template OID</th>");
    htmlList.add("<th>Type</th>");
    htmlList.add("<th>Template Title</th></tr>");
    Iterator<Template> it = docTemplates.iterator();
    while (it.hasNext()) {
      Template documentTemplate = it.next();
      component_TemplateToHTML(0, documentTemplate, false, false);
    }
    htmlList.add("</table>");

    // SECTION TEMPLATES
    htmlList.add("<h3>Template containment table (Section Template)</h3>");

    htmlList.add("<table border=\"1\">");
    htmlList.add("<tr><th>Template OID</th>");
    htmlList.add("<th>Type</th>");
    htmlList.add("<th>Template Title</th></tr>");
    Iterator<Template> it1 = sectionTemplates.iterator();
    while (it1.hasNext()) {
      Template secTemplate = it1.next();
      component_TemplateToHTML(0, secTemplate, false, false);
    }
    htmlList.add("</table>");

    // ENTRY TEMPLATES
    htmlList.add("<h3>Template containment table (Entry Template)</h3>");

    htmlList.add("<table border=\"1\">");
    htmlList.add("<tr><th>Template OID</th>");
    htmlList.add("<th>Type</th>");
    htmlList.add("<th>Template Title</th></tr>");
    Iterator<Template> it2 = entryTemplates.iterator();
    while (it2.hasNext()) {
      Template entryTemplate = it2.next();
      component_TemplateToHTML(0, entryTemplate, false, false);
    }
    htmlList.add("</table>");
  }

  /**
   * Prints one row, indented four &nbsp; per level (level 2 gives eight), then recurses into
   * contained templates. The recursion stops below a child that has the same OID as its container,
   * or that isContainerTemplate reports as a container. That child's own row is still printed
   * once.
   */
  private void component_TemplateToHTML(int theSpaceCount, Template template, boolean selfContainment, boolean loopContainment) {
    int spaceCount = theSpaceCount;
    String headSpace = "";
    for (int i = 0; i < spaceCount; i++) {
      headSpace = headSpace + "&nbsp;&nbsp;&nbsp;&nbsp;";
    }
    String oid = template.getOid();
    String type = template.getType().getTemplatetype();
    String title = StringUtil.convertToPrintableUTF8(template.getTitle());
    String id = template.getId().toString();
    htmlList.add("<tr><td>" + headSpace + oid + "</td>" + "<td>" + type + "</td>" + "<td>" + "<a href=\"#" + id + "\">" + title + "</a></td>" + "</tr>");
    spaceCount++;
    if (!selfContainment && !loopContainment) {
      // Recurse only when the template does not contain itself or its container
      ArrayList<Template> containedTemplates = template.getContainedTemplates();
      Iterator<Template> itr = containedTemplates.iterator();
      while (itr.hasNext()) {
        boolean sc = false;
        boolean lc = false;

        Template nestTemplate = itr.next();
        // A null contained template is reported on standard error and skipped, so the rest of the
        // table is still produced.
        if (nestTemplate == null) {
          System.err
              .println("Fatal error: " + template.getTitle() + "[" + template.getOid() + "] contains one or more NULL template or NULL component.");
          continue;
        }

        String childTemplateOid = nestTemplate.getOid();
        if (childTemplateOid.equals(oid)) {
          sc = true;
        }
        if (template.isContainerTemplate(nestTemplate)) {
          lc = true;
        }
        component_TemplateToHTML(spaceCount, nestTemplate, sc, lc);
      }
    }
  }

  /**
   * One table with a group header row each for documents, sections and entries. Sub-entry and
   * other templates are not listed.
   */
  private void populateInheritanceTable() {
    // DOCUMENT TEMPLATES
    htmlList.add("<h3>Template inheritance table</h3>");
    htmlList.add("<table border=\"1\">");
    htmlList.add("<tr><th>Template Title</th>");
    htmlList.add("<th>Template OID</th></tr>");

    htmlList.add("<tr><td colspan=\"2\">Document Templates</td></tr>");
    inheritance_TemplateListToHTML(docTemplates);

    htmlList.add("<tr><td colspan=\"2\">Section Templates</td></tr>");
    inheritance_TemplateListToHTML(sectionTemplates);

    htmlList.add("<tr><td colspan=\"2\">Clinical Statement Templates</td></tr>");
    inheritance_TemplateListToHTML(entryTemplates);
    htmlList.add("</table>");
  }

  private void inheritance_TemplateListToHTML(ArrayList<Template> tList) {
    Iterator<Template> iterator = tList.iterator();
    while (iterator.hasNext()) {
      Template template = iterator.next();
      Template impliedTemplate = template.getParentTemplate();
      // Only templates without a parent template start a tree, and their descendants are reached
      // by the recursion. This test uses getParentTemplate, whereas printTemplateConformance tests
      // the implied-template id string.
      if (impliedTemplate != null) {
        continue;
      } else {
        inheritance_templateToHTML(0, template);
      }
    }
  }

  /**
   * Writes the template's row indented four non-breaking spaces per level, then each child one
   * level deeper, depth first.
   */
  private void inheritance_templateToHTML(int theSpaceCount, Template template) {
    int spaceCount = theSpaceCount;
    String line = "";
    String headSpace = "";
    for (int i = 0; i < spaceCount; i++) {
      headSpace = headSpace + "&nbsp;&nbsp;&nbsp;&nbsp;";
    }
    line = "<tr><td>" + headSpace + "<a href=\"#" + template.getId() + "\">" + StringUtil.convertToPrintableUTF8(template.getTitle()) + "</a></td> <td>" + template.getOid() + "</td></tr>";
    htmlList.add(line);
    spaceCount++;
    ArrayList<Template> childTemplates = template.getChildTemplates();
    if (childTemplates != null && childTemplates.size() > 0) {
      Iterator<Template> iterator = childTemplates.iterator();
      while (iterator.hasNext()) {
        Template tmplt = iterator.next();
        inheritance_templateToHTML(spaceCount, tmplt);
      }
    }
  }

  /**
   * Sorting is case-insensitive, so "apple" comes before "Banana". Collections.sort is stable, so
   * equal titles keep their input order, and lists with fewer than two items are left untouched.
   */
  private void sortByTitle(ArrayList<Template> templates) {
    if (templates.size() < 2) {
      return;
    }
    Collections.sort(templates, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        Template t1 = (Template) o1;
        Template t2 = (Template) o2;
        return t1.getTitle().compareToIgnoreCase(t2.getTitle());
      }
    });
  }

  /**
   * Orders constraints by their order value, ascending; constraints without one come first.
   */
  private void sortByOrder(ArrayList<TemplateConstraint> constraints) {
    if (constraints == null || constraints.size() < 2) {
      return;
    }
    // The sort is stable, so constraints with equal order values keep the order they had when
    // copied from the set.
    Collections.sort(constraints, Comparator.comparing(TemplateConstraint::getOrder, Comparator.nullsFirst(Comparator.<Float>naturalOrder())));
  }

  /**
   * Writes every line followed by CRLF whatever the platform, replacing any existing file. An
   * IOException is only printed, so the caller is not told about a failed write.
   */
  private void writeLinesToIGFile() {
    try {
      OutputStream fout = new FileOutputStream(this.outputIGFile);
      OutputStream bout = new BufferedOutputStream(fout);
      OutputStreamWriter out = new OutputStreamWriter(bout, StandardCharsets.UTF_8);
      Iterator<String> iterator = htmlList.iterator();
      while (iterator.hasNext()) {
        String htmlLine = iterator.next();
        out.write(htmlLine);
        out.write("\r\n");
      }
      out.flush();
      out.close();
      System.out.println("DONE with IG publish!");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public List<Template> getTemplateList() {
    return templateList;
  }

  public void setTemplateList(List<Template> templateList) {
    // Stores the caller's list reference itself, so later changes to that list show through
    // getTemplateList.
    this.templateList = templateList;
  }
}
