package com.weltevia.util.collections;

import java.util.HashMap;

/**
 * This class constructs a map with a few lower and uppercase characters in it.
 *
 */
@SuppressWarnings( "serial" )
final class CharIndexMap extends HashMap<Character, Integer> {

    CharIndexMap(IndexedNavigableMapImplTest pTest) {

        // Keys alternate lower and upper case, and 'D' and 'e' share the value 1.
        put( 'c', 0 );
        put( 'D', 1 );
        put( 'e', 1 );
        put( 'F', 2 );
        put( 'g', 3 );
        put( 'H', 4);
    }
}
