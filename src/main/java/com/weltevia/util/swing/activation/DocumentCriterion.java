/*
 * Base for criteria that judge a document's text. It fires a state change on every insert, removal
 * or attribute change reported by the document. Subclasses read the current content through
 * getText().
 */
package com.weltevia.util.swing.activation;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public abstract class DocumentCriterion extends AbstractActivationCriterion {
    private final Document document;
    
    private Document getDocument() {
        return document;
    }
    
    /**
     * Constructs with document to observe for criterion recalculation triggers.
     * 
     * @see #getText
     */
    protected DocumentCriterion(Document document) {
        this.document = document;
        
        // Registers interest in changes to the target doc
        this.document.addDocumentListener(new DocumentListener() {
            // Attribute-only changes also trigger a re-test even though the text itself is
            // unchanged.
            public void changedUpdate(DocumentEvent e) {
                fireStateChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                fireStateChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireStateChanged();
            }
        });
    }
    
    /**
     * @return Document's current content
     */
    protected final String getText() {
        try {
            // Reads the full content from offset 0 on each call, so results always reflect the
            // document at test time.
            return document.getText(0, document.getLength());
        }
        catch (BadLocationException e) {
            // The range comes from the document's own length, so the checked exception is rethrown
            // unchecked.
            throw new RuntimeException("Bad location", e);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Default text that subclasses may override; it reports the current content, for example
        // "Invalid value: abc".
        return "Invalid value: " + getText();
    }
}
