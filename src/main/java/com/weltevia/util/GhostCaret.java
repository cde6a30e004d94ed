/*
 * Caret that keeps a selection visible when its component lacks focus, but dimmed. The
 * selection-visible flag is reused as a focus flag that chooses the painter.
 */
package com.weltevia.util;

import java.awt.Color;

import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class GhostCaret extends DefaultCaret {
    private static final Highlighter.HighlightPainter ghostPainter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(230, 230, 210));
    private boolean hasFocus;

    protected Highlighter.HighlightPainter getSelectionPainter() {
        if (hasFocus) {
            return super.getSelectionPainter();
        }
        return ghostPainter;
    }


    public void setSelectionVisible(boolean pHasFocus) {
        if (pHasFocus == hasFocus) {
            return;
        }
        hasFocus = pHasFocus;
        // Hiding and then showing rebuilds the highlight, so the painter from getSelectionPainter
        // applies at once.
        super.setSelectionVisible(false);
        super.setSelectionVisible(true);
        getComponent().setSelectedTextColor(hasFocus ? Color.WHITE : Color.BLACK);
    }
}
