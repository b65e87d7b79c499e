package com.vellemex.tdb.schematron;

public class SchAssert {

    private String  id = "";
    private String  test = "";
    private String  msg = "";
    private boolean branch = false;

    public String getId() {
        return id;
    }//getId

    public void setId(String id) {
        this.id = id;
    }//setId

    public String getTest() {
        return test;
    }//getTest

    public void setTest(String test) {
        this.test = test;
    }//setTest

    public String getMsg() {
        return msg;
    }//getMsg

    public void setMsg(String msg) {
        this.msg = msg;
    }//setMsg

    public boolean isBranch() {
        return branch;
    }//isBranch

    public void setBranch(boolean branch) {
        this.branch = branch;
    }//setBranch

    /**
     * Two asserts with the same test and message are equal, whatever their ids.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SchAssert))
            return false;
        SchAssert other = (SchAssert) o;
        return test.equals(other.test) && msg.equals(other.msg);
    }//equals

    @Override
    public int hashCode() {
        return 31 * test.hashCode() + msg.hashCode();
    }//hashCode
}//class SchAssert
