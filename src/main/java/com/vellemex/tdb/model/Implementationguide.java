package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * One implementation guide. Its local id is what TDBMain takes as the guide ID.
 */
public class Implementationguide implements Serializable {

	private Integer id;
	private String title;

	public Implementationguide() {
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
