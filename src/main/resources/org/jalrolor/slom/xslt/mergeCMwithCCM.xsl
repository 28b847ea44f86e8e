<?xml version="1.0" encoding="UTF-8"?>
<!-- Merges the CM (the main input) and the CCM (read from the path in CCMparam)
     into one document that holds the statements of both. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:param name="CMparam"/>
	<xsl:param name="CCMparam"/>

	<xsl:template match="/">
		<slom>
			<xsl:copy-of select="/*"/>
			<xsl:copy-of select="document($CCMparam)/*"/>
		</slom>
	</xsl:template>
</xsl:stylesheet>
