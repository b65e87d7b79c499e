/*
 * Three fields behind plain getters and setters. The Schematron generator checks @code against the
 * codes that the_voc.xml lists under this OID, and the report prints the OID and then the name
 * after "ValueSet".
 */
package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * A lookup row for a value set, named by its OID.
 */
public class Valueset implements Serializable {

	private Integer id;
	private String oid;
	private String valueSetName;

	public Valueset() {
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

	public String getValueSetName() {
		return this.valueSetName;
	}

	public void setValueSetName(String valueSetName) {
		this.valueSetName = valueSetName;
	}

}
