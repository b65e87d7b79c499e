package com.vellemex.tdb.common;

import com.vellemex.tdb.bo.ImplementationguideBo;
import com.vellemex.tdb.bo.ReportGenerator;
import com.vellemex.tdb.bo.SchematronGenerator;
import com.vellemex.tdb.bo.impl.ImplementationguideBoImpl;
import com.vellemex.tdb.model.Template;
import com.vellemex.tdb.model.TemplateConstraint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TDBMain {
	private static ImplementationguideBo igBo = new ImplementationguideBoImpl();
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// With fewer than two arguments the usage text is printed and the process exits with
		// status 0.
		if (args.length<2){
			System.err.println("Error: insufficient parameters\n");
			System.out.println("Parameter 1:\t\n  The full path and file name to be generated (i.e c:/temp/CCD)\t\n  The generated files will be CCD.html and CCD.sch in c:/temp folder.");
			System.out.println("\nParameter 2:\t\n  The implementation guide ID in TDB database table implementationGuide (i.e. 14 for CCD IG).\r\n");
			System.exit(0);
		}
		String theReport = args[0];
		String theIgId = args[1];
		try {
			// Every later lookup, of parents and of contained templates, sees only templates owned
			// by this guide.
			List<Template> igOwnedTemplates = igBo.getAllTemplatesByIGId(theIgId);
			// A template's containedTemplates list is filled only while that template itself is
			// processed, so sorting it in the same pass is final. Other templates only add to its
			// containedByTemplates.
			for(Template possibleChildTemplate:igOwnedTemplates){				
				/**
				 * Check to see if the current template inherits from another template.
				 */
				String impliedTemplateId = possibleChildTemplate.getImpliedTemplateId();
				// An empty implied ID is treated the same as no parent.
				if(impliedTemplateId !=null && impliedTemplateId.length()>0){
					/*
					 * if the current template does inherit from another template,then populate the current tempalte as the child of the parent template.
					 */
					populateInheritedTemplate(igOwnedTemplates, possibleChildTemplate, impliedTemplateId);
					}
				/**
				 * Call methods to generate implementation guide by populating the containedTemplates of each template so that each template knows which template contains it 
				 * and which template contained in their parent node. 
				 */
				populateContainedTemplate(possibleChildTemplate);
				
				/*
				 * sort each list of containedTemplate based on template title.
				 */
				sortByTitle(possibleChildTemplate.getContainedTemplates());
				}
			
			// ".html" and ".sch" are appended to the first argument, so "c:/temp/CCD" becomes
			// "c:/temp/CCD.html" and "c:/temp/CCD.sch".
			ReportGenerator rg = new ReportGenerator(theReport+".html");
			//generate CCD document.
			rg.generateIG(igOwnedTemplates);
			generateSchematron(theReport+".sch", igOwnedTemplates);
			} 
		catch (Exception e) {
			// Any failure stops the report and is only printed; main still returns normally.
			e.printStackTrace();
			}
		
	}
	/**
	 * @param allTemplates is all document templates included in an implementation guide
	 * @param possibleChildTemplate is the current template for which the method is trying to find the parent template
	 * @param impliedTemplateId is the parentTemplate id if the current is the child of some one else
	 * this method is used to find the current node's parentTemplate and populate the current node to the child list of current node's parentTemplate.
	 */
	private static void populateInheritedTemplate(List<Template> allTemplates, Template possibleChildTemplate, String impliedTemplateId)  {
		// This repeats main's check so the method can be called on its own.
		if(impliedTemplateId ==null || impliedTemplateId.length()<=0) return;
		Template parent_template = findTemplateById(allTemplates, impliedTemplateId);
		
		// A parent missing from this guide's template list is reported, and the link is skipped.
		if(parent_template==null){			
			System.err.println("the template with OID "+impliedTemplateId+" is not defined in the database");
			return;
		}
		// The link is set in both directions. addChildTemplate ignores a child whose OID is
		// already listed.
		parent_template.addChildTemplate(possibleChildTemplate);
		possibleChildTemplate.setParentTemplate(parent_template);
		
	}
	
	/**
	 * @param theTemplate the current template for which the method populate all contained template to the current template
	 */
	private static void populateContainedTemplate(Template theTemplate){
		Set<TemplateConstraint> constraints = theTemplate.getTemplateConstraints();
		// The constraint set must not be null; by default it is an empty set.
		if (constraints.size()<=0) return;
		
		Iterator<TemplateConstraint> iterator = constraints.iterator();		
		while (iterator.hasNext()){
			TemplateConstraint constraint = iterator.next();		
			Template containedTemplate = constraint.getContainedTemplate();
			// Constraints without a contained template add no links.
			if(containedTemplate!=null){				
				// Both sides are deduplicated by OID, so several constraints naming one template
				// add it only once.
				containedTemplate.addNewContainedByTemplate(theTemplate);
				theTemplate.addNewContainedTemplate(containedTemplate);
			}
		}
	}
	
	/**
	 * This method generate schematron document
	 * @param schFile is the path of schematron file to be generated to
	 * @param templates is the list of templates from which the schematron will be generated 
	 * @throws IOException
	 */
	private static void generateSchematron(String schFile,List<Template> templates) throws IOException{
		SchematronGenerator schGen = new SchematronGenerator(schFile);
		Iterator<Template> iterator = templates.iterator();
		while (iterator.hasNext()){
			Template template = iterator.next();
			schGen.generateSchematron(template);
		}
		schGen.publishSchematron();
		System.out.println("DONE with Schematron generation!");
	}

	private static Template findTemplateById(List<Template> targetTemplateList, String theid){
		Template rst = null;
		Iterator<Template> iterator = targetTemplateList.iterator();
		while (iterator.hasNext()){
			Template template = iterator.next();	
			// Matching is on the local numeric ID as text, not on the OID: ID 14 matches "14" but
			// not "014". Every template's ID must be set, or unboxing fails.
			String id =  Long.toString(template.getId());
			if (id.equals(theid)) {
					rst = template;
					break;
				}
		}
		return rst;
	}
	
	private static void sortByTitle(ArrayList<Template> templates){
		// case-insensitive comparison of two templates by title
		if (templates==null||templates.size()<2) return;
		Collections.sort(templates, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				Template t1 = (Template) o1;
				Template t2 = (Template)o2;
				if ((t1 != null)&&(t2 != null))
				{
					// Titles must be non-null. A null element compares equal to anything.
					return t1.getTitle().compareToIgnoreCase(t2.getTitle());
				}
				return 0;
			}			
		}); 				
	}
	
}
