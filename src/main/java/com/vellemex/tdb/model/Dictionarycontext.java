package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * A lookup row for an element or attribute path, used as a template's primary context and as a
 * constraint's context.
 */
public class Dictionarycontext implements Serializable {

	private Integer id;
	private String context;

	public Dictionarycontext() {
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContext() {
		return this.context;
	}

	public void setContext(String context) {
		this.context = context;
	}

}
