// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Datenbank als Datei im Datenverzeichnis (Einstellung domino.data), im
 * Format einer einfachen DXL-Teilmenge:
 * <database title=''><view name='' form=''/><document form=''>
 * <noteinfo unid=''/><item name=''><text>...</text></item></document></database>
 * Rich Text: <item name='Body'><richtext><par>...</par></richtext></item>.
 * MIME (mit $NoteHasNativeMIME = 1): <item name='Body'><mime type='multipart'>
 * <mime type='text'>HTML als Text</mime></mime></item>.
 */
public class Database {

	private final String server;
	private final String path;
	private final File file;
	org.w3c.dom.Document dom;

	Database(String server, String path) throws NotesException {
		this.server = server;
		this.path = path.replace('\\', '/');
		file = new File(System.getProperty("domino.data", "data"), this.path);
		load();
	}

	/**
	 * Liest die Datenbankdatei (neu) ein.
	 */
	void load() throws NotesException {
		try {
			dom = parse(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			throw new NotesException(4005, "Datenbank " + path + " existiert nicht");
		}
	}

	static org.w3c.dom.Document parse(InputStream in) throws NotesException {
		try (in) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new NotesException(4522, "DXL ungültig: " + e.getMessage());
		}
	}

	/**
	 * Schreibt die Datenbank über eine temporäre Datei, damit gleichzeitige
	 * Leser (View.refresh) nie eine halb geschriebene Datei sehen.
	 */
	void save() throws NotesException {
		try {
			File temp = File.createTempFile("nsf", ".tmp", file.getParentFile());
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(dom), new StreamResult(temp));
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE,
					StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			throw new NotesException(4000, "Datenbank " + path + " nicht speicherbar: " + e.getMessage());
		}
	}

	NodeList documents() {
		return dom.getElementsByTagName("document");
	}

	public String getTitle() {
		return dom.getDocumentElement().getAttribute("title");
	}

	public DocumentCollection getAllDocuments() {
		return new DocumentCollection(documents().getLength());
	}

	public String getServer() {
		return server;
	}

	public String getFilePath() {
		return path;
	}

	public Document getDocumentByUNID(String unid) throws NotesException {
		NodeList infos = dom.getElementsByTagName("noteinfo");
		for (int i = 0; i < infos.getLength(); i++) {
			Element info = (Element) infos.item(i);
			if (unid.equalsIgnoreCase(info.getAttribute("unid"))) {
				return new Document(this, (Element) info.getParentNode());
			}
		}
		throw new NotesException(4091, "Ungültige UNID: " + unid);
	}

	public Document createDocument() {
		return new Document(this, dom.createElement("document"));
	}

	public View getView(String name) {
		NodeList views = dom.getElementsByTagName("view");
		for (int i = 0; i < views.getLength(); i++) {
			Element view = (Element) views.item(i);
			if (name.equals(view.getAttribute("name"))) {
				return new View(this, name, view.getAttribute("form"));
			}
		}
		return null;
	}

	public void recycle() throws NotesException {
	}
}
