/*
 * Swing applet that logs each lifecycle call to standard output; init adds a panel with a centred
 * white label over a filled frame.
 */
package de.quavera;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HelloWorldApplet extends JApplet {

	/**
	 * Konstruktor
	 * 
	 */
	public HelloWorldApplet() {
		System.out.println("Konstruktor");
	}

	/**
	 * Daten vorbereiten
	 */
	public void init() {
		System.out.println("init()");
		this.getContentPane().add(new ContentPane());
	}

	/**
	 * Ausführung starten
	 */
	public void start() {
		System.out.println("start()");
	}

	public void paint() {
		System.out.println("paint()");
	}

	/**
	 * Ausführung beenden Noch initialisierte Ressourcen bleiben zur Wieder-
	 * verwendung weiter bestehen
	 */
	public void stop() {
		System.out.println("stop()");
	}

	/**
	 * Ressourcen freigeben
	 */
	public void destroy() {
		System.out.println("destroy()");
	}

	class ContentPane extends JPanel {

		JLabel label;

		public ContentPane() {
			// With no layout manager, the label shows only because setBounds gives it a position
			// and size.
			setLayout(null);
			label = new JLabel("Hallo EntwicklerCamp!");
			label.setBounds(10, 10, 200, 20);
			label.setBackground(Color.WHITE);
			label.setOpaque(true);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(label);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			this.setBackground(Color.WHITE);
			this.setForeground(new Color(207, 37, 57));
			// The rectangle starts 2 px left of and above the label and is 4 px wider and taller,
			// so it shows as a 2 px border around it.
			g.fillRect(8, 8, 204, 24);
		}

	}

}
