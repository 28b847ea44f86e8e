/*
 * Picks XML namespace prefixes for JAXB marshalling. Any URI in nsList maps to "imsld", the imscp
 * v1p0 URI maps to "imscp", and every other URI keeps the marshaller's suggestion.
 */
package org.jalrolor.imsld;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NamespaceMapperImsLd extends NamespacePrefixMapper {

    String[] nsList = {
        "http://www.imsglobal.org/xsd/imscp_v1p1.xsd",
        "http://www.imsglobal.org/xsd/imscp_v1p1",
        "http://www.imsglobal.org/xsd/imscp_v1p1p3.xsd",
        "http://www.imsglobal.org/xsd/imscp_v1p1p3",
        "http://www.imsglobal.org/xsd/imsld_v1p0.xsd",
        "http://www.imsglobal.org/xsd/imsld_v1p0",
        "http://www.imsglobal.org/xsd/IMS_LD_Level_A.xsd",
        "http://www.imsglobal.org/xsd/IMS_LD_Level_A"
    };
    private Set<String> namespaces;

    {
        // Runs after nsList is assigned, because initializers run in textual order; placed above
        // nsList, Arrays.asList would receive null.
        namespaces = new HashSet<String>(Arrays.asList(nsList));
    }
    private static final String IMSLD_PREFIX = "imsld";
    private static final String IMSCP_PREFIX = "imscp";
    public static final NamespaceMapperImsLd instance = new NamespaceMapperImsLd();

    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean required) {
        if (namespaces.contains(namespaceUri)) {
            return IMSLD_PREFIX;
        } else if ("http://www.imsglobal.org/xsd/imscp_v1p0".equals(namespaceUri)) {
            return IMSCP_PREFIX;
        }

        return suggestion;
    }

    @Override
    public String[] getPreDeclaredNamespaceUris() {
        // Asks the marshaller to declare the imsld namespace up front rather than where it is
        // first used.
        return new String[]{
                    "http://www.imsglobal.org/xsd/imsld_v1p0"
        };
    }
}
