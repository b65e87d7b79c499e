/*
 * Three fields, each read and written straight through its getter and setter with no checks. The
 * report prints the OID and then the name after "CodeSystem:", and the Schematron generator puts
 * the OID in an @codeSystem predicate.
 */
package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * A lookup row for a code system, named by its OID.
 */
public class Dictionarycodesystem implements Serializable {

	private Integer id;
	private String oid;
	private String codeSystemName;

	public Dictionarycodesystem() {
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOid() {
		return this.oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getCodeSystemName() {
		return this.codeSystemName;
	}

	public void setCodeSystemName(String codeSystemName) {
		this.codeSystemName = codeSystemName;
	}

}
