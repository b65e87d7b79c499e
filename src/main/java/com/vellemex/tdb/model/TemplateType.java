package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * A lookup row for a template's type: document, section, entry, subEntry or other.
 */
public class TemplateType implements Serializable {

	private Integer id;
	private String templatetype;

	public TemplateType() {
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTemplatetype() {
		return this.templatetype;
	}

	public void setTemplatetype(String templatetype) {
		this.templatetype = templatetype;
	}

}
