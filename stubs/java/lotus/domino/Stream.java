// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Datenstrom im Speicher, mit dem Inhalt einer Datei oder eines MIME-Teils.
 */
public class Stream {

	final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private int position;

	public boolean open(String path) {
		try {
			data.write(Files.readAllBytes(Paths.get(path)));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public int getBytes() {
		return data.size();
	}

	/**
	 * Empty in this stub, unlike Domino, where close closes the stream and any file it opened.
	 */
	public void close() {
	}

	public void recycle() {
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String readText() {
		byte[] bytes = data.toByteArray();
		String text = new String(bytes, position, bytes.length - position, StandardCharsets.UTF_8);
		position = bytes.length;
		return text;
	}

	void writeText(String text) {
		data.writeBytes(text.getBytes(StandardCharsets.UTF_8));
	}
}
