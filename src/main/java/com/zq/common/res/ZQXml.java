/*
 * Parses XML text and turns each matching item element into a map of its attributes and the texts
 * of its child elements.
 */
package com.zq.common.res;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 读取列表式的 XML：&lt;root&gt;&lt;item&gt;&lt;Title&gt;…&lt;/Title&gt;…&lt;/item&gt;…&lt;/root&gt;
 */
public class ZQXml {

	/**
	 * 根元素 root 下每个 item 元素一个 Map：子元素名→文字，属性名→值
	 */
	public static List<Map<String, String>> getXmlListValue(String xml, String root, String item) throws Exception {
		Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// A document whose root element has another name yields an empty list, not an error.
		if (!root.equals(rootElement.getTagName())) {
			return list;
		}
		// Matches item elements at any depth below the root, not only direct children.
		NodeList items = rootElement.getElementsByTagName(item);
		for (int i = 0; i < items.getLength(); i++) {
			Element element = (Element) items.item(i);
			Map<String, String> map = new HashMap<String, String>();
			NamedNodeMap attributes = element.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				map.put(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
			}
			// Children go in after attributes, so a child element named like an attribute replaces
			// its value; repeated children keep the last text.
			for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					// Text is trimmed and includes the text of all descendants, so <Title> a
					// <b>x</b> </Title> gives "a x".
					map.put(child.getNodeName(), child.getTextContent().trim());
				}
			}
			list.add(map);
		}
		return list;
	}
}
