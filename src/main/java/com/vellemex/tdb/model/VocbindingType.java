package com.vellemex.tdb.model;

import java.io.Serializable;

/**
 * A lookup row for a vocabulary binding: STATIC or DYNAMIC.
 */
public class VocbindingType implements Serializable {

	private Integer id;
	private String bindingtype;

	public VocbindingType() {
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getBindingtype() {
		return this.bindingtype;
	}

	public void setBindingtype(String bindingtype) {
		this.bindingtype = bindingtype;
	}

}
