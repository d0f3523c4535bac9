package com.taldevia.datatype.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An element of an XML text, read with the JDK's parser.
 */
public class XMLElement {

	private XMLElement(Element anElement) {
		element = anElement;
	}
	
	/**
	 * The root element of the text.
	 */
	public static XMLElement buildXMLElement(String aText) throws Exception {
		return new XMLElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(aText))).getDocumentElement());
	}
	
	/**
	 * The first direct child of that name; when there is none, an empty element, so that a chain
	 * of calls reads an absent part as empty.
	 */
	public XMLElement getFirstElement(String aName) {
		Collection<XMLElement> anElements = getAllElement(aName);
		return anElements.isEmpty() ? new XMLElement(null) : anElements.iterator().next();
	}
	
	/**
	 * The direct children of that name, in document order.
	 */
	public Collection<XMLElement> getAllElement(String aName) {
		ArrayList<XMLElement> anElements = new ArrayList<XMLElement>();
		for(Node aNode = element == null ? null : element.getFirstChild(); aNode != null; aNode = aNode.getNextSibling()) {
			if(aNode instanceof Element && aNode.getNodeName().equals(aName)) {
				anElements.add(new XMLElement((Element) aNode));
			}
		}
		return anElements;
	}
	
	/**
	 * The text of the element, trimmed.
	 */
	public String getContent() {
		return element == null ? "" : element.getTextContent().trim();
	}
	
	private final Element element;
}
