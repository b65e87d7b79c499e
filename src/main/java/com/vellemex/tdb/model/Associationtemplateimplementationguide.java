package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * Links a template to a guide. The guide ID is held as text, as TDBMain hands it on.
 */
public class Associationtemplateimplementationguide implements Serializable {

	private Integer id;
	private Template template;
	private String implementationGuideId;

	public Associationtemplateimplementationguide() {
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Template getTemplate() {
		return this.template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	public String getImplementationGuideId() {
		return this.implementationGuideId;
	}

	public void setImplementationGuideId(String implementationGuideId) {
		this.implementationGuideId = implementationGuideId;
	}

}
