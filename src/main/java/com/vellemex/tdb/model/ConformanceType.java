/*
 * Holds one conformance type row: a numeric id, its text label in conftype and a last-update
 * timestamp.
 */
package com.vellemex.tdb.model;

import java.io.Serializable;
import java.util.Date;

public class ConformanceType implements Serializable {

	/**
	 * No constructor sets the id; it stays null until setId is called.
	 */
	private Integer id;
	private String conftype;
	private Date lastUpdate;

	public ConformanceType() {
	}

	/**
	 * Sets only the timestamp and leaves conftype null.
	 */
	public ConformanceType(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public ConformanceType(String conftype, Date lastUpdate) {
		this.conftype = conftype;
		this.lastUpdate = lastUpdate;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getConftype() {
		return this.conftype;
	}

	public void setConftype(String conftype) {
		this.conftype = conftype;
	}

	public Date getLastUpdate() {
		return this.lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
