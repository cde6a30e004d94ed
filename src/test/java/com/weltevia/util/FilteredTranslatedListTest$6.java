/*
 * Test list subclass that accepts only 2, 3, 5 and 7 and translates the integers 1 to 10 into
 * their English words. A non-Integer element throws ClassCastException in either method.
 */
package com.weltevia.util;

import java.util.List;

 final class FilteredTranslatedListTest$6 extends FilteredTranslatedList
            {

        protected final Object translate(Object pValue)
        {
            Integer number = null;
            // Any value outside 1 to 10 falls through to null, but every value that accept admits
            // has a word, so accepted elements never translate to null.
            if ((number = (Integer)pValue).intValue() == 1) {
                return "one";  
            }  else if (number.intValue() == 2) {
                return "two";
            }  else if (number.intValue() == 3) {
                return "three";
            }  else if (number.intValue() == 4) {
                return "four";
            }  else if (number.intValue() == 5) {
                return "five";
            }  else if (number.intValue() == 6) {
                return "six";
            }  else if (number.intValue() == 7) {
                return "seven";
            }  else if (number.intValue() == 8) {
                return "eight"; 
            }  else if (number.intValue() == 9) {
                return "nine"; 
            }  else if (number.intValue() == 10) {
                return "ten"; 
            }
            return null;
        }

        protected final boolean accept(Object pValue)
        {
            Integer number = null;
            // A null element fails here with NullPointerException at intValue(), before any
            // comparison is made.
            if ((number = (Integer)pValue).intValue() == 2 ||
                    number.intValue() == 3||
                    number.intValue() == 5||
                    number.intValue() == 7
                    ) {
                return true;
            }
            return false;
        }


/**
 * The test instance is ignored; only the list reaches the superclass.
 */
FilteredTranslatedListTest$6(FilteredTranslatedListTest tests, List list)
        {
            super(list);
        }
    }
