/*
 * Document decorator that lower-cases inserted text and writes it to the document that
 * TransformDocumentDecoratorTest.getDocument returns for the owning test. A null string is
 * forwarded unchanged.
 */
package com.weltevia.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

 final class TransformDocumentDecoratorTest$3 extends TransformDocumentDecorator {
   private TransformDocumentDecoratorTest owner;

   TransformDocumentDecoratorTest$3(
           TransformDocumentDecoratorTest test,
           Document doc) {
     super(doc);
     this.owner = test;
   }

   /**
    * For example, inserting "HeLLo" at offset 0 forwards "hello" at offset 0 with the original
    * attributes, converted in the default locale.
    */
   @Override
   public final void insertString(
         int pOffset,
         String pStr,
         AttributeSet pAttributeSet) throws BadLocationException {
       TransformDocumentDecoratorTest.getDocument(owner).insertString(
               pOffset,
               pStr == null ? null : pStr.toLowerCase(),
               pAttributeSet);
     }
 }
