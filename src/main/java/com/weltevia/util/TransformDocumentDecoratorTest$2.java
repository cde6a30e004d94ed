/*
 * Document decorator that upper-cases inserted text and writes it to the document that
 * TransformDocumentDecoratorTest.getDocument returns for the owning test. A null string passes
 * through as null.
 */
package com.weltevia.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

  final class TransformDocumentDecoratorTest$2 extends TransformDocumentDecorator {
    private TransformDocumentDecoratorTest owner;
    TransformDocumentDecoratorTest$2(
            TransformDocumentDecoratorTest test,
            Document doc) {
      super(doc);
      this.owner = test;
    }

    /**
     * For example, inserting "abc" at offset 4 forwards "ABC" at offset 4 with the same
     * attributes. Case conversion uses the default locale.
     */
    @Override
    public final void insertString(
              int pOffset,
              String pStr,
              AttributeSet pAttributeSet) throws BadLocationException {
            TransformDocumentDecoratorTest.getDocument(owner).insertString(
                    pOffset,
                    pStr == null ? null : pStr.toUpperCase(),
                    pAttributeSet);
          }

  }
