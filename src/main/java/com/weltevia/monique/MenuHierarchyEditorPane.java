package com.weltevia.monique;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class MenuHierarchyEditorPane extends JEditorPane {
	public MenuHierarchyEditorPane() {
		// Keeps the look-and-feel font size but switches to a monospaced face.
		setFont(new Font("Monospaced", Font.PLAIN, getFont().getSize()));
	}

	/**
	 * @param indexHighlightCnts
	 *          Maps an editor document position to a count.
	 */
	public void setHighlights(Map indexHighlightCnts) throws BadLocationException {
		// Each key is a document offset, and one character from it is highlighted. Highlights add
		// to existing ones, so callers clear first. A bad offset throws, and entries before it
		// stay highlighted.
		for (Iterator iter = indexHighlightCnts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			final Highlighter highlighter = getHighlighter();
			// TODO: Set color depending on frequency.
			((Integer) entry.getValue()).intValue();
      highlighter.addHighlight((Integer) entry.getKey(), ((Integer) entry.getKey()).intValue() + 1,
					createHighlightPainter());
		}
	}

	private static Highlighter.HighlightPainter createHighlightPainter() {
		// TODO: Make the color a function of the frequency.
		return new DefaultHighlighter.DefaultHighlightPainter(Color.RED);
	}
}
