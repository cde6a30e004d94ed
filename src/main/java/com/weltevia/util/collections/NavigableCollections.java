package com.weltevia.util.collections;

import java.util.Collections;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The {@code NavigableCollections} provides various types of
 * {@code NavigableCollections}.   Methods in this class provide
 * convenient views of the underlying collection.
 */

public final class NavigableCollections 
{
    /**
     * The empty {@code NavigableSet}
     */
    private static final NavigableSet EMPTY_SET = 
        unmodifiableSet(new TreeSet());
    
    /**
     * The empty {@code NavigableMap}
     */
    private static final NavigableMap EMPTY_MAP =
        unmodifiableMap(new TreeMap());
    
    /**
     * The empty {@code IndexedNavigableSet}
     */
    private static final IndexedNavigableSet EMPTY_INDEXED_SET =
        unmodifiableIndexedSet(new IndexedNavigableSetImpl(EMPTY_SET));
    
    /**
     * The empty {@code IndexedNavigableMap}
     */
    private static final IndexedNavigableMap EMPTY_INDEXED_MAP =
        unmodifiableIndexedMap(new IndexedNavigableMapImpl(EMPTY_MAP));

    // Deny public instantiation
    private NavigableCollections()
    {
    }
    
    /**
     * Provides an immutable empty {@code NavigableSet}.
     */
    public static NavigableSet emptySet()
    {
        // The same shared instance is returned each time. Writes throw
        // UnsupportedOperationException.
        return EMPTY_SET;
    }
    
    /**
     * Provides an immutable empty {@code NavigableMap}
     */
    public static NavigableMap emptyMap()
    {
        return EMPTY_MAP;
    }
    
    /**
     * Provides an empty IndexedNavigableSet
     */
    public static IndexedNavigableSet emptyIndexedSet()
    {
        // This is a single shared instance. It is built from EMPTY_SET, which must stay declared
        // above it because static fields initialize in textual order.
        return EMPTY_INDEXED_SET;
    }
    
    /**
     * Provides an empty IndexedNavigableMap
     */
    public static IndexedNavigableMap emptyIndexedMap()
    {
        // This is a single shared instance, built from EMPTY_MAP, which is declared above it.
        return EMPTY_INDEXED_MAP;
    }
    
    /**
     * Provides an immutable NavigableSet containing the given object.
     */
    public static NavigableSet singleton(final Object obj)
    {
        // The object is copied into a TreeSet, so it must be comparable under natural ordering.
        return unmodifiableSet(new TreeSet(Collections.singleton(obj)));
    }
    
    /**
     * Provides an immutable NavigableMap containing the given mapping.
     */
    public static NavigableMap singletonMap(final Object key, final Object value)
    {
        return unmodifiableMap(new TreeMap(Collections.singletonMap(key, value)));
    }
    
    /**
     * Provides an immutable view of the given source NavigableSet.
     */
    public static NavigableSet unmodifiableSet(final NavigableSet source)
    {
        // This is a view, not a copy: changes to the source show through, and writes via the view
        // throw.
        return new UnmodifiableNavigableSet(source);
    }
    
    /**
     * Provides an immutable view of the given source NavigableMap.
     */
    public static NavigableMap unmodifiableMap(final NavigableMap source)
    {
        return new UnmodifiableNavigableMap(source);
    }
    
    /**
     * Provides an immutable view of the given IndexedNavigableSet.
     */
    public static IndexedNavigableSet unmodifiableIndexedSet(final IndexedNavigableSet source)
    {
        // This is a view, not a copy: changes to the source show through, and writes via the view
        // throw.
        return new UnmodifiableIndexedNavigableSet(source);
    }
    
    /**
     * Provides an immutable view of the given IndexedNavigableMap.
     */
    public static IndexedNavigableMap unmodifiableIndexedMap(final IndexedNavigableMap source)
    {
        return new UnmodifiableIndexedNavigableMap(source);
    }
}
