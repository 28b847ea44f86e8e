<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the merged CM and CCM (mergeCMwithCCM.xsl) into a SCORM 1.2 manifest:
     one item per concept container in macro pathway order, and inside it one
     item per knowledge object in micro pathway order, pointing to a resource
     whose href is the object's link. The input is parsed without namespaces,
     so names are matched by local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.imsproject.org/xsd/imscp_rootv1p1p2"
	xmlns:adlcp="http://www.adlnet.org/xsd/adlcp_rootv1p2">

	<xsl:key name="about" match="*[@*[local-name()='about']]" use="@*[local-name()='about']"/>
	<xsl:key name="macroByPredecessor" match="*[*[local-name()='hasPredecessorInMacroLp']]"
		use="*[local-name()='hasPredecessorInMacroLp']/@*[local-name()='resource']"/>
	<xsl:key name="macroSuccessor" match="*[local-name()='hasSuccessorInMacroLp']" use="@*[local-name()='resource']"/>
	<xsl:key name="microByPredecessor" match="*[*[local-name()='hasPredecessorInMicroLp']]"
		use="*[local-name()='hasPredecessorInMicroLp']/@*[local-name()='resource']"/>
	<xsl:key name="microSuccessor" match="*[local-name()='hasSuccessorInMicroLp']" use="@*[local-name()='resource']"/>
	<xsl:key name="kosOfContainer" match="*[*[local-name()='isContainedByConceptContainer']]"
		use="*[local-name()='isContainedByConceptContainer']/@*[local-name()='resource']"/>

	<xsl:variable name="macroSteps" select="//*[*[local-name()='hasPredecessorInMacroLp']]"/>
	<xsl:variable name="pathway" select="substring-after($macroSteps[1]/*[local-name()='type']/@*[local-name()='resource'], '#')"/>

	<xsl:template match="/">
		<manifest identifier="MANIFEST_{$pathway}" version="1.0">
			<metadata>
				<schema>ADL SCORM</schema>
				<schemaversion>1.2</schemaversion>
			</metadata>
			<organizations default="ORG_{$pathway}">
				<organization identifier="ORG_{$pathway}">
					<title><xsl:value-of select="$pathway"/></title>
					<!-- the containers that no step has as successor start the pathway -->
					<xsl:for-each select="$macroSteps/*[local-name()='hasPredecessorInMacroLp']/@*[local-name()='resource'][not(key('macroSuccessor', .))]">
						<xsl:if test="generate-id(../..) = generate-id(key('macroByPredecessor', .)[1])">
							<xsl:call-template name="container">
								<xsl:with-param name="iri" select="string(.)"/>
							</xsl:call-template>
						</xsl:if>
					</xsl:for-each>
				</organization>
			</organizations>
			<resources>
				<xsl:for-each select="//*[*[local-name()='isContainedByConceptContainer']][*[local-name()='isLinkedWithLmsElement']]">
					<resource identifier="RES_{substring-after(@*[local-name()='about'], '#')}" type="webcontent"
						adlcp:scormtype="sco" href="{*[local-name()='isLinkedWithLmsElement']}"/>
				</xsl:for-each>
			</resources>
		</manifest>
	</xsl:template>

	<xsl:template name="container">
		<xsl:param name="iri"/>
		<xsl:param name="visited" select="' '"/>
		<xsl:if test="not(contains($visited, concat(' ', $iri, ' ')))">
			<item identifier="{substring-after($iri, '#')}">
				<title><xsl:value-of select="substring-after($iri, '#')"/></title>
				<xsl:for-each select="key('kosOfContainer', $iri)[not(key('microSuccessor', @*[local-name()='about']))]">
					<xsl:call-template name="knowledgeObject">
						<xsl:with-param name="iri" select="string(@*[local-name()='about'])"/>
					</xsl:call-template>
				</xsl:for-each>
			</item>
			<xsl:for-each select="key('macroByPredecessor', $iri)">
				<xsl:call-template name="container">
					<xsl:with-param name="iri" select="string(*[local-name()='hasSuccessorInMacroLp']/@*[local-name()='resource'])"/>
					<xsl:with-param name="visited" select="concat($visited, $iri, ' ')"/>
				</xsl:call-template>
			</xsl:for-each>
		</xsl:if>
	</xsl:template>

	<xsl:template name="knowledgeObject">
		<xsl:param name="iri"/>
		<xsl:param name="visited" select="' '"/>
		<xsl:variable name="ko" select="key('about', $iri)[*[local-name()='isContainedByConceptContainer']]"/>
		<xsl:if test="$ko and not(contains($visited, concat(' ', $iri, ' ')))">
			<item identifier="{substring-after($iri, '#')}">
				<xsl:if test="$ko/*[local-name()='isLinkedWithLmsElement']">
					<xsl:attribute name="identifierref">RES_<xsl:value-of select="substring-after($iri, '#')"/></xsl:attribute>
				</xsl:if>
				<title><xsl:value-of select="$ko/*[local-name()='title']"/></title>
			</item>
			<xsl:for-each select="key('microByPredecessor', $iri)">
				<xsl:call-template name="knowledgeObject">
					<xsl:with-param name="iri" select="string(*[local-name()='hasSuccessorInMicroLp']/@*[local-name()='resource'])"/>
					<xsl:with-param name="visited" select="concat($visited, $iri, ' ')"/>
				</xsl:call-template>
			</xsl:for-each>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
