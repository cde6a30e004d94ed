package com.weltevia.util.swing;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Prints the document of an editor pane, broken into pages of the printer's size, after the user
 * has chosen the printer in the print dialog.
 */
public class DocumentRenderer {
    static final Logger logger = Logger.getLogger(DocumentRenderer.class);

    /**
     * @param pane the pane whose document is printed as it is shown
     */
    public void print(JEditorPane pane) {
        try {
            if (!pane.print()) logger.debug("Printing cancelled");
        }
        catch (PrinterException e) {
            logger.error("Printing failed", e);
            JOptionPane.showMessageDialog(pane, new ErrorPanel("Cannot print", e), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }
}
