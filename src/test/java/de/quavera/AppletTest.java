package de.quavera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JLabel;
import javax.swing.JPanel;

import lotus.domino.NotesThread;

import org.junit.Test;

public class AppletTest {

	@Test
	public void helloWorldAppletShowsLabelAndLifecycle() throws Exception {
		HelloWorldApplet applet = new HelloWorldApplet();
		String out = TestSupport.output(() -> {
			applet.init();
			applet.start();
			applet.stop();
			applet.destroy();
		});
		JPanel pane = (JPanel) applet.getContentPane().getComponent(0);
		assertEquals("Hallo EntwicklerCamp!", ((JLabel) pane.getComponent(0)).getText());
		assertEquals("init()\nstart()\nstop()\ndestroy()\n", out);
	}

	@Test(timeout = 20000)
	public void warntonAppletPlaysWhileViewHasEntries() throws Exception {
		Path db = TestSupport.copyData();
		AudioClip clip = mock(AudioClip.class);
		AppletContext context = mock(AppletContext.class);
		when(context.getAudioClip(any())).thenReturn(clip);
		AppletStub stub = mock(AppletStub.class);
		when(stub.getAppletContext()).thenReturn(context);
		when(stub.getCodeBase()).thenReturn(WarntonApplet.class.getResource("."));
		when(stub.getParameter("database")).thenReturn(TestSupport.DB_FILE_PATH);
		WarntonApplet applet = new WarntonApplet();
		applet.setStub(stub);
		applet.init();
		verify(context).getAudioClip(new URL(WarntonApplet.class.getResource("."), "extreme_alarm.wav"));
		// start() kehrt zurück, die Überwachung läuft in einem eigenen Thread
		applet.start();
		Thread watch = Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread instanceof NotesThread).findFirst().get();
		verify(clip, timeout(2000)).play();
		// Alarm-Dokument löschen: die Ansicht wird leer und der Warnton endet
		Path changed = Files.createTempFile(db.getParent(), "db", ".tmp");
		Files.writeString(changed, Files.readString(db).replaceAll("(?s)<document form=\"Alarm\">.*?</document>", ""));
		Files.move(changed, db, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		verify(clip, timeout(5000)).stop();
		applet.stop();
		watch.join(5000);
		assertFalse(watch.isAlive());
		applet.destroy();
	}
}
