<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a SCORM manifest into the CCM: one knowledge object per child item
     that points to a resource, linked with the resource's href and contained
     by the container of its parent item, and a micro pathway per container
     in the order of its child items. The base IRI is the rdf:about of the
     course description in the metadata file. The manifest is parsed without
     namespaces, so names are matched by local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
	xmlns:rdfs="http://www.w3.org/2000/01/rdf-schema#"
	xmlns:owl="http://www.w3.org/2002/07/owl#"
	xmlns:intui="http://www.jalrolor.eu/public/intui_PO.owl#">
	<xsl:param name="metadataFile"/>

	<xsl:variable name="po" select="'http://www.jalrolor.eu/public/intui_PO.owl#'"/>
	<xsl:variable name="base" select="string((document($metadataFile)//@rdf:about)[1])"/>
	<!-- looked up by a predicate: in the JDK's XSLTC a key on the manifest found nothing once document() was read -->
	<xsl:variable name="resources" select="//*[local-name()='resource']"/>

	<xsl:template match="/">
		<rdf:RDF>
			<owl:Ontology rdf:about="{$base}/intui_CCM.owl">
				<owl:imports rdf:resource="{$base}/intui_CM.owl"/>
			</owl:Ontology>
			<xsl:for-each select="(//*[local-name()='organization'])[1]/*[local-name()='item']">
				<xsl:variable name="cc" select="concat($base, '#', @identifier)"/>
				<xsl:variable name="kos" select="*[local-name()='item'][@identifierref = $resources/@identifier]"/>
				<xsl:for-each select="$kos">
					<rdf:Description rdf:about="{$base}#{@identifier}">
						<rdf:type rdf:resource="{$po}KnowledgeObject"/>
						<intui:title><xsl:value-of select="*[local-name()='title']"/></intui:title>
						<intui:isLinkedWithLmsElement><xsl:value-of select="$resources[@identifier = current()/@identifierref]/@href"/></intui:isLinkedWithLmsElement>
						<intui:isContainedByConceptContainer rdf:resource="{$cc}"/>
					</rdf:Description>
				</xsl:for-each>
				<xsl:if test="$kos">
					<owl:Class rdf:about="{$cc}Pathway">
						<rdfs:subClassOf rdf:resource="{$po}MicroLearningPathway"/>
					</owl:Class>
				</xsl:if>
				<!-- one step per pair of consecutive child items -->
				<xsl:for-each select="$kos[position() > 1]">
					<xsl:variable name="i" select="position()"/>
					<rdf:Description rdf:about="{$cc}Step{$i}">
						<rdf:type rdf:resource="{$cc}Pathway"/>
						<intui:hasPredecessorInMicroLp rdf:resource="{$base}#{$kos[$i]/@identifier}"/>
						<intui:hasSuccessorInMicroLp rdf:resource="{$base}#{@identifier}"/>
					</rdf:Description>
				</xsl:for-each>
			</xsl:for-each>
		</rdf:RDF>
	</xsl:template>
</xsl:stylesheet>
