/*
 * Passes while the whole text of a document matches a regular expression.
 */
package com.weltevia.util.swing.activation;

import javax.swing.text.Document;

public class DocRegExCriterion extends DocumentCriterion {
    private final String pattern;
    
    public DocRegExCriterion(Document document, String pattern) {
        super(document);
        
        this.pattern = pattern;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean test() {
        // String.matches requires the entire text to match, so the pattern "\d+" accepts "42" but
        // not "a42".
        return getText().matches(pattern);
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return "Document does not match pattern \"" + pattern + '"';
    }
}
