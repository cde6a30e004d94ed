package com.weltevia.monique.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Compares two characters according to their first position in the
 * string supplied at construction time.  Characters missing from the
 * string sort after those in it, and nulls sort last.
 */
public final class StringIdxComparator implements Comparator {
    private final char[] order;

    /**
     * A repeated character keeps only its first position, so "abca" yields the order a, b, c.
     */
    public StringIdxComparator( String s ) {
        // collect the unique characters in order of first occurrence
        final Set charSet = new LinkedHashSet(s.length());
        for(int i =0; i< s.length(); i++){
            charSet.add(new Character( s.charAt(i)));
        }

        order = new char[charSet.size()];
        final Iterator iter = charSet.iterator();
        for( int uniqueIdx = 0; uniqueIdx < order.length; uniqueIdx++ ) {

            order[uniqueIdx] = ( ( Character )iter.next() ).charValue();
        }
    }

    public final int compare( Character c1, Character c2 ) {
        // Nulls sort after every character, and two nulls are equal.
        if(c1 == null){
            if(c2 == null){
                return 0;
            }
            return 1;
        }
        if(c2 == null){
            return -1;
        }

        if( c1.charValue() == c2.charValue() ) {
            return 0;
        }

        // Whichever character appears first in the order wins; with order "abc", compare('c', 'a')
        // meets 'a' first and returns 1.
        for(int i = 0; i< order.length; i++){
            char oc = order[i];
            if(oc == c1.charValue()){
                return -1;
            }
            if(oc == c2.charValue()){
                return 1;
            }
        }

        return 0;
    }

    public final int compare( Object o1, Object o2 ) {
        return compare( ( ( Character )o1 ), ( ( Character )o2 ) );
    }
}
