/*
 * Checks two input-restricting documents, a conversion snippet and a caret. Text goes into
 * BoundedIntegerDoc and RegExDoc through insertString, and getText then shows what each document
 * kept. CodeSnippet.TO_NUMBER is given null. For GhostCaret, the selection painter is compared
 * before and after the selection is hidden. Each test builds its own objects, so no state is
 * shared between them.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.math.BigInteger;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Documents that refuse input, and the caret that keeps a selection visible without focus.
 */
public class DocumentsTest {

    @Test
    public void boundedIntegerDocKeepsTheValueInRange() throws BadLocationException {
        // Range -20..100, traced: "-" is kept and "2" then gives "-2". Inserting "5" would make
        // "-25", which is below -20, so it is refused. "x" at offset 2 is not a digit and is
        // dropped, so the text stays "-2".
        Document doc = new BoundedIntegerDoc(BigInteger.valueOf(-20), BigInteger.valueOf(100));
        doc.insertString(0, "-", null);
        doc.insertString(1, "2", null);
        doc.insertString(2, "5", null);
        doc.insertString(2, "x", null);
        assertEquals("-2", doc.getText(0, doc.getLength()));
    }

    @Test
    public void boundedIntegerDocTakesDigitsTypedUpToAPositiveMinimum() throws BadLocationException {
        // With a minimum of 10, a lone "1" lies below the range, yet it must be kept or "15" could
        // never be typed. The "0" would make "150", which is above 99, so it is refused.
        Document doc = new BoundedIntegerDoc(BigInteger.valueOf(10), BigInteger.valueOf(99));
        doc.insertString(0, "1", null);
        doc.insertString(1, "5", null);
        doc.insertString(2, "0", null);
        assertEquals("15", doc.getText(0, doc.getLength()));
    }

    @Test
    public void numberSnippetGivesNullForNull() {
        assertEquals(null, CodeSnippet.TO_NUMBER.execute(null));
    }

    @Test
    public void regExDocUpperCasesAndRefusesNonMatchingText() throws BadLocationException {
        // The assertion shows that true makes "ab" stored as "AB". Appending "g" would give "ABG",
        // which does not match [A-F]*, so it is refused.
        Document doc = new RegExDoc("[A-F]*", true);
        doc.insertString(0, "ab", null);
        doc.insertString(2, "g", null);
        assertEquals("AB", doc.getText(0, doc.getLength()));
    }

    @Test
    public void ghostCaretPaintsTheSelectionPaleWithoutFocus() {
        JTextField field = new JTextField("some text");
        GhostCaret caret = new GhostCaret();
        field.setCaret(caret);
        field.select(0, 4);
        caret.setSelectionVisible(true);
        // The painter is captured while the selection is shown as focused. After hiding, a
        // different painter object must be installed, while the selected-text color stays black.
        Object focusedPainter = field.getHighlighter().getHighlights()[0].getPainter();
        caret.setSelectionVisible(false);
        assertNotSame(focusedPainter, field.getHighlighter().getHighlights()[0].getPainter());
        assertSame(Color.BLACK, field.getSelectedTextColor());
    }
}
