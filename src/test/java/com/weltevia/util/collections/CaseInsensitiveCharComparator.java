/*
 * Orders Characters by their upper-case forms, so 'a' and 'A' compare equal and 'a' sorts before
 * 'B'. A null argument throws NullPointerException.
 */
package com.weltevia.util.collections;

import java.util.Comparator;

final class CaseInsensitiveCharComparator
    implements Comparator<Character> 
{
    @Override
    public final int compare(final Character c1, final Character c2)
    {
        return Character.valueOf(Character.toUpperCase(c1.charValue())).compareTo(
              Character.valueOf(Character.toUpperCase(c2.charValue())));        
    }
}
