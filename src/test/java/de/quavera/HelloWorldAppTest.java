package de.quavera;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;

public class HelloWorldAppTest {

	@After
	public void reset() {
		System.clearProperty("domino.server");
	}

	@Test
	public void printsUserTitleAndDocumentCount() throws Exception {
		TestSupport.copyData();
		System.setProperty("domino.server", "localhost:1352");
		String out = TestSupport.output(() -> HelloWorldApp.main(new String[0]));
		assertTrue(out, out.contains("Benutzer:\t" + System.getProperty("user.name")));
		assertTrue(out, out.contains("Datenbank:\tEntwicklerCamp 2012 - Java in Notes"));
		assertTrue(out, out.contains("Anzahl Dokumente in der Datenbank: 3"));
	}

	@Test
	public void reportsMissingDatabaseAndForeignServer() throws Exception {
		Path db = TestSupport.copyData();
		Files.delete(db);
		System.setProperty("domino.server", "localhost:1352");
		String out = TestSupport.output(() -> HelloWorldApp.main(new String[0]));
		assertTrue(out, out.contains("Notes-Fehler #4005"));
		// ein Server, der nicht dieser Rechner ist, ist nicht erreichbar
		System.setProperty("domino.server", "192.0.2.1:1352");
		out = TestSupport.output(() -> HelloWorldApp.main(new String[0]));
		assertTrue(out, out.contains("Notes-Fehler #4063"));
	}
}
