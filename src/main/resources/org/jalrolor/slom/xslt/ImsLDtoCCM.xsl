<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an IMS LD manifest into the CCM: one knowledge object per
     learning-activity, linked with the href of the resource of its
     description and contained by the container of the activity-structure
     that refers to it, and a micro pathway per container from the order of
     its learning-activity-refs. The manifest is parsed without namespaces,
     so names are matched by local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
	xmlns:rdfs="http://www.w3.org/2000/01/rdf-schema#"
	xmlns:owl="http://www.w3.org/2002/07/owl#"
	xmlns:intui="http://www.jalrolor.eu/public/intui_PO.owl#">

	<!-- a standard package has resources/resource, IMSLDSerializer writes one resources element per resource -->
	<xsl:key name="resource" match="*[local-name()='resource' or local-name()='resources'][@identifier]" use="@identifier"/>
	<xsl:key name="structure" match="*[local-name()='activity-structure']" use="*[local-name()='learning-activity-ref']/@ref"/>

	<xsl:variable name="po" select="'http://www.jalrolor.eu/public/intui_PO.owl#'"/>
	<xsl:variable name="base" select="string(//*[local-name()='learning-design']/@uri)"/>

	<xsl:template match="/">
		<rdf:RDF>
			<owl:Ontology rdf:about="{$base}/intui_CCM.owl">
				<owl:imports rdf:resource="{$base}/intui_CM.owl"/>
			</owl:Ontology>
			<xsl:for-each select="//*[local-name()='learning-activity']">
				<xsl:variable name="item" select="*[local-name()='activity-description']/*[local-name()='item']"/>
				<rdf:Description>
					<xsl:attribute name="rdf:about"><xsl:call-template name="knowledgeObject"><xsl:with-param name="id" select="@identifier"/></xsl:call-template></xsl:attribute>
					<rdf:type rdf:resource="{$po}KnowledgeObject"/>
					<intui:title><xsl:value-of select="*[local-name()='title']"/></intui:title>
					<xsl:for-each select="key('resource', $item/@identifierref | $item[not(@identifierref)]/@identifier)[1]">
						<intui:isLinkedWithLmsElement><xsl:value-of select="@href"/></intui:isLinkedWithLmsElement>
					</xsl:for-each>
					<xsl:for-each select="key('structure', @identifier)[1]">
						<intui:isContainedByConceptContainer>
							<xsl:attribute name="rdf:resource"><xsl:call-template name="container"><xsl:with-param name="id" select="@identifier"/></xsl:call-template></xsl:attribute>
						</intui:isContainedByConceptContainer>
					</xsl:for-each>
				</rdf:Description>
			</xsl:for-each>
			<xsl:for-each select="//*[local-name()='activity-structure'][*[local-name()='learning-activity-ref']]">
				<xsl:variable name="cc"><xsl:call-template name="container"><xsl:with-param name="id" select="@identifier"/></xsl:call-template></xsl:variable>
				<owl:Class rdf:about="{$cc}Pathway">
					<rdfs:subClassOf rdf:resource="{$po}MicroLearningPathway"/>
				</owl:Class>
				<!-- one step per pair of consecutive learning-activity-refs -->
				<xsl:variable name="refs" select="*[local-name()='learning-activity-ref']"/>
				<xsl:for-each select="$refs[position() > 1]">
					<xsl:variable name="i" select="position()"/>
					<rdf:Description rdf:about="{$cc}Step{$i}">
						<rdf:type rdf:resource="{$cc}Pathway"/>
						<intui:hasPredecessorInMicroLp>
							<xsl:attribute name="rdf:resource"><xsl:call-template name="knowledgeObject"><xsl:with-param name="id" select="$refs[$i]/@ref"/></xsl:call-template></xsl:attribute>
						</intui:hasPredecessorInMicroLp>
						<intui:hasSuccessorInMicroLp>
							<xsl:attribute name="rdf:resource"><xsl:call-template name="knowledgeObject"><xsl:with-param name="id" select="@ref"/></xsl:call-template></xsl:attribute>
						</intui:hasSuccessorInMicroLp>
					</rdf:Description>
				</xsl:for-each>
			</xsl:for-each>
		</rdf:RDF>
	</xsl:template>

	<!-- the IRI of the knowledge object of a learning-activity, less the Activity_ prefix that IMSLDSerializer adds -->
	<xsl:template name="knowledgeObject">
		<xsl:param name="id"/>
		<xsl:value-of select="$base"/>#<xsl:choose>
			<xsl:when test="starts-with($id, 'Activity_')"><xsl:value-of select="substring-after($id, 'Activity_')"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="$id"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- the IRI of the container of an activity-structure, less the AS_ prefix that IMSLDSerializer adds -->
	<xsl:template name="container">
		<xsl:param name="id"/>
		<xsl:value-of select="$base"/>#<xsl:choose>
			<xsl:when test="starts-with($id, 'AS_')"><xsl:value-of select="substring-after($id, 'AS_')"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="$id"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
