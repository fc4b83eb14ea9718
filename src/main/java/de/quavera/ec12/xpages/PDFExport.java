package de.quavera.ec12.xpages;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.Item;
import lotus.domino.MIMEEntity;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.Stream;

/**
 * Diese Klasse erzeugt PDF-Inhalte des HTML-Content eines übergebenes Dokumentes. Sie kann als PDF-Datei
 * im Dateisystem abgespeichert werden, kann als Datenstream behandelt werden oder auf dem
 * Standart-PDF-Viewer des Rechners angezeigt werden.
 * <p/>
 * Die Klasse kann durch Ausführung der main()-Methode getestet werden ...
 * <p/>
 * Für die HTML-Konvertierung wird iText.jar verwendet.
 */
public class PDFExport {

	/**
	 * Legt die Stärke der Komprimierung des Writers fest (0 = keine Komprimierung).
	 */
	private static final int DEFAULT_IMAGE_COMPRESSION_LEVEL = 0;

	/**
	 * Konstante CONVERT_RT_TO_HTML, die beim Konvertieren von Rich Text in HTML nötig ist.
	 */
	private static final int CONVERT_RT_TO_HTML = 2;

	/**
	 * Ausgabe des PDF als Datei
	 */
	public static final int OUTPUT_TO_FILE = 1;

	/**
	 * Ausgabe des PDF als Bytestream
	 */
	public static final int OUTPUT_TO_BYTEARRAY = 2;

	/**
	 * HTML Content
	 */
	private String htmlContent;

	/**
	 * Pfad des PDF-Dokumentes
	 */
	private String filePath;

	/**
	 * Name des PDF-Dokumentes
	 */
	private String fileName;

	/**
	 * Das PDF-Dokument
	 */
	private Document pdfDocument;

	/**
	 * Bytestream, worin das PDF gespeichert werden kann
	 */
	private ByteArrayOutputStream docStream;

	/**
	 * Writer für die Bearbeitung des PDF-Dokumentes
	 */
	private PdfWriter writer;

	/**
	 * Konstruiert ein Objekt der Klasse PDFExport.
	 *
	 * @param session Ausführende Session der Klasse
	 * @param doc     Domino-Dokument, das konvertiert werden soll
	 */
	public PDFExport(Session session, lotus.domino.Document doc) {
		try {

			// nur der Name: ein Betreff mit Pfadteilen bleibt im Ordner des PDF
			fileName = new File(doc.getItemValueString("Subject")).getName();
			String desktopPath = System.getProperty("user.home") + "/Desktop/";
			this.setFilePath(desktopPath);

			if ("1".equals(doc.getItemValueString("$NoteHasNativeMIME"))) {
				getHTMLContentFromMIME(session, doc);

			} else {
				lotus.domino.Document mimeDoc = doc.getParentDatabase().createDocument();
				doc.copyAllItems(mimeDoc, true);
				mimeDoc.convertToMIME(PDFExport.CONVERT_RT_TO_HTML);
				getHTMLContentFromMIME(session, mimeDoc);
				mimeDoc.recycle();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Testmethode für die Klasse.
	 *
	 * @param args Java-Argumente
	 */
	public static void main(String[] args) {
		Session session;

		try {

			NotesThread.sinitThread();

			session = NotesFactory.createSession();

			Database db = session.getDatabase("", "Projekte\\Konferenzen\\ec12JavaNotes.nsf");
			System.out.println(db.getTitle() + " (" + db.getServer() + "!!" + db.getFilePath() + ")");

			lotus.domino.Document doc = db.getDocumentByUNID("05F28D219C9DA342C12579CC0060140B");

			PDFExport pdf = new PDFExport(session, doc);
			pdf.createPDF(PDFExport.OUTPUT_TO_BYTEARRAY);

			// Bytestream als BSP im "Desktop/test.pdf" abspeichern
			try (FileOutputStream stream = new FileOutputStream(System.getProperty("user.home") + "/Desktop/test.pdf")) {
				pdf.saveToOutputStream(stream);
			}

			doc.recycle();

			System.out.println("PDF generiert");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotesThread.stermThread();
		}
	}

	/**
	 * Erzeugt das PDF.
	 *
	 * @param outputType Gibt an, ob die erzeugte PDF als Datei gespeichert werden oder
	 *                   als Bytestream behandelt werden soll.
	 */
	public void createPDF(int outputType) {

		try {

			// step 1: erzeuge Dokument
			pdfDocument = new Document();

			// step 2: wohin soll das PDF geschrieben werden?
			if (outputType == PDFExport.OUTPUT_TO_FILE) {
				writer = PdfWriter.getInstance(pdfDocument, new FileOutputStream(getFilePathInclFilename()));

			} else if (outputType == PDFExport.OUTPUT_TO_BYTEARRAY) {
				docStream = new ByteArrayOutputStream();
				writer = PdfWriter.getInstance(pdfDocument, docStream);

			} else {
				throw new IllegalArgumentException("Die Option " + outputType + " wird nicht unterstützt.");
			}

			// Einstellen der Komprimierungslevel des Writers => Siehe Kommentar bei der Konstanten
			writer.setCompressionLevel(PDFExport.DEFAULT_IMAGE_COMPRESSION_LEVEL);

			try {
				// step 3: öffne das Dokument
				pdfDocument.open();

				// add the content

				float[] columnWidths = { 0.3F, 17.4F };

				// step 4: füge den Abschnitt hinzu
				PdfPTable table = new PdfPTable(columnWidths);

				PdfPCell cell = new PdfPCell(new Paragraph("Der Inhalt des Dokumentes", new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD)));
				cell.setColspan(2);
				cell.setBorder(Rectangle.NO_BORDER);
				table.addCell(cell);

				cell = new PdfPCell(new Phrase(new Chunk("")));
				cell.setBorder(Rectangle.NO_BORDER);
				table.addCell(cell);

				cell = new PdfPCell();

				List<Element> objects = HTMLWorker.parseToList(new StringReader(this.htmlContent), null, null);
				for (Element element : objects) {
					cell.addElement(element);
				}

				cell.setBorder(Rectangle.NO_BORDER);
				table.addCell(cell);

				// Füge die Table in unser Hauptdokument ein!
				pdfDocument.add(table);

			} catch (DocumentException de) {
				System.err.println(de.getMessage());

			} catch (IOException ioe) {
				System.err.println(ioe.getMessage());

			} finally {
				// step 5: das Dokument schließen
				pdfDocument.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Liest den HTML-Inhalt aus dem MIME-Teil des Body-Feldes und legt ihn in htmlContent ab.
	 *
	 * @param session Session, über die die MIME-Konvertierung gesteuert und der Stream erzeugt wird
	 * @param doc     Domino-Dokument, dass bearbeitet werden soll
	 */
	private void getHTMLContentFromMIME(Session session, lotus.domino.Document doc) {
		MIMEEntity mime;

		try {
			boolean isConvertMIME = session.isConvertMIME();
			session.setConvertMIME(false);

			Item item = doc.getFirstItem("Body");
			if (item != null) {

				mime = item.getMIMEEntity();
				if (mime != null) {

					if (mime.getContentType().equalsIgnoreCase("multipart")) {
						MIMEEntity mimeChild = mime.getFirstChildEntity();

						for (int counter = 0; mimeChild != null; counter++) {

							if (mimeChild.getContentType().equalsIgnoreCase("text")) {
								mime = mimeChild;
							}

							mimeChild = mimeChild.getNextSibling();

							if (counter > 10) {
								throw new RuntimeException("MIMEChild getNextSibling() terminiert nicht.");
							}
						}
					}

					// Der Body des Rich Text-Feldes
					Stream stream = session.createStream();
					mime.getContentAsText(stream, true);
					stream.setPosition(0);
					this.htmlContent = stream.readText().trim();
				}
			}
			session.setConvertMIME(isConvertMIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Öffnet - wenn vorhanden - den PDF-Viewer auf dem System.
	 *
	 * @return immer false
	 */
	public boolean openPDFFile() {

		try {
			String osName = System.getProperty("os.name");
			String pdfPath = getFilePathInclFilename();

			if (!isQuotableArgument(pdfPath)) {
				throw new IllegalArgumentException("Ungültiger Dateipfad: " + pdfPath);
			}

			if (osName.equals("Windows 95") || osName.equals("Windows 98")) {
				Runtime.getRuntime().exec("command.com /C start acrord32 \"" + pdfPath + "\"");
			} else {
				Runtime.getRuntime().exec("cmd.exe /C start acrord32 \"" + pdfPath + "\"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Prüft, ob der Wert innerhalb von Anführungszeichen als ein einzelnes Argument
	 * der Kommandozeile übergeben werden kann (keine Anführungszeichen, keine Steuerzeichen).
	 *
	 * @param value zu prüfender Wert
	 * @return true, wenn der Wert verwendet werden kann
	 */
	private static boolean isQuotableArgument(String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"' || c < 0x20 || c == 0x7F) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gibt das Bytearray zurück, welches das PDF enthält.
	 *
	 * @return Stream der das PDF enthält
	 */
	public ByteArrayOutputStream getDocumentStream() {
		return docStream;
	}

	/**
	 * Speichert das Objekt, welches das PDF enthält, in einen übergebenen Stream.
	 *
	 * @param stream Stream, in welchen das Objekt geschrieben werden soll
	 */
	public void saveToOutputStream(OutputStream stream) throws IOException {
		try {
			if (pdfDocument.isOpen()) {
				pdfDocument.close();
			}
			stream.write(getDocumentStream().toByteArray());
		} catch (Exception e) {
			throw new IOException("PDF konnte nicht gespeichert werden", e);
		}

	}

	/**
	 * @return Name des zu erzeugenden PDFDokumentes
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Setzt den Namen des zu erzeugenden PDFDokumentes
	 *
	 * @param fileName Name des zu erzeugenden PDFDokumentes
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return Pfad des zu erzeugenden PDFDokumentes
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Setzt den Pfad des zu erzeugenden PDFDokumentes
	 *
	 * @param filePath Pfad des zu erzeugenden PDFDokumentes
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;

		if (!this.filePath.endsWith(File.separator)) {
			this.filePath += File.separator;
		}
	}

	/**
	 * @return Pfad inklusive Filename
	 */
	public String getFilePathInclFilename() {
		return getFilePath() + getFileName();
	}
}
