package de.quavera.ec12;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import de.quavera.TestSupport;
import de.quavera.ec12.xpages.PDFExport;

import lotus.domino.Database;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

import org.junit.Before;
import org.junit.Test;

public class PDFExportTest {

	static final String RICH_TEXT = "Aus dem Inhalt dieses Dokumentes entsteht ein PDF & mehr.";
	static final String MIME_UNID = "7A1C3E5F9B2D4C6E8A0B1C2D3E4F5A6B";

	Path desktop = Paths.get(System.getProperty("user.home"), "Desktop");
	Path viewerLog = Paths.get(System.getenv("PDF_VIEWER_LOG"));
	Path dbFile;
	Session session;
	Database db;

	@Before
	public void openDatabase() throws Exception {
		dbFile = TestSupport.copyData();
		Files.createDirectories(desktop);
		Files.deleteIfExists(viewerLog);
		session = NotesFactory.createSession();
		db = session.getDatabase("", TestSupport.DB_FILE_PATH);
	}

	static String text(PdfReader pdf) throws Exception {
		return PdfTextExtractor.getTextFromPage(pdf, 1);
	}

	/**
	 * Wartet, bis der Viewer-Stand-in die Datei verzeichnet hat.
	 */
	boolean viewerOpened(Path pdf) throws Exception {
		for (int i = 0; i < 50 && !Files.exists(viewerLog); i++) {
			Thread.sleep(100);
		}
		return Files.exists(viewerLog) && Files.readString(viewerLog).equals(pdf + "\n");
	}

	@Test
	public void htmlExportOfRichTextOpensViewer() throws Exception {
		PDFExportForHTML.main(new String[0]);
		Path pdf = desktop.resolve("HTMLContent.pdf");
		String text = text(new PdfReader(pdf.toString()));
		assertTrue(text, text.startsWith("Der Inhalt des Dokumentes\nJava-Programme, Servlets"));
		assertTrue(text, text.contains(RICH_TEXT));
		assertTrue(viewerOpened(pdf));
	}

	@Test
	public void htmlExportOfNativeMime() throws Exception {
		new PDFExportForHTML(session, db.getDocumentByUNID(MIME_UNID)).createPDF(false);
		String text = text(new PdfReader(desktop.resolve("HTMLContent.pdf").toString()));
		assertTrue(text, text.contains("Der Inhalt des Dokumentes\nDieser Text steht als HTML im MIME-Teil."));
	}

	@Test
	public void exportToByteArrayAndToFile() throws Exception {
		PDFExport.main(new String[0]);
		assertTrue(text(new PdfReader(desktop.resolve("test.pdf").toString())).contains(RICH_TEXT));
		PDFExport pdf = new PDFExport(session, db.getDocumentByUNID(MIME_UNID));
		pdf.createPDF(PDFExport.OUTPUT_TO_BYTEARRAY);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		pdf.saveToOutputStream(bytes);
		assertTrue(text(new PdfReader(bytes.toByteArray())).contains("im MIME-Teil"));
		pdf.setFilePath(Files.createTempDirectory("pdf").toString());
		pdf.createPDF(PDFExport.OUTPUT_TO_FILE);
		Path file = Paths.get(pdf.getFilePath(), "MIME-Dokument");
		assertTrue(text(new PdfReader(file.toString())).contains("im MIME-Teil"));
		pdf.openPDFFile();
		assertTrue(viewerOpened(file));
	}

	@Test
	public void viewerRefusesPathWithQuote() throws Exception {
		PDFExport pdf = new PDFExport(session, db.getDocumentByUNID(MIME_UNID));
		pdf.setFileName("a\" \"b.pdf");
		pdf.createPDF(PDFExport.OUTPUT_TO_FILE);
		pdf.openPDFFile();
		assertFalse(viewerOpened(desktop.resolve("a\" \"b.pdf")));
	}

	@Test
	public void subjectWithPathStaysInFolder() throws Exception {
		Files.writeString(dbFile, Files.readString(dbFile).replace("<text>MIME-Dokument</text>", "<text>../MIME-Dokument</text>"));
		PDFExport pdf = new PDFExport(session, session.getDatabase("", TestSupport.DB_FILE_PATH).getDocumentByUNID(MIME_UNID));
		Path folder = Files.createTempDirectory("pdf").resolve("export");
		pdf.setFilePath(Files.createDirectories(folder).toString());
		pdf.createPDF(PDFExport.OUTPUT_TO_FILE);
		assertTrue(Files.exists(folder.resolve("MIME-Dokument")));
		assertFalse(Files.exists(folder.resolveSibling("MIME-Dokument")));
	}
}
