// Stand-in für den Applet-Host (Browser bzw. Notes-Client): ein kurzes Beispiel, das ein Applet in einem Fenster zeigt.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Aufruf: AppletHost Appletklasse [name=wert ...]. Codebasis ist der Ordner
 * der Appletklasse; init und start laufen in einem eigenen Thread, beim
 * Schließen des Fensters folgen stop und destroy.
 */
public class AppletHost implements AppletStub, AppletContext {

	private final Map<String, String> parameters = new HashMap<>();
	private final Applet applet;

	private AppletHost(Applet applet) {
		this.applet = applet;
	}

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		AppletHost host = new AppletHost(applet);
		for (int i = 1; i < args.length; i++) {
			String[] parameter = args[i].split("=", 2);
			host.parameters.put(parameter[0], parameter[1]);
		}
		applet.setStub(host);
		Frame frame = new Frame(args[0]);
		frame.add(applet);
		frame.setSize(400, 300);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		frame.setVisible(true);
		new Thread(() -> {
			applet.init();
			applet.validate();
			applet.start();
		}).start();
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		return applet.getClass().getResource(".");
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singleton(applet));
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
