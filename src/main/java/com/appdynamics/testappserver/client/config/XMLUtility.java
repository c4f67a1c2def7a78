/*
 * Reads the load configuration file into a DOM and pulls direct child elements, name/value
 * properties and int attributes out of it. Every lookup is built on
 * getListOfDirectSiblingsUnderWithName, so all of them see only direct children and keep document
 * order.
 */
package com.appdynamics.testappserver.client.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DOM helpers for LoadConfigParser. A null element, such as a missing urls or request-data
 * element, gives an empty list or map.
 */
public class XMLUtility {

    /**
     * Uses a default factory, which is not namespace-aware, so element names are matched as
     * written in the file, prefix included.
     */
    public static Document getXmlDocumentFromFile(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    /**
     * The element's direct child elements of that name, in document order; deeper ones are left out.
     */
    public static List<Element> getListOfDirectSiblingsUnderWithName(Element element, String name) {
        List<Element> children = new ArrayList<Element>();
        if (element != null) {
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                // Skips text and comment nodes; names compare exactly, with case.
                if (node instanceof Element && name.equals(node.getNodeName())) {
                    children.add((Element) node);
                }
            }
        }
        return children;
    }

    public static Element getFirstDirectChildUnderWithName(Element element, String name) {
        List<Element> children = getListOfDirectSiblingsUnderWithName(element, name);
        // Null when no child has that name, which callers such as MatchString.convertNode treat as
        // absent.
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * The name and value attributes of the named children, in document order.
     */
    public static Map<String, String> getPropertiesForElementAsMap(Element element, String name) {
        Map<String, String> properties = new LinkedHashMap<String, String>();
        for (Element child : getListOfDirectSiblingsUnderWithName(element, name)) {
            // A repeated name overwrites the earlier value but keeps the earlier position, since
            // LinkedHashMap keeps the order of first insertion.
            properties.put(child.getAttribute(ConfigTagNames.NAME), child.getAttribute(ConfigTagNames.VALUE));
        }
        return properties;
    }

    /**
     * The attribute as an int; 0 when it is missing or not a number.
     */
    public static int safeParseIntValue(Element element, String attributeName) {
        try {
            // parseInt does not trim, so "12" gives 12, while " 12" or "1.5" gives 0.
            return Integer.parseInt(element.getAttribute(attributeName));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
