/*
 * Writes a SchSchematron model as a Schematron XML document to a UTF-8 file or to standard output.
 * The constructor opens the writer and reads namespace URIs from a classpath properties file.
 * printSch then writes the header, the error and warning phases, each pattern with its rules and
 * asserts, and the closing tag. The print methods walk from pattern to rule to assert, skipping
 * empty ids and contexts. printSch closes the writer, so one instance prints one document.
 */
package com.vellemex.tdb.schematron;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class SchPrinter {
    private String      cda_uri;
    private String      voc_uri;
    private String      sch_uri;
    private String      xsi_uri;
    private PrintWriter out;    //sch file writer
    /**
     * Not set by the constructor, so it stays null until setSchFile is called.
     */
    private String      schFile;
    private int         branchCnt = 0;  //for debug

    /**
     * An empty path sends output to System.out with auto-flush. Otherwise the file is created or
     * truncated, because append is false. A null path throws on length().
     */
    public SchPrinter(String schFile) throws IOException {
        if (schFile.length() > 0)
            this.out = new PrintWriter(new FileWriter(schFile, StandardCharsets.UTF_8, false));
        else
            this.out = new PrintWriter(System.out, true);

        //initialize TDB properties
        Properties props = new Properties();
        try {
            // Loaded from the classpath root, so tdb.properties must be packaged as a resource.
            // Its keys cda, voc, sch and xsi supply the namespace URIs used in the header.
            InputStream propIS = getClass().getResourceAsStream("/tdb/tdb.properties");
            props.load(propIS);
            propIS.close();
            cda_uri = props.getProperty("cda");
            voc_uri = props.getProperty("voc");
            sch_uri = props.getProperty("sch");
            xsi_uri = props.getProperty("xsi");
        }//try
        catch (FileNotFoundException e) {
            // The message goes to the output writer, so it lands in the .sch file when one was
            // given, and the process then exits.
            out.println("properties/tdb.properties is not found.");
            System.exit(1);
        }//catch
        catch (IOException e) {
            out.println("Fatal error when loading properties/tdb.properties file.");
            System.exit(1);
        }//catch
    }

    public void printSch(SchSchematron sch) {
        printSchOpen();
        printPhase(sch);
        printPattern(sch);
        printSchClose();
        // Closing also closes System.out when printing to the console, so a second call writes
        // nothing.
        out.flush();
        out.close();
    }//printSch

    private void printSchOpen() {
        String schStart_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
        String schStart_2 = "<sch:schema xmlns:sch=\"" + sch_uri + "\" xmlns=\"" + cda_uri + "\" xmlns:voc=\"" + voc_uri + "\" xmlns:xsi=\"" + xsi_uri + "\" xmlns:cda=\"" + cda_uri + "\">";
        String schStart_3 = "<sch:ns prefix=\"voc\" uri=\"" + voc_uri + "\"/>\n" +
                "<sch:ns prefix=\"sch\" uri=\"" + sch_uri + "\"/>\n" +
                "<sch:ns prefix=\"xsi\" uri=\"" + xsi_uri + "\"/>\n" +
                "<sch:ns prefix=\"cda\" uri=\"" + cda_uri + "\"/>";
        out.println(schStart_1);
        out.println(schStart_2);
        out.println(schStart_3);
    }//printSchOpen

    private void printSchClose() {
        out.println("</sch:schema>");
    }//printSchClose

    private void printPhase(SchSchematron sch) {
        HashMap<String, ArrayList<String>> phases = sch.getPhases();
        // Both keys must be present, as SchSchematron's constructor sets them. A map without them
        // would throw here when size() is called.
        ArrayList<String> phaseErr = phases.get("errors");
        ArrayList<String> phaseWarn = phases.get("warning");
        String sch_active_open = "<sch:active pattern=\"";
        String sch_active_close = "\"/>";
        String sch_phase_err = "<sch:phase id=\"errors\">";
        String sch_phase_warn = "<sch:phase id=\"warning\">";
        String sch_phase_close = "</sch:phase>";

        // An empty phase list writes no sch:phase at all. Empty ids inside a list are skipped, so
        // errors = ["p-errors", ""] yields one sch:active line.
        if (phaseErr.size() > 0) {
            out.println(sch_phase_err);
            for (String activePattern : phaseErr) {
                if (activePattern.length() > 0)
                    out.println(sch_active_open + activePattern + sch_active_close);
            }//for activePattern
            out.println(sch_phase_close);
        }//if phaseErr

        if (phaseWarn.size() > 0) {
            out.println(sch_phase_warn);
            for (String activePattern : phaseWarn) {
                if (activePattern.length() > 0)
                    out.println(sch_active_open + activePattern + sch_active_close);
            }//for activePattern
            out.println(sch_phase_close);
        }//if phaseWarn
    }//printPhase

    private void printPattern(SchSchematron sch) {
        ArrayList<SchPattern> patterns = sch.getSchPatterns();
        String sch_pattern_open = "<sch:pattern id=\"";
        String sch_pattern_close = "</sch:pattern>";

        for (SchPattern schPattern : patterns) {
            String pid = schPattern.getId();
            if (pid.length() > 0) {
                // The id fills both attributes, e.g. id p-errors gives <sch:pattern id="p-errors"
                // name="p-errors">.
                String sch_pattern = sch_pattern_open + pid + "\" name=\"" + pid + "\">";
                out.println(sch_pattern);
                ArrayList<SchRule> rules = schPattern.getSchRules();
                printRule(rules);
                out.println(sch_pattern_close);
            }//if pid
        }//for schPattern
    }//printPattern

    private void printRule(ArrayList<SchRule> rules) {
        String sch_rule_open = "<sch:rule context=\"";
        String sch_rule_close = "</sch:rule>";

        for (SchRule schRule : rules) {
            String context = schRule.getContext();
            // A rule with an empty context is dropped together with its asserts.
            if (context.length() > 0) {
                String sch_rule = sch_rule_open + context + "\">";
                out.println(sch_rule);
                ArrayList<SchAssert> asserts = schRule.getSchAsserts();
                printAssert(asserts);
                out.println(sch_rule_close);
            }//if context
        }//for schRule
    }//printRule

    private void printAssert(ArrayList<SchAssert> asserts) {
        String sch_assert_open = "<sch:assert test=\"";
        String sch_assert_close = "</sch:assert>";

        for (SchAssert schAssert : asserts) {
            String msg = schAssert.getMsg();
            String test = schAssert.getTest();
            // A branch assert is preceded by an XML comment marker, which validators ignore.
            if (schAssert.isBranch()) {
                out.println("<!-- specialized branch -->");
                branchCnt++;
            }//if
            // Test and message are inserted verbatim, so callers pass text already escaped for
            // XML. Test count(x)=1 with msg M prints <sch:assert test="count(x)=1">M</sch:assert>.
            String sch_assert = sch_assert_open + test + "\">" + msg + sch_assert_close;
            out.println(sch_assert);
        }//for schAssert
    }//printAssert

    public String getSchFile() {
        return schFile;
    }//getSchFile

    public void setSchFile(String schFile) {
        this.schFile = schFile;
    }//setSchFile

}//class SchPrinter
