/*
 * Root of the Schematron model: the list of patterns plus a map from phase name to the pattern ids
 * active in that phase. Adding a pattern files its id under the errors or warning phase by a
 * substring match, and SchPrinter later writes these as sch:phase blocks.
 */
package com.vellemex.tdb.schematron;

import java.util.ArrayList;
import java.util.HashMap;

public class SchSchematron {
    private HashMap<String, ArrayList<String>>  phases = new HashMap<String, ArrayList<String>>();
    private ArrayList<SchPattern>               schPatterns;

    /**
     * Seeds both phase keys, so lookups in addNewSchPattern and SchPrinter always find a list.
     */
    public SchSchematron() {
        phases.put("errors", new ArrayList<String>());
        phases.put("warning", new ArrayList<String>());
        schPatterns = new ArrayList<SchPattern>();
    }

    public HashMap<String, ArrayList<String>> getPhases() {
        return phases;
    }//getPhases

    public void setPhases(HashMap<String, ArrayList<String>> phases) {
        this.phases = phases;
    }//setPhases

    public ArrayList<SchPattern> getSchPatterns() {
        return schPatterns;
    }//getSchPatterns

    public void setSchPatterns(ArrayList<SchPattern> schPatterns) {
        this.schPatterns = schPatterns;
    }//setSchPatterns

    public void addNewSchPattern(SchPattern schPattern) {
        String errKey = "errors";
        String warnKey = "warning";
        if ((schPattern != null) && (schPatterns.indexOf(schPattern)) < 0) {
            schPatterns.add(schPattern);
            // The id is read at add time, so set it before adding. An id containing both words
            // goes only to errors, while p-warning lands in warning.
            if (schPattern.getId().contains(errKey)) {
                ArrayList<String> errPatterns = phases.get(errKey);
                if (errPatterns.indexOf(schPattern.getId()) < 0)
                    errPatterns.add(schPattern.getId());
            }//if errors
            else if (schPattern.getId().contains(warnKey)) {
                ArrayList<String> warnPatterns = phases.get(warnKey);
                if (warnPatterns.indexOf(schPattern.getId()) < 0)
                    warnPatterns.add(schPattern.getId());
            }//else if warning
        }//if addNew
    }//addNewSchPattern
}//class SchSchematron
