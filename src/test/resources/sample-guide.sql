-- A sample guide (ID 901) of four templates, and an empty guide (ID 902). It uses the IDs 901 to 999
-- of every table and replaces what stands there, so it can be loaded again.
DELETE FROM associationTemplateImplementationGuide WHERE id BETWEEN 901 AND 999;
DELETE FROM templateConstraint WHERE id BETWEEN 901 AND 999 ORDER BY id DESC;
DELETE FROM template WHERE id BETWEEN 901 AND 999 ORDER BY id DESC;
DELETE FROM implementationGuide WHERE id BETWEEN 901 AND 999;
DELETE FROM templateType WHERE id BETWEEN 901 AND 999;
DELETE FROM dictionaryContext WHERE id BETWEEN 901 AND 999;
DELETE FROM dictionaryCodeSystem WHERE id BETWEEN 901 AND 999;
DELETE FROM valueSet WHERE id BETWEEN 901 AND 999;
DELETE FROM vocBindingType WHERE id BETWEEN 901 AND 999;
DELETE FROM conformanceType WHERE id BETWEEN 901 AND 999;

INSERT INTO implementationGuide (id, title) VALUES (901, 'Sample Guide'), (902, 'Empty Guide');
INSERT INTO templateType (id, templatetype) VALUES (901, 'document'), (902, 'section'), (903, 'entry');
INSERT INTO dictionaryContext (id, context) VALUES (901, 'ClinicalDocument'), (902, 'section'),
	(903, 'observation'), (904, 'code'), (905, 'title'), (906, 'component'), (907, 'structuredBody'),
	(908, 'entry'), (909, '@classCode'), (910, '@moodCode'), (911, 'value'), (912, 'statusCode'),
	(913, 'effectiveTime'), (914, 'authorization'), (915, 'recordTarget'), (916, 'languageCode'),
	(917, 'text'), (918, '@code'), (919, 'low'), (920, 'targetSiteCode');
INSERT INTO dictionaryCodeSystem (id, oid, codeSystemName) VALUES (901, '2.16.840.1.113883.6.1', 'LOINC'),
	(902, '2.16.840.1.113883.6.96', 'SNOMED CT'), (903, '2.16.840.1.113883.5.14', 'ActStatus');
INSERT INTO valueSet (id, oid, valueSetName) VALUES (901, '2.16.840.1.113883.3.88.12.3221.7.4', 'Problem');
INSERT INTO vocBindingType (id, bindingtype) VALUES (901, 'STATIC'), (902, 'DYNAMIC');
INSERT INTO conformanceType (id, conftype) VALUES (901, 'SHALL'), (902, 'SHOULD'), (903, 'MAY'), (904, 'SHALL NOT');

INSERT INTO template (id, oid, isOpen, title, templateTypeId, description, primaryContextId, impliedTemplateId, notes) VALUES
	(901, '2.16.840.1.113883.19.901', TRUE, 'Summary & Café Document', 901, 'A summary of a visit.\nIt holds a Problem Section.', 901, NULL, 'Closing notes of the document.'),
	(902, '2.16.840.1.113883.19.902', TRUE, 'Problem Section', 902, 'The problems of the patient.', 902, NULL, NULL),
	(903, '2.16.840.1.113883.19.903', FALSE, 'Problem Observation', 903, 'One problem.', 903, NULL, NULL),
	(904, '2.16.840.1.113883.19.904', FALSE, 'Problem Observation Spécialisée', 903, 'A problem with its onset.', 903, '903', NULL);

INSERT INTO templateConstraint (id, templateId, parentConstraintId, `order`, isBranch, isPrimitive, businessConformanceId, cardinality,
	contextId, datatype, codeOrValue, displayName, codeSystemId, valueSetId, valueConformanceId, staticDynamicId, version,
	containedTemplateId, constraintNarrative, schematronTest) VALUES
	(901, 901, NULL, 1, FALSE, FALSE, 901, '1..1', 904, 'CE', '34133-9', 'Summarization of Episode Note', 901, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(902, 901, NULL, 2, FALSE, FALSE, 901, '1..1', 906, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(903, 901, 902, 1, FALSE, FALSE, 901, '1..1', 907, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(904, 901, 903, 1, FALSE, FALSE, 901, '1..*', 906, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(905, 901, 904, 1, FALSE, FALSE, 901, '1..1', 902, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 902, NULL, NULL),
	(906, 901, NULL, 3, FALSE, TRUE, 901, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
		'SHALL contain exactly one [1..1] templateId/@root="2.16.840.1.113883.19.901"', 'cda:templateId[@root=''2.16.840.1.113883.19.901'']'),
	(907, 901, NULL, 4, FALSE, FALSE, 902, '0..1', 905, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(908, 901, NULL, 5, FALSE, FALSE, 903, '0..1', 916, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(909, 901, NULL, 6, FALSE, FALSE, 904, '0..0', 914, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(910, 901, NULL, 7, FALSE, FALSE, 901, '1..1', 915, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(911, 902, NULL, 1, FALSE, FALSE, 901, '1..1', 905, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(912, 902, NULL, 2, FALSE, FALSE, 901, '1..1', 904, 'CE', '11450-4', 'Problem List', 901, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(913, 902, NULL, 3, TRUE, FALSE, 901, '1..*', 908, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(914, 902, 913, 1, FALSE, FALSE, 901, '1..1', 903, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 903, NULL, NULL),
	(915, 902, NULL, 4, FALSE, FALSE, 902, '1..1', 917, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(916, 903, NULL, 1, FALSE, FALSE, 901, '1..1', 909, NULL, 'OBS', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(917, 903, NULL, 2, FALSE, FALSE, 901, '1..1', 910, NULL, 'EVN', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(918, 903, NULL, 3, FALSE, FALSE, 901, '1..1', 912, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(919, 903, 918, 1, FALSE, FALSE, 901, '1..1', 918, NULL, 'completed', NULL, 903, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(920, 903, NULL, 4, FALSE, FALSE, 901, '1..1', 911, 'CD', NULL, NULL, NULL, 901, 901, 901, '2011-07-01', NULL, NULL, NULL),
	(921, 904, NULL, 1, FALSE, FALSE, 901, '1..1', 913, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(922, 904, 921, 1, FALSE, FALSE, 901, '1..1', 919, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(923, 904, NULL, 2, FALSE, FALSE, 901, '1..1', 920, 'CD', NULL, NULL, NULL, 901, 902, 902, NULL, NULL, NULL, NULL);

INSERT INTO associationTemplateImplementationGuide (id, templateId, implementationGuideId) VALUES
	(901, 901, 901), (902, 902, 901), (903, 903, 901), (904, 904, 901);
