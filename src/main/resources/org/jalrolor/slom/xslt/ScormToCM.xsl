<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a SCORM manifest into the CM: one concept container per top-level
     item of the organization, the macro pathway in their order. The base IRI
     is the rdf:about of the course description in the metadata file. The
     manifest is parsed without namespaces, so names are matched by
     local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
	xmlns:rdfs="http://www.w3.org/2000/01/rdf-schema#"
	xmlns:owl="http://www.w3.org/2002/07/owl#"
	xmlns:intui="http://www.jalrolor.eu/public/intui_PO.owl#">
	<xsl:param name="metadataFile"/>

	<xsl:variable name="po" select="'http://www.jalrolor.eu/public/intui_PO.owl#'"/>
	<xsl:variable name="base" select="string((document($metadataFile)//@rdf:about)[1])"/>
	<xsl:variable name="organization" select="(//*[local-name()='organization'])[1]"/>
	<xsl:variable name="pathway" select="concat($base, '#', $organization/@identifier)"/>

	<xsl:template match="/">
		<rdf:RDF>
			<owl:Ontology rdf:about="{$base}/intui_CM.owl">
				<owl:imports rdf:resource="http://www.jalrolor.eu/public/2014/03/intui_PO.owl"/>
			</owl:Ontology>
			<owl:Class rdf:about="{$pathway}">
				<rdfs:subClassOf rdf:resource="{$po}MacroLearningPathway"/>
			</owl:Class>
			<xsl:variable name="items" select="$organization/*[local-name()='item']"/>
			<xsl:for-each select="$items">
				<rdf:Description rdf:about="{$base}#{@identifier}">
					<rdf:type rdf:resource="{$po}ConceptContainer"/>
				</rdf:Description>
			</xsl:for-each>
			<!-- one step per pair of consecutive items -->
			<xsl:for-each select="$items[position() > 1]">
				<xsl:variable name="i" select="position()"/>
				<rdf:Description rdf:about="{$base}#MacroStep{$i}">
					<rdf:type rdf:resource="{$pathway}"/>
					<intui:hasPredecessorInMacroLp rdf:resource="{$base}#{$items[$i]/@identifier}"/>
					<intui:hasSuccessorInMacroLp rdf:resource="{$base}#{@identifier}"/>
				</rdf:Description>
			</xsl:for-each>
		</rdf:RDF>
	</xsl:template>
</xsl:stylesheet>
