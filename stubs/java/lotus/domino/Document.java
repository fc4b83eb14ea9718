// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dokument einer Datenbank: ein <document>-Element mit seinen <item>-Elementen.
 */
public class Document {

	private final Database db;
	private final Element element;

	Document(Database db, Element element) {
		this.db = db;
		this.element = element;
	}

	public String getItemValueString(String name) {
		Item item = getFirstItem(name);
		return item == null ? "" : item.element.getTextContent().trim();
	}

	public Database getParentDatabase() {
		return db;
	}

	public void copyAllItems(Document doc, boolean replace) {
		NodeList items = element.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			Item old = doc.getFirstItem(item.getAttribute("name"));
			if (replace && old != null) {
				doc.element.removeChild(old.element);
			}
			doc.element.appendChild(doc.element.getOwnerDocument().importNode(item, true));
		}
	}

	/**
	 * Wandelt die Rich-Text-Felder in MIME um: jeder Absatz wird ein
	 * HTML-Absatz mit maskiertem Text.
	 */
	public void convertToMIME(int conversionType) {
		NodeList richTexts = element.getElementsByTagName("richtext");
		while (richTexts.getLength() > 0) {
			Element richText = (Element) richTexts.item(0);
			StringBuilder html = new StringBuilder();
			NodeList pars = richText.getElementsByTagName("par");
			for (int i = 0; i < pars.getLength(); i++) {
				html.append("<p>").append(pars.item(i).getTextContent().replace("&", "&amp;")
						.replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
			}
			org.w3c.dom.Document dom = element.getOwnerDocument();
			Element multipart = dom.createElement("mime");
			multipart.setAttribute("type", "multipart");
			Element text = dom.createElement("mime");
			text.setAttribute("type", "text");
			text.setTextContent(html.toString());
			multipart.appendChild(text);
			richText.getParentNode().replaceChild(multipart, richText);
		}
	}

	public Item getFirstItem(String name) {
		NodeList items = element.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			if (name.equalsIgnoreCase(item.getAttribute("name"))) {
				return new Item(item);
			}
		}
		return null;
	}

	public void recycle() throws NotesException {
	}
}
