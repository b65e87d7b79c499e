package com.vellemex.tdb.common;

/**
 * a class used to manage any missing temmplate for contained temmplate or parent template
 *
 */
class MissingTemplate {
	/**
	 * The missing template is referred to either by a template (referringTemplateOId) or by a
	 * constraint (referringConstraintId). toString checks them in that order.
	 */
	private String referringTemplateOId;
	private String referringTemplateName;
	private String referringConstraintId;
	private String referringType;
	private String missingTemplateId;
	private String missingTemplateName;
	/**
	 * @return the referringTemplateOId
	 */
	public String getReferringTemplateOId() {
		return referringTemplateOId;
	}
	/**
	 * @param referringTemplateOId the referringTemplateOId to set
	 */
	public void setReferringTemplateOId(String referringTemplateOId) {
		this.referringTemplateOId = referringTemplateOId;
	}
	/**
	 * @return the referringTemplateName
	 */
	public String getReferringTemplateName() {
		return referringTemplateName;
	}
	/**
	 * @param referringTemplateName the referringTemplateName to set
	 */
	public void setReferringTemplateName(String referringTemplateName) {
		this.referringTemplateName = referringTemplateName;
	}
	/**
	 * @return the referringType
	 */
	public String getReferringType() {
		return referringType;
	}
	/**
	 * @param referringType the referringType to set
	 */
	public void setReferringType(String referringType) {
		this.referringType = referringType;
	}

	/**
	 * @return the missingTemplateId
	 */
	public String getMissingTemplateId() {
		return missingTemplateId;
	}
	/**
	 * @param missingTemplateId the missingTemplateId to set
	 */
	public void setMissingTemplateId(String missingTemplateId) {
		this.missingTemplateId = missingTemplateId;
	}
	/**
	 * @return the missingTemplateName
	 */
	public String getMissingTemplateName() {
		return missingTemplateName;
	}
	/**
	 * @param missingTemplateName the missingTemplateName to set
	 */
	public void setMissingTemplateName(String missingTemplateName) {
		this.missingTemplateName = missingTemplateName;
	}
	
	/**
	 * @return the referringConstraintId
	 */
	public String getReferringConstraintId() {
		return referringConstraintId;
	}
	/**
	 * @param referringConstraintId the referringConstraintId to set
	 */
	public void setReferringConstraintId(String referringConstraintId) {
		this.referringConstraintId = referringConstraintId;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// The text stays empty when neither referring ID is set, so such an entry prints nothing.
		String rst="";
		// A template referrer wins over a constraint referrer. For example, missing ID 7, type
		// "implied", OID "1.2" and name "Doc" give "\nMISSING Template with ID=7\n\timplied
		// template.OID=1.2 template.Name=Doc".
		if (this.referringTemplateOId!=null)
			rst = "\nMISSING Template with ID="+this.missingTemplateId
			+"\n\t"+this.referringType
			+" template.OID="+this.referringTemplateOId
			+" template.Name="+this.referringTemplateName;		
		else if (this.referringConstraintId!=null)
			rst = "\nMISSING Template with ID="+this.missingTemplateId
			+"\n\t"+this.referringType
			+" constraintId="+this.referringConstraintId;				
		return rst;
	}
	
	
}
