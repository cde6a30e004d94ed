/*
 * Test list subclass with Object type arguments that accepts every element and returns each one
 * unchanged, so elements of any type pass through without a cast.
 */
package com.weltevia.util;

import java.util.List;

 final class FilteredTranslatedListTest$3 extends FilteredTranslatedList<Object, Object>
            {

        protected final boolean accept(Object pValue)
        {
            return true;
        }

        protected final Object translate(Object pValue)
        {
            return pValue;
        }


FilteredTranslatedListTest$3(FilteredTranslatedListTest tests, List list)
        {
            super(list);
        }
    }
