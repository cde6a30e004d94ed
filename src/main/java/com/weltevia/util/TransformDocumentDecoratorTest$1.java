/*
 * A decorator over the given document that overrides nothing, so it behaves exactly as
 * TransformDocumentDecorator does.
 */
package com.weltevia.util;

import javax.swing.text.Document;

  final class TransformDocumentDecoratorTest$1 extends TransformDocumentDecorator {
    TransformDocumentDecoratorTest$1(TransformDocumentDecoratorTest test, Document doc) {
      super(doc);
    }
  }
