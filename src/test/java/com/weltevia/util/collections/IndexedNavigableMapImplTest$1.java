/*
 * Orders characters case-insensitively by comparing their upper-case forms, so 'c' and 'C' count
 * as the same key.
 */
package com.weltevia.util.collections;

import java.util.Comparator;

final class IndexedNavigableMapImplTest$1 implements Comparator<Character> {

    public final int compare(Character character1, Character character2) {
        return Character.valueOf(Character.toUpperCase(character1.charValue())).compareTo(Character.valueOf(Character.toUpperCase(character2.charValue())));
    }
}
