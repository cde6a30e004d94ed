package com.weltevia.util.swing;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class to render a panel containing welcome information.
 */
@SuppressWarnings("HardCodedStringLiteral")
public final class Welcome {

    /**
     * Default private constructor as this class will only be used by calling main()
     */
	private Welcome() {
	}

    /**
     * Main method. Build a content panel and throw it in a frame.
     * @param args Entry line arguments
     */
	public static void main(String[] args) {
		final JFrame frame = new JFrame("Welcome to Acme utilities JAR");
		// Closing the window ends the JVM, since this class is only run from main.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		final JTextArea area = new JTextArea("Welcome to the Acme Utilities Package.\n" +
				"Javadoc is at http://www.acme.example/products/util/javadoc.\n" +
				"Most of the included classes require log4j.\n" +
				"This JAR file is freeware.  You may redistribute\n" +
				"freely. Direct questions to info@acme.example.");

		area.setEditable(false);
		frame.add(new JScrollPane(area));
		// pack sizes the frame to the text area's preferred size before it is shown.
		frame.pack();
		frame.setVisible(true);
	}
}
