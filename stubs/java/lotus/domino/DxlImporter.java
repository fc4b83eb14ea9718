// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import java.io.ByteArrayInputStream;

import org.w3c.dom.NodeList;

/**
 * Importiert die <document>-Elemente einer DXL-Datei als neue Dokumente
 * (DXLIMPORTOPTION_CREATE, die einzige Option des Stand-ins) und speichert die Datenbank.
 */
public class DxlImporter {

	public static final int DXLIMPORTOPTION_CREATE = 2;

	private int importedNoteCount;

	public void setDocumentImportOption(int option) {
	}

	public void importDxl(Stream stream, Database db) throws NotesException {
		NodeList documents = Database.parse(new ByteArrayInputStream(stream.data.toByteArray()))
				.getElementsByTagName("document");
		for (int i = 0; i < documents.getLength(); i++) {
			db.dom.getDocumentElement().appendChild(db.dom.importNode(documents.item(i), true));
		}
		importedNoteCount = documents.getLength();
		db.save();
	}

	public int getImportedNoteCount() {
		return importedNoteCount;
	}
}
