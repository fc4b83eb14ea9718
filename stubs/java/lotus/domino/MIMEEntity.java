// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * MIME-Teil eines Feldes: ein <mime type=''>-Element, Teile eines
 * multipart-Teils sind seine Kindelemente.
 */
public class MIMEEntity {

	private final Element element;

	private MIMEEntity(Element element) {
		this.element = element;
	}

	/**
	 * Sucht ab dem Knoten das nächste <mime>-Element unter den Geschwistern.
	 */
	static MIMEEntity find(Node node) {
		while (node != null && !"mime".equals(node.getNodeName())) {
			node = node.getNextSibling();
		}
		return node == null ? null : new MIMEEntity((Element) node);
	}

	public String getContentType() {
		return element.getAttribute("type");
	}

	public MIMEEntity getFirstChildEntity() {
		return find(element.getFirstChild());
	}

	public MIMEEntity getNextSibling() {
		return find(element.getNextSibling());
	}

	public void getContentAsText(Stream stream, boolean decoded) {
		stream.writeText(element.getTextContent());
	}
}
