<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an IMS LD manifest into the CM: one concept container per
     activity-structure and the macro pathway from the order of the acts.
     The manifest is parsed without namespaces, so names are matched by
     local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
	xmlns:rdfs="http://www.w3.org/2000/01/rdf-schema#"
	xmlns:owl="http://www.w3.org/2002/07/owl#"
	xmlns:intui="http://www.jalrolor.eu/public/intui_PO.owl#">

	<xsl:variable name="po" select="'http://www.jalrolor.eu/public/intui_PO.owl#'"/>
	<xsl:variable name="ld" select="//*[local-name()='learning-design']"/>
	<xsl:variable name="base" select="string($ld/@uri)"/>
	<xsl:variable name="pathway" select="concat($base, '#', translate($ld/@identifier, ' ', '_'))"/>

	<xsl:template match="/">
		<rdf:RDF>
			<owl:Ontology rdf:about="{$base}/intui_CM.owl">
				<owl:imports rdf:resource="http://www.jalrolor.eu/public/2014/03/intui_PO.owl"/>
			</owl:Ontology>
			<owl:Class rdf:about="{$pathway}">
				<rdfs:subClassOf rdf:resource="{$po}MacroLearningPathway"/>
			</owl:Class>
			<xsl:for-each select="//*[local-name()='activity-structure']">
				<rdf:Description>
					<xsl:attribute name="rdf:about"><xsl:call-template name="container"><xsl:with-param name="id" select="@identifier"/></xsl:call-template></xsl:attribute>
					<rdf:type rdf:resource="{$po}ConceptContainer"/>
				</rdf:Description>
			</xsl:for-each>
			<!-- one step per pair of consecutive acts -->
			<xsl:variable name="refs" select="//*[local-name()='act']/*[local-name()='role-part']/*[local-name()='activity-structure-ref']"/>
			<xsl:for-each select="$refs[position() > 1]">
				<xsl:variable name="i" select="position()"/>
				<rdf:Description rdf:about="{$base}#MacroStep{$i}">
					<rdf:type rdf:resource="{$pathway}"/>
					<intui:hasPredecessorInMacroLp>
						<xsl:attribute name="rdf:resource"><xsl:call-template name="container"><xsl:with-param name="id" select="$refs[$i]/@ref"/></xsl:call-template></xsl:attribute>
					</intui:hasPredecessorInMacroLp>
					<intui:hasSuccessorInMacroLp>
						<xsl:attribute name="rdf:resource"><xsl:call-template name="container"><xsl:with-param name="id" select="@ref"/></xsl:call-template></xsl:attribute>
					</intui:hasSuccessorInMacroLp>
				</rdf:Description>
			</xsl:for-each>
		</rdf:RDF>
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
