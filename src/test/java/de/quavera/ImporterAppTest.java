package de.quavera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipInputStream;

import lotus.domino.NotesFactory;

import org.junit.Before;
import org.junit.Test;

public class ImporterAppTest {

	static final String DXL = "<?xml version='1.0'?>\n<!DOCTYPE database SYSTEM 'xmlschemas/domino_8_5_3.dtd'>\n"
			+ "<database xmlns='http://www.lotus.com/dxl'><document form='Alarm'><item name='Subject'>"
			+ "<text>Neu</text></item></document><document form='Memo'/></database>";

	Path importDir = Paths.get(ImporterApp.IMPORT_DIRECTORY);
	Path importedDir = Paths.get(ImporterApp.IMPORTED_DIRECTORY);

	@Before
	public void prepareDirectories() throws Exception {
		TestSupport.copyData();
		for (Path dir : new Path[] { importDir, importedDir }) {
			Files.createDirectories(dir);
			for (File file : dir.toFile().listFiles()) {
				file.delete();
			}
		}
	}

	String runUntilInput() throws Exception {
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		try {
			return TestSupport.output(() -> ImporterApp.main(new String[0]));
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void importsZipsAndDeletesDxlFiles() throws Exception {
		Files.writeString(importDir.resolve("neu.dxl"), DXL);
		String out = runUntilInput();
		assertTrue(out, out.contains("2 Dokumente aus der Datei importiert"));
		assertTrue(out, out.endsWith("Beendet\n"));
		assertEquals(0, importDir.toFile().list().length);
		File[] zips = importedDir.toFile().listFiles();
		assertEquals(1, zips.length);
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
			assertEquals("neu.dxl", zip.getNextEntry().getName());
			assertArrayEquals(DXL.getBytes(), zip.readAllBytes());
		}
		assertEquals(5, NotesFactory.createSession("").getDatabase("", TestSupport.DB_FILE_PATH)
				.getAllDocuments().getCount());
	}

	@Test
	public void reportsMalformedDxl() throws Exception {
		Files.writeString(importDir.resolve("kaputt.dxl"), "<database><document>");
		String out = runUntilInput();
		assertTrue(out, out.contains("Notes-Fehler #4522"));
		assertEquals(3, NotesFactory.createSession("").getDatabase("", TestSupport.DB_FILE_PATH)
				.getAllDocuments().getCount());
	}

	@Test
	public void waitsForMissingImportDirectory() throws Exception {
		Files.delete(importDir);
		assertTrue(runUntilInput().endsWith("Beendet\n"));
	}
}
