// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import org.w3c.dom.Element;

/**
 * Feld eines Dokumentes: ein <item>-Element.
 */
public class Item {

	final Element element;

	Item(Element element) {
		this.element = element;
	}

	public MIMEEntity getMIMEEntity() {
		return MIMEEntity.find(element.getFirstChild());
	}
}
