/*
 * Holds one Schematron rule: an XPath context and the asserts that SchPrinter writes inside its
 * sch:rule element.
 */
package com.vellemex.tdb.schematron;

import java.util.ArrayList;

public class SchRule {

    /**
     * An empty context makes SchPrinter skip this rule.
     */
    private String                  context = "";
    private ArrayList<SchAssert>    schAsserts = new ArrayList<SchAssert>();

    public String getContext() {
        return context;
    }//getContext

    public void setContext(String context) {
        this.context = context;
    }//setContext

    public ArrayList<SchAssert> getSchAsserts() {
        return schAsserts;
    }//getSchAsserts

    public void setSchAsserts(ArrayList<SchAssert> schAsserts) {
        this.schAsserts = schAsserts;
    }//setSchAsserts

    /**
     * Skips null and any assert that indexOf already finds in the list.
     */
    public void addNewSchAssert(SchAssert schAssert) {
        if ((schAssert != null) && (schAsserts.indexOf(schAssert)) < 0)
            schAsserts.add(schAssert);
    }//addNewSchAssert
}//class SchRule
