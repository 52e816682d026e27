package unnamed;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML element: its name, its own text and its child elements. parse reads a document into
 * this node through the JDK's parser; toXml writes the element back as text.
 */
public class XmlNode {

	private String name = "";
	private String text = "";
	private ArrayList children = new ArrayList();

	public void parse(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		read(root);
	}

	private void read(Element e) {
		name = e.getTagName();
		text = "";
		children = new ArrayList();
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				XmlNode child = new XmlNode();
				child.read((Element) n);
				children.add(child);
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text += n.getNodeValue();
			}
		}
		if (!children.isEmpty()) {
			text = text.trim();
		}
	}

	/**
	 * Finds the first element of that name below this one, in document order; out is set to it.
	 */
	public boolean find(String elementName, XmlNode out) {
		for (int i = 0; i < children.size(); i++) {
			XmlNode child = (XmlNode) children.get(i);
			if (child.name.equals(elementName)) {
				out.name = child.name;
				out.text = child.text;
				out.children = child.children;
				return true;
			}
			if (child.find(elementName, out)) {
				return true;
			}
		}
		return false;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addChild(XmlNode child) {
		children.add(child);
	}

	/**
	 * The element as text, without a declaration.
	 */
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(name).append('>');
		sb.append(escape(text));
		for (int i = 0; i < children.size(); i++) {
			sb.append(((XmlNode) children.get(i)).toXml());
		}
		sb.append("</").append(name).append('>');
		return sb.toString();
	}

	private static String escape(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
