/*
 * Holds one member of a value set: a code with its code system OID and display name, tied to its
 * value set by valueSetOid, plus a status and a status date kept as text.
 */
package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * generated during data loading time valueSetMember table into the TDB database Valuesetmember table
 *
 */
public class Valuesetmember implements Serializable {
	
	/**
	 * No constructor sets the id; it stays null until setId is called.
	 */
	private Long id;
	private String valueSetOid;
	private String code;
	private String codeSystemOid;
	private String displayName;
	private String valueSetStatus;
	/**
	 * Kept as a String, so its format is never checked, and sorting on it compares characters
	 * rather than points in time.
	 */
	private String dateOfValueSetStatus;

	public Valuesetmember() {
	}

	/**
	 * Sets only the two OIDs; code, displayName, valueSetStatus and dateOfValueSetStatus stay null
	 * until their setters are called.
	 */
	public Valuesetmember(String valueSetOid, String codeSystemOid) {
		this.valueSetOid = valueSetOid;
		this.codeSystemOid = codeSystemOid;
	}

	/**
	 * Fills every field except id.
	 */
	public Valuesetmember(String valueSetOid, String code,
			String codeSystemOid, String displayName,
			String valueSetStatus, String dateOfValueSetStatus) {
		this.valueSetOid = valueSetOid;
		this.code = code;
		this.codeSystemOid = codeSystemOid;
		this.displayName = displayName;
		this.valueSetStatus = valueSetStatus;
		this.dateOfValueSetStatus = dateOfValueSetStatus;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getValueSetOid() {
		return this.valueSetOid;
	}

	public void setValueSetOid(String valueSetOid) {
		this.valueSetOid = valueSetOid;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeSystemOid() {
		return this.codeSystemOid;
	}

	public void setCodeSystemOid(String codeSystemOid) {
		this.codeSystemOid = codeSystemOid;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getValueSetStatus() {
		return this.valueSetStatus;
	}

	public void setValueSetStatus(String valueSetStatus) {
		this.valueSetStatus = valueSetStatus;
	}

	public String getDateOfValueSetStatus() {
		return this.dateOfValueSetStatus;
	}

	public void setDateOfValueSetStatus(String dateOfValueSetStatus) {
		this.dateOfValueSetStatus = dateOfValueSetStatus;
	}

}
