package com.vellemex.tdb.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * this class is used to record all the document template information extracted from the TDB database.
 *
 */
public class Template implements Serializable {
	/**
	 * The local id is what TDBMain matches impliedTemplateId against. The oid alone decides
	 * duplicates in the child, contained and containedBy lists.
	 */
	private static final long serialVersionUID = 1L;
	
	//TDB fields
	// OID is the a globally unique number assigned to each template
	// ID is a locally assigned number and is unique within the local TDB database only.
	private Long  id;
	private String oid;
	private Boolean isOpen;
	private String title;
	private TemplateType type;
	private String description;
	private String keywords;
	private Dictionarycontext primaryContext;
	private String impliedTemplateId;
	private String notes;
	/**
	 * This starts as an empty set so callers can iterate without a null check, unless
	 * setTemplateConstraints passes null.
	 */
	private Set<TemplateConstraint> templateConstraints = new HashSet<TemplateConstraint>();
	//extra fields used to generate CCD docuemnt
	private Template parentTemplate;
	/**
	 * TDBMain fills childTemplates together with the child's parentTemplate. containedTemplates
	 * and containedByTemplates are filled as inverses of each other.
	 */
	private ArrayList<Template> childTemplates = new ArrayList<Template>();
	private ArrayList<Template> containedTemplates = new ArrayList<Template>();
	private ArrayList<Template> containedByTemplates = new ArrayList<Template>();
	

	public Template() {
	}

	public Template(String oid, String title) {
		this.oid = oid;
		this.title = title;
	}

	/**
	 * The id and the constraint set keep their defaults.
	 */
	public Template(Template parentTemplate, String oid, Boolean isOpen,
			String title, TemplateType type, String description,
			String keywords, Dictionarycontext primaryContext,
			String impliedTemplateId, String notes) {
		this.parentTemplate = parentTemplate;
		this.oid = oid;
		this.isOpen = isOpen;
		this.title = title;
		this.type = type;
		this.description = description;
		this.keywords = keywords;
		this.primaryContext = primaryContext;
		this.impliedTemplateId = impliedTemplateId;
		this.notes = notes;
	}
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public String getOid() {
		return this.oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Boolean getIsOpen() {
		return this.isOpen;
	}

	public void setIsOpen(Boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TemplateType getType() {
		return type;
	}

	public void setType(TemplateType type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeywords() {
		return this.keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getImpliedTemplateId() {
		return impliedTemplateId;
	}

	public void setImpliedTemplateId(String impliedTemplateId) {
		this.impliedTemplateId = impliedTemplateId;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Set<TemplateConstraint> getTemplateConstraints() {
		return templateConstraints;
	}

	public void setTemplateConstraints(
			Set<TemplateConstraint> templateConstraints) {
		this.templateConstraints = templateConstraints;
	}

	/**
	 * this template is used to keep template's children included in current template
	 * @return
	 */
	public ArrayList<Template> getChildTemplates() {
		// Returns the live list, so additions made through it bypass the OID duplicate check.
		return childTemplates;
	}
	/**
	 * this method is used to keep all the children template in the current implementation guide.
	 * @param childTemplates
	 */
	public void setChildTemplates(ArrayList<Template> childTemplates) {
		this.childTemplates = childTemplates;
	}
	/**
	 * this method is used to add a child template into the current template's child list if it hasnt been added.
	 * @param childTemplate
	 */
	public void addChildTemplate(Template childTemplate) {
		// A child whose OID is already in the list is ignored.
		if (!alreadyHas(childTemplates,childTemplate)) this.childTemplates.add(childTemplate);
	}
	
	/**
	 * this is used to keep all other templates contained in current template
	 * @return
	 */
	public ArrayList<Template> getContainedTemplates() {
		return containedTemplates;
	}
	
	/**
	 * this is used to keep all other templates contained in current template
	 * @param containedTemplates
	 */
	public void setContainedTemplates(ArrayList<Template> containedTemplates) {
		this.containedTemplates = containedTemplates;
	}
	
	/**
	 * this method is used to add all the contained templates to current template.
	 * @param containedTemplate
	 */
	public void addNewContainedTemplate(Template containedTemplate) {
		if (!alreadyHas(this.containedTemplates,containedTemplate)) this.containedTemplates.add(containedTemplate);
	}
	
	/**
	 * Equality is by OID only: two templates with the same OID but different IDs count as one.
	 * Every template already in the list must have a non-null OID. A null OID on the template
	 * being added matches nothing.
	 */
	private boolean alreadyHas(ArrayList<Template> targetTemplateList, Template templateTobeAdded){
		boolean alreadyHas = false;
		String theOid = templateTobeAdded.getOid();
		Iterator<Template> iterator = targetTemplateList.iterator();
		while (iterator.hasNext()){
			Template template = iterator.next();
			String oid = template.getOid();
			if (oid.equals(theOid)) {
				alreadyHas = true;
				break;
			}
				
		}
		
		return alreadyHas;
	}

	public Dictionarycontext getPrimaryContext() {
		return primaryContext;
	}

	public void setPrimaryContext(Dictionarycontext primaryContext) {
		this.primaryContext = primaryContext;
	}

	public Template getParentTemplate() {
		return parentTemplate;
	}

	public void setParentTemplate(Template parentTemplate) {
		this.parentTemplate = parentTemplate;
	}

	public ArrayList<Template> getContainedByTemplates() {
		return containedByTemplates;
	}

	public void setContainedByTemplates(ArrayList<Template> containedByTemplates) {
		this.containedByTemplates = containedByTemplates;
	}
	
	public void addNewContainedByTemplate(Template containedByTemplate) {
		if (!alreadyHas(containedByTemplates,containedByTemplate)) 
			containedByTemplates.add(containedByTemplate);
		
	}
	
	/**
	 * True when containerTemplate's OID is among those recorded as containing this template.
	 */
	public boolean isContainerTemplate(Template containerTemplate) {
		boolean rst=false;
		if (alreadyHas(containedByTemplates,containerTemplate)) 
			rst = true;
		return rst;
		
	}
	
}
