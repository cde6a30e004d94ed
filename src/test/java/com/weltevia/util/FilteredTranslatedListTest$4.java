/*
 * Test list subclass that accepts only even Integers and returns them unchanged. Remainders keep
 * the sign of the dividend, so -4 is accepted and -3 (remainder -1) is rejected; a null element
 * throws NullPointerException.
 */
package com.weltevia.util;

import java.util.List;

 final class FilteredTranslatedListTest$4 extends FilteredTranslatedList
            {

        protected final Object translate(Object pValue)
        {
            return (Integer)pValue;
        }

        protected final boolean accept(Object pValue)
        {
            Integer number = null;
            if ((number = (Integer)pValue).intValue() % 2 == 0 ) {
                return true;
            }
            return false;
        }


FilteredTranslatedListTest$4(FilteredTranslatedListTest tests, List list)
        {
            super(list);
        }
    }
