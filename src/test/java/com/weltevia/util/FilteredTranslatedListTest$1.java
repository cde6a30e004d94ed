/*
 * Test list subclass that accepts every element and translates each one by a String cast, which
 * throws ClassCastException for any non-String element translated.
 */
package com.weltevia.util;

import java.util.List;

 final class FilteredTranslatedListTest$1 extends FilteredTranslatedList
            {

        protected final Object translate(Object pValue)
        {
            return (String)pValue;
        }

        protected final boolean accept(Object pValue)
        {
            return true;
        }


FilteredTranslatedListTest$1(FilteredTranslatedListTest tests, List list)
        {
            super(list);
        }
    }
