/*
 * Holds one constraint of a template: its position, conformance levels, cardinality, vocabulary
 * binding, fixed code or value and schematron test. Constraints form a tree through
 * parentConstraint and childConstraints, and each one points back to its owning template. A
 * constraint with a non-null containedTemplate is what links two templates, because TDBMain walks
 * each template's constraint set and records that containment on both templates.
 */
package com.vellemex.tdb.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class TemplateConstraint implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long  id;
	private Date version;
	/**
	 * Points up to the enclosing constraint, while childConstraints points down. Nothing in this
	 * class keeps the two directions in step, so code that sets one side must also set the other.
	 */
	private TemplateConstraint parentConstraint;
	private Template template;
	/**
	 * Because this is a Float, fractional positions are possible, such as 1.5 between 1 and 2.
	 */
	private Float order;
	private Boolean isBranch;
	/**
	 * This and valueConformance both refer to ConformanceType rows and are set independently of
	 * each other.
	 */
	private ConformanceType businessConformance;
	/**
	 * Stored as free text; nothing in this class parses or checks it.
	 */
	private String cardinality;
	private Dictionarycontext context;
	private Boolean isPrimitive;
	private String constraintNarrative;
	private ConformanceType valueConformance;
	private VocbindingType staticDynamic;
	/**
	 * The full constructor's valueSet argument is stored here, and getValueset and setValueset
	 * read and write it.
	 */
	private Valueset valueset;
	/**
	 * When this is non-null, TDBMain.populateContainedTemplate adds this template to the owner's
	 * containedTemplates and adds the owner to this template's containedByTemplates, with both
	 * lists deduplicated by OID.
	 */
	private Template containedTemplate;
	private String codeOrValue;
	private Dictionarycodesystem codeSystem;
	private String displayName;
	private String datatype;
	private String schematronTest;
	/**
	 * Starts as an empty HashSet, so constraints built with the no-arg or one-arg constructor
	 * never return null from getChildConstraints. The full constructor replaces it with whatever
	 * set is passed, including null.
	 */
	private Set<TemplateConstraint> childConstraints = new HashSet<TemplateConstraint>();

	public TemplateConstraint() {
	}

	public TemplateConstraint(Template template) {
		this.template = template;
	}

	/**
	 * The id and version stay unset.
	 */
	public TemplateConstraint(TemplateConstraint parentConstraint,
			Template template, Float order, Boolean isBranch,
			ConformanceType businessConformance, String cardinality, Dictionarycontext context, Boolean isPrimitive,
			String constraintNarrative, ConformanceType valueConformance,
			VocbindingType staticDynamic, Valueset valueSet,
			Template containedTemplate, String codeOrValue, Dictionarycodesystem codeSystem,
			String displayName, String datatype, String schematronTest,
			Set<TemplateConstraint> childConstraints) {
		this.parentConstraint = parentConstraint;
		this.template = template;
		this.order = order;
		this.isBranch = isBranch;
		this.businessConformance = businessConformance;
		this.cardinality = cardinality;
		this.context = context;
		this.isPrimitive = isPrimitive;
		this.constraintNarrative = constraintNarrative;
		this.valueConformance = valueConformance;
		this.staticDynamic = staticDynamic;
		this.valueset = valueSet;
		this.containedTemplate = containedTemplate;
		this.codeOrValue = codeOrValue;
		this.codeSystem = codeSystem;
		this.displayName = displayName;
		this.datatype = datatype;
		this.schematronTest = schematronTest;
		// The caller's set is stored by reference, so later changes to that set show through
		// getChildConstraints.
		this.childConstraints = childConstraints;
	}
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	

	public Date getVersion() {
		return this.version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public TemplateConstraint getParentConstraint() {
		return this.parentConstraint;
	}

	public void setParentConstraint(TemplateConstraint parentConstraint) {
		this.parentConstraint = parentConstraint;
	}

	public Template getTemplate() {
		return this.template;
	}

	/**
	 * Takes a Template rather than an ID and writes the same field as setTemplate.
	 */
	public void setTemplateId(Template template) {
		this.template = template;
	}

	public Float getOrder() {
		return this.order;
	}

	public void setOrder(Float order) {
		this.order = order;
	}

	public Boolean getIsBranch() {
		return this.isBranch;
	}

	public void setIsBranch(Boolean isBranch) {
		this.isBranch = isBranch;
	}

	public ConformanceType getBusinessConformance() {
		return this.businessConformance;
	}

	public void setBusinessConformance(ConformanceType businessConformance) {
		this.businessConformance = businessConformance;
	}

	public String getCardinality() {
		return this.cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}

	public Dictionarycontext getContext() {
		return this.context;
	}

	public void setContext(Dictionarycontext context) {
		this.context = context;
	}

	public Boolean getIsPrimitive() {
		return this.isPrimitive;
	}

	public void setIsPrimitive(Boolean isPrimitive) {
		this.isPrimitive = isPrimitive;
	}

	public String getConstraintNarrative() {
		return this.constraintNarrative;
	}

	public void setConstraintNarrative(String constraintNarrative) {
		this.constraintNarrative = constraintNarrative;
	}

	public ConformanceType getValueConformance() {
		return this.valueConformance;
	}

	public void setValueConformance(ConformanceType valueConformance) {
		this.valueConformance = valueConformance;
	}

	public VocbindingType getStaticDynamic() {
		return this.staticDynamic;
	}

	public void setStaticDynamic(VocbindingType staticDynamic) {
		this.staticDynamic = staticDynamic;
	}

	public String getCodeOrValue() {
		return this.codeOrValue;
	}

	public void setCodeOrValue(String codeOrValue) {
		this.codeOrValue = codeOrValue;
	}

	public Dictionarycodesystem getCodeSystem() {
		return this.codeSystem;
	}

	public void setCodeSystem(Dictionarycodesystem codeSystem) {
		this.codeSystem = codeSystem;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDatatype() {
		return this.datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getSchematronTest() {
		return this.schematronTest;
	}

	public void setSchematronTest(String schematronTest) {
		this.schematronTest = schematronTest;
	}

	public Set<TemplateConstraint> getChildConstraints() {
		return this.childConstraints;
	}

	public void setChildConstraints(Set<TemplateConstraint> childConstraints) {
		this.childConstraints = childConstraints;
	}

	/**
	 * Has the same effect as setTemplateId; either one sets the owning template.
	 */
	public void setTemplate(Template template) {
		this.template = template;
	}

	public Valueset getValueset() {
		return valueset;
	}

	public void setValueset(Valueset valueset) {
		this.valueset = valueset;
	}

	public Template getContainedTemplate() {
		return containedTemplate;
	}

	public void setContainedTemplate(Template containedTemplate) {
		this.containedTemplate = containedTemplate;
	}


}
