/*
 * Holds one Schematron pattern: an id, an implied template OID and the ordered rules that
 * SchPrinter writes inside its sch:pattern element.
 */
package com.vellemex.tdb.schematron;

import java.util.ArrayList;

public class SchPattern {

    /**
     * Stays empty unless set, and SchPrinter then skips the whole pattern.
     */
    private String              id = "";
    private String              impliedTemplateOid;
    private ArrayList<SchRule>  schRules = new ArrayList<SchRule>();

    public String getId() {
        return id;
    }//getId

    public void setId(String id) {
        this.id = id;
    }//setId

    public ArrayList<SchRule> getSchRules() {
        return schRules;
    }//getSchRules

    public void setSchRules(ArrayList<SchRule> schRules) {
        this.schRules = schRules;
    }//setSchRules

    /**
     * Skips null and a rule instance already in the list, since SchRule keeps the default equals.
     */
    public void addNewSchRule(SchRule schRule) {
        if ((schRule != null) && (schRules.indexOf(schRule)) < 0)
            schRules.add(schRule);
    }//addNewSchRule

    /**
     * Appends all given rules without that duplicate check, and ignores a null list.
     */
    public void addImpliedSchRules(ArrayList<SchRule> schRules) {
        if (schRules != null)
            this.schRules.addAll(schRules);
    }//addImpliedSchRules

    public String getImpliedTemplateOid() {
        return impliedTemplateOid;
    }//getImpliedTemplateOid

    public void setImpliedTemplateOid(String impliedTemplateOid) {
        this.impliedTemplateOid = impliedTemplateOid;
    }//setImpliedTemplateOid
}//class SchPattern
