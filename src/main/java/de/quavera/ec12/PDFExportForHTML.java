package de.quavera.ec12;

import com.itextpdf.text.Chunk;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.MIMEEntity;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.Stream;

/**
 * Diese Klasse erzeugt den HTML-Content eines übergebenes Dokument als PDF. Der HTML-Code kann jeweils
 * aus dem Body eines Rich Text-Feldes ($NoteHasNativeMIME=0) oder dem HTML-Body-Teil ($NoteHasNativeMIME=1)
 * gestammt sein. Der automatische Start des PDF-Viewers standartmäßig (Acrobat Reader) auf Desktop ab.
 * <p/>
 * Die Klasse kann durch Ausführung der main()-Methode getestet werden ...
 * <p/>
 * Für die HTML-Konvertierung wird iText.jar verwendet.
 */
public class PDFExportForHTML {

	/**
	 * Legt den Namen der PDF-Datei fest.
	 */
	private static final String PDF_FILE_NAME = "HTMLContent.pdf";

	/**
	 * Konstante CONVERT_RT_TO_HTML, die beim Konvertieren von Rich Text in HTML nötig ist.
	 */
	private static final int CONVERT_RT_TO_HTML = 2;

	/**
	 * HTML Content
	 */
	private String htmlContent;

	/**
	 * Pfad des PDF-Dokumentes
	 */
	private String filePath;

	/**
	 * Konstruiert ein Objekt der Klasse PDFExportForHTML.
	 *
	 * @param session Ausführende Session der Klasse
	 * @param doc     Domino-Dokument, das konvertiert werden soll
	 */
	public PDFExportForHTML(Session session, Document doc) {
		try {

			if ("1".equals(doc.getItemValueString("$NoteHasNativeMIME"))) {
				getHTMLContentFromMIME(session, doc);

			} else {
				Document mimeDoc = doc.getParentDatabase().createDocument();
				doc.copyAllItems(mimeDoc, true);
				mimeDoc.convertToMIME(PDFExportForHTML.CONVERT_RT_TO_HTML);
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

			Document doc = db.getDocumentByUNID("05F28D219C9DA342C12579CC0060140B");

			PDFExportForHTML pdf = new PDFExportForHTML(session, doc);
			pdf.createPDF(true);

			doc.recycle();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotesThread.stermThread();
		}
	}

	/**
	 * Erzeugt das PDF.
	 *
	 * @param doOpen Gibt an, ob das erzeugte PDF vom Standart-PDF-Viewer geöffnet werden soll
	 */
	public void createPDF(boolean doOpen) {
		com.itextpdf.text.Document pdfDocument;

		try {
			String desktopPath = System.getProperty("user.home") + "/Desktop/";
			filePath = desktopPath + PDF_FILE_NAME;

			// step 1: erzeuge Dokument
			pdfDocument = new com.itextpdf.text.Document();

			// step 2:
			// erzeuge den Writer
			try {
				PdfWriter.getInstance(pdfDocument, new FileOutputStream(filePath));

				// step 3: öffne das Dokument
				pdfDocument.open();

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

			if (doOpen) {
				openPDF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Öffnet - wenn vorhanden - den PDF-Viewer auf dem System.
	 *
	 * @return immer false
	 */
	public boolean openPDF() {

		try {
			String osName = System.getProperty("os.name");

			if (osName.equals("Windows 95") || osName.equals("Windows 98")) {
				Runtime.getRuntime().exec("command.com /C start acrord32 \"" + filePath + "\"");
			} else {
				Runtime.getRuntime().exec("cmd.exe /C start acrord32 \"" + filePath + "\"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Liest den HTML-Inhalt aus dem MIME-Teil des Body-Feldes und legt ihn in htmlContent ab.
	 *
	 * @param session Session, über die die MIME-Konvertierung gesteuert und der Stream erzeugt wird
	 * @param doc     Domino-Dokument, dass bearbeitet werden soll
	 */
	private void getHTMLContentFromMIME(Session session, Document doc) {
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

}
