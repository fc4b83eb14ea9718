package de.quavera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lotus.domino.Database;
import lotus.domino.DxlImporter;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.Stream;

public class ImporterApp {

	// Pfad der Datenbank relativ zum Datenverzeichnis
	static final String DB_FILE_PATH = "Projekte\\Konferenzen\\ec12JavaNotes.nsf";
	static final String FILE_SEPARATOR = System.getProperty("file.separator");
	static final String BASE_DIRECTORY = System.getProperty("user.home")
			+ FILE_SEPARATOR + "Desktop" + FILE_SEPARATOR;
	// Pfad zum Verzeichnis, das die Importdateien enthält
	static final String IMPORT_DIRECTORY = BASE_DIRECTORY + "Import";
	// Pfad zum Verzeichnis, in welches die verarbeiteten Dateien gezippt
	// werden
	static final String IMPORTED_DIRECTORY = BASE_DIRECTORY + "Imported";
	static Session session = null;

	public static void main(String[] args) {
		NotesThread.sinitThread();
		try {
			while (true) {
				if (session == null || !session.isValid()) {
					System.out.println("Initialisiere Session...");
					final String DATA_DIR = ""; // leerer String: lokale Session
					session = NotesFactory.createSession(DATA_DIR);
				}
				monitorDirectory();
				Thread.sleep(5000);
				if (System.in.available() != 0) {
					// Abbruch, wenn Eingaben vorliegen
					System.out.println("Beendet");
					session.recycle();
					break;
				}
			}
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotesThread.stermThread();
		}
	}

	private static void monitorDirectory() throws NotesException {
		System.out.println("Prüfe das Import-Verzeichnis(" + IMPORT_DIRECTORY
				+ ")...");
		File importDirectory = new File(IMPORT_DIRECTORY);
		// Das ganze Verzeichnis wird nach .dxl-Dateien durchsucht:
		File[] fileList = importDirectory.listFiles();
		if (fileList == null) {
			// Verzeichnis (noch) nicht vorhanden
			return;
		}
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isFile() && fileList[i].getName().endsWith(".dxl")) {
				importDXL(fileList[i]);
			}
		}
		if (fileList.length > 0) {
			zipImportedFiles(fileList);
		}
	}

	private static void importDXL(File file) throws NotesException {
		String fileName = file.getName();
		System.out.println("Importiere Datei '" + fileName + "'...");
		Database db = session.getDatabase("", DB_FILE_PATH);
		Stream stream = session.createStream();
		try {
			// '&' wertet beide Seiten aus, auch wenn open() false liefert
			if (stream.open(file.getCanonicalPath()) & stream.getBytes() > 0) {
				DxlImporter importer = session.createDxlImporter();
				importer.setDocumentImportOption(DxlImporter.DXLIMPORTOPTION_CREATE);
				// DXL-Datei importieren:
				importer.importDxl(stream, db);
				System.out.println(importer.getImportedNoteCount()
						+ " Dokumente aus der Datei importiert");
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Der Stream muss per open() geöffnet und nach der Verwendung
			// geschlossen werden!
			stream.close();
			stream.recycle();
			db.recycle();
		}
	}

	private static void zipImportedFiles(File[] importedFiles) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss.'zip'");
		String zipfile = IMPORTED_DIRECTORY + File.separator
				+ df.format(new Date());
		// Puffer für die Daten, die in die ZIP-Datei geschrieben werden sollen
		byte[] buffer = new byte[4096];
		// Erzeugen des Output-Streams und der "Zip-Datei"; sie wird am Ende
		// des try-Blocks geschlossen
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
				zipfile))) {
			// Durchlaufen des File-Arrays importedFiles, in dem die Dateien
			// enthalten sind, die in die ZIP-Datei geschrieben werden
			// sollen
			for (int i = 0; i < importedFiles.length; i++) {
				// Erzeugen eines FileInputStreams von der Datei; er wird am Ende
				// des try-Blocks geschlossen
				File file = importedFiles[i];
				try (FileInputStream in = new FileInputStream(file)) {
					// Erzeugen eines ZipEntry Objekts
					ZipEntry entry = new ZipEntry(file.getName());
					// Hinzufügen des ZipEntry Objekts zum ZipOutputStream out
					out.putNextEntry(entry);
					int bytes_read;
					// Kopiere den Dateiinhalt in die ZIP-Datei
					while ((bytes_read = in.read(buffer)) != -1) {
						out.write(buffer, 0, bytes_read);
					}
				}
				// Datei bereits gezipped, Datei löschen
				if (file.delete()) {
					System.out.println("Datei '" + file.getName()
							+ "' gelöscht");
				}
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

}
