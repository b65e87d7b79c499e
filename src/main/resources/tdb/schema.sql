-- The TDB tables on MariaDB. Load into an empty database: mariadb tdb < schema.sql
-- Text columns are utf8mb4, so they hold any Unicode text.

CREATE TABLE templateType (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	templatetype VARCHAR(255) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE dictionaryContext (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	context VARCHAR(255) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE dictionaryCodeSystem (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	oid VARCHAR(255) NOT NULL,
	codeSystemName VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE valueSet (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	oid VARCHAR(255) NOT NULL,
	valueSetName VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE vocBindingType (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	bindingtype VARCHAR(255) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE conformanceType (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	conftype VARCHAR(255) NOT NULL,
	lastUpdate TIMESTAMP NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE implementationGuide (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	title VARCHAR(255) NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- impliedTemplateId holds the local id of the template this one inherits from.
CREATE TABLE template (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	oid VARCHAR(255) NOT NULL,
	isOpen BOOLEAN NOT NULL DEFAULT TRUE,
	title VARCHAR(255) NOT NULL,
	templateTypeId INT NOT NULL REFERENCES templateType (id),
	description TEXT,
	keywords TEXT,
	primaryContextId INT NOT NULL REFERENCES dictionaryContext (id),
	impliedTemplateId INT,
	notes TEXT
) DEFAULT CHARSET=utf8mb4;

-- Every constraint names its template; a nested one also names its parent constraint.
CREATE TABLE templateConstraint (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	version DATE,
	parentConstraintId INT REFERENCES templateConstraint (id),
	templateId INT NOT NULL REFERENCES template (id),
	`order` FLOAT,
	isBranch BOOLEAN NOT NULL DEFAULT FALSE,
	businessConformanceId INT REFERENCES conformanceType (id),
	cardinality VARCHAR(20),
	contextId INT REFERENCES dictionaryContext (id),
	isPrimitive BOOLEAN NOT NULL DEFAULT FALSE,
	constraintNarrative TEXT,
	valueConformanceId INT REFERENCES conformanceType (id),
	staticDynamicId INT REFERENCES vocBindingType (id),
	valueSetId INT REFERENCES valueSet (id),
	containedTemplateId INT REFERENCES template (id),
	codeOrValue VARCHAR(255),
	codeSystemId INT REFERENCES dictionaryCodeSystem (id),
	displayName VARCHAR(255),
	datatype VARCHAR(20),
	schematronTest TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE associationTemplateImplementationGuide (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	templateId INT NOT NULL REFERENCES template (id),
	implementationGuideId INT NOT NULL REFERENCES implementationGuide (id)
) DEFAULT CHARSET=utf8mb4;
