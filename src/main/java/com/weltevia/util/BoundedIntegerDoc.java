package com.weltevia.util;

import java.awt.Toolkit;
import java.math.BigInteger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * Document that accepts an edit only if the resulting text is an integer within min and max, or a
 * non-negative integer below a positive min; a null bound means no limit on that side.
 */
public class BoundedIntegerDoc extends PlainDocument {
    private static final Logger logger = Logger.getLogger(BoundedIntegerDoc.class);

    private final BigInteger min;
    private final BigInteger max;

    public BoundedIntegerDoc(BigInteger min, BigInteger max) {
        this.min = min;
        this.max = max;
    }

    public void insertString(int offs,
            String str,
            AttributeSet a)
        throws BadLocationException {

        // The whole resulting text is checked, not just the inserted piece; inserting "5" at
        // offset 1 of "12" checks "152".
        final String oldText = getText(0, getLength());
        String newText = new StringBuilder(oldText).insert(offs, str).toString();

        // a lone '-' can't be converted to an integer, so check it as zero instead,
        // but only if the supplied minimum is negative or none was supplied
        if(newText.equals("-") && (min == null || min.compareTo(BigInteger.ZERO) < 0) ){
            newText = Integer.toString(0);
        }

        try{
            // Ensure the inserted string doesn't make the # be out of range. Below a positive
            // minimum, a non-negative number is let through, since typing more digits raises it.
            if((min == null || (new BigInteger(newText)).compareTo(min) >= 0
                    || min.signum() > 0 && (new BigInteger(newText)).signum() >= 0) &&
                    (max == null || (new BigInteger(newText)).compareTo(max) <= 0)){
                super.insertString(offs, str, a);
            }
            else{
                if(logger.isInfoEnabled()){
                    logger.info(newText + " out of range");
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        }
        catch(NumberFormatException nfe){	// if somehow the string is not an integer
            if(logger.isInfoEnabled()){
                logger.info("Invalid integer: "+newText);
            }
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
