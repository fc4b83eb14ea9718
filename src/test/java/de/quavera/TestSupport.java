package de.quavera;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Hilfen der Tests: Kopie der Beispieldaten, Mitschnitt von System.out.
 */
public class TestSupport {

	public static final String DB_FILE_PATH = "Projekte/Konferenzen/ec12JavaNotes.nsf";

	public interface Step {
		void run() throws Exception;
	}

	/**
	 * Kopiert die Beispieldatenbank in ein neues Datenverzeichnis und stellt es ein.
	 */
	public static Path copyData() throws Exception {
		Path dir = Files.createTempDirectory("domino");
		Path db = dir.resolve(DB_FILE_PATH);
		Files.createDirectories(db.getParent());
		Files.copy(Paths.get("stubs/data", DB_FILE_PATH), db);
		System.setProperty("domino.data", dir.toString());
		return db;
	}

	/**
	 * Führt den Schritt aus und liefert, was er auf System.out schreibt.
	 */
	public static String output(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			step.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}
}
