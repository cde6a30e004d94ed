/*
 * Static factories and helpers for indexed sets and maps: shared empty instances, singletons,
 * read-only wrappers around existing sets, maps and iterators, and an order-sensitive equality
 * test. The wrappers hold a reference to what they wrap instead of copying it. They forward reads
 * and throw UnsupportedOperationException from the mutators they declare, so later changes to the
 * wrapped object stay visible through them. singletonMap builds on unmodifiableMap, which in turn
 * builds read-only key and entry sets through unmodifiableSet.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public final class IndexedCollections {
    /**
     * Private so the class is never instantiated; all members are static.
     */
    private IndexedCollections() {

    }

    /**
     * Walks both iterables in step and compares elements pairwise, treating two nulls as equal;
     * unlike Set equality, the order of elements matters.
     */
    public static boolean orderedEquals(final Iterable iterable1, final Iterable iterable2) {

        final Iterator iterator1 = iterable1.iterator();
        final Iterator iterator2 = iterable2.iterator();

        // The loop stops as soon as either side is exhausted, and the length check follows it.
        while (iterator1.hasNext() && iterator2.hasNext()) {
            final Object o1 = iterator1.next();
            final Object o2 = iterator2.next();

            // Null-safe test: a null matches only a null; otherwise the first element's equals
            // decides.
            if (!(o1 == null ? o2 == null : o1.equals(o2))) {
                return false;
            }
        }

        // Equal only if both ran out together: [1, 2] against [1, 2, 3] matches twice, then the
        // second still has an element, so the result is false.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    private static boolean equalsNullSafe(final Object o1, final Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * One shared empty set over the JDK's immutable empty list, returned by emptySet and by the
     * empty map's views.
     */
    @SuppressWarnings ("unchecked")
    private static final IndexedSet emptySetInstance =
            new ListBackedIndexedSet(Collections.emptyList());

    @SuppressWarnings ("unchecked")
    public static IndexedSet emptySet() {
        // Returns the shared instance, which holds no elements, so any element type fits.
        return emptySetInstance;
    }

    /**
     * Shared empty map: every query answers as empty, getEntry has no valid index, and put,
     * putAll, remove and clear throw.
     */
    private static final IndexedMap emptyMapInstance = new IndexedMap() {
        @Override
        public final IndexedSet entrySet() {
            return emptySet();
        }

        @Override
        public final Map.Entry getEntry(final int index) {
            // Size is zero, so no index is in range.
            throw new IndexOutOfBoundsException();
        }

        @Override
        @SuppressWarnings ("unchecked")
        public final IndexedSet keySet() {
            return emptySet();
        }

        @Override
        public final void clear() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean containsKey(final Object key) {
            return false;
        }

        @Override
        public final boolean containsValue(final Object value) {
            return false;
        }

        @Override
        public final Object get(final Object key) {
            // No key is present, so every lookup yields null.
            return null;
        }

        @Override
        public final boolean isEmpty() {
            return true;
        }

        @Override
        public final Object put(final Object key, final Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void putAll(final Map t) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Object remove(final Object key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final int size() {
            return 0;
        }

        @Override
        @SuppressWarnings ("unchecked")
        public final Collection values() {
            // Keys, values and entries all resolve to the same shared empty set.
            return emptySet();
        }

        @Override
        public final boolean equals(final Object o) {
            // Copying into a HashMap gives standard Map equality, hash and text, so this equals
            // any empty Map.
            return new HashMap(this).equals(o);
        }

        @Override
        public final int hashCode() {
            return new HashMap(this).hashCode();
        }

        @Override
        public final String toString() {
            return new HashMap(this).toString();
        }
    };

    /**
     * Always the same shared instance.
     */
    public static IndexedMap emptyMap() {
        return emptyMapInstance;
    }

    /**
     * Backed by the JDK's fixed singleton list, which holds exactly one element, possibly null.
     */
    public static IndexedSet singleton(final Object o) {
        return new ListBackedIndexedSet(Collections.singletonList(o));
    }

    public static IndexedMap singletonMap(final Object key, final Object value) {
        // Fills a fresh map with the one pair and then wraps it, so callers see only the read-only
        // view.
        final DefaultIndexedMap defaultIndexedMap = new DefaultIndexedMap();
        defaultIndexedMap.put(key, value);
        // The map is local to this call, so no other reference to it escapes.
        return unmodifiableMap(defaultIndexedMap);
    }

    /**
     * Read-only view of the given set: reads, indexes, equality, hash and text go to it unchanged,
     * while mutators throw.
     */
    @SuppressWarnings ("unchecked")
    public static IndexedSet unmodifiableSet(final IndexedSet indexedSet) {
        return new IndexedSet() {

            // Kept alongside the iterator, which reads from indexedSet directly; both refer to the
            // same set.
            private final IndexedSet delegate = indexedSet;

            @Override
            public final Object get(final int i) {
                return this.delegate.get(i);
            }

            @Override
            public final boolean add(final Object object) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean addAll(final Collection c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void clear() {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean contains(final Object o) {
                return this.delegate.contains(o);
            }

            @Override
            public final boolean containsAll(final Collection c) {
                return this.delegate.containsAll(c);
            }

            @Override
            public final boolean isEmpty() {
                return this.delegate.isEmpty();
            }

            @Override
            public final ListIterator iterator() {
                return new ListIterator() {

                    // Built from the wrapped set's own iterator; navigation is forwarded, while
                    // add, remove and set throw.
                    private final ListIterator delegate = indexedSet.iterator();

                    @Override
                    public void add(final Object o) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public boolean hasNext() {
                        return this.delegate.hasNext();
                    }

                    @Override
                    public boolean hasPrevious() {
                        return this.delegate.hasPrevious();
                    }

                    @Override
                    public Object next() {
                        return this.delegate.next();
                    }

                    @Override
                    public int nextIndex() {
                        return this.delegate.nextIndex();
                    }

                    @Override
                    public Object previous() {
                        return this.delegate.previous();
                    }

                    @Override
                    public int previousIndex() {
                        return this.delegate.previousIndex();
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void set(final Object o) {
                        throw new UnsupportedOperationException();
                    }
                };
            }

            @Override
            public final boolean remove(final Object object) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean removeAll(final Collection c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean retainAll(final Collection c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final int indexOf(final Object o) {
                // Index lookup is forwarded, so positions match the wrapped set.
                return this.delegate.indexOf(o);
            }

            @Override
            public final int size() {
                return this.delegate.size();
            }

            @Override
            public final Object[] toArray() {
                return this.delegate.toArray();
            }

            @Override
            public final Object[] toArray(final Object[] array) {
                return this.delegate.toArray(array);
            }

            @Override
            public final boolean equals(final Object object) {
                // Forwarding equals and hashCode lets the view compare exactly as the wrapped set
                // does.
                return this.delegate.equals(object);
            }

            @Override
            public final int hashCode() {
                return this.delegate.hashCode();
            }

            @Override
            public final String toString() {
                return this.delegate.toString();
            }
        };
    }

    /**
     * Read-only view of the given map: queries are forwarded, put, putAll, remove and clear throw,
     * and the key, entry and value views are wrapped once and reused.
     */
    @SuppressWarnings ("unchecked")
    public static IndexedMap unmodifiableMap(final IndexedMap indexedMap) {
        return new IndexedMap() {

            private IndexedMap delegate = indexedMap;
            // Field initializers run in declaration order, so delegate must be assigned before
            // these three views are built from it.
            private final Map unmodifiableValues = Collections.unmodifiableMap(this.delegate);
            // The key and entry views are made once here, so keySet and entrySet return the same
            // objects on every call.
            private final IndexedSet unmodifiableKeySet = unmodifiableSet(this.delegate.keySet());
            private final IndexedSet unmodifiableEntrySet = unmodifiableSet(this.delegate.entrySet());

            @Override
            public final Map.Entry getEntry(final int index) {
                // Entries come straight from the wrapped map.
                return this.delegate.getEntry(index);
            }

            @Override
            public final void clear() {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean containsKey(final Object key) {
                return this.delegate.containsKey(key);
            }

            @Override
            public final boolean containsValue(final Object value) {
                return this.delegate.containsValue(value);
            }

            @Override
            @SuppressWarnings ("unchecked")
            public final IndexedSet entrySet() {
                return this.unmodifiableEntrySet;
            }

            @Override
            public final Object get(final Object key) {
                return this.delegate.get(key);
            }

            @Override
            public final boolean isEmpty() {
                return this.delegate.isEmpty();
            }

            @Override
            @SuppressWarnings ("unchecked")
            public final IndexedSet keySet() {
                return this.unmodifiableKeySet;
            }

            @Override
            public final Object put(final Object key, final Object value) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void putAll(final Map t) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final Object remove(final Object key) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final int size() {
                return this.delegate.size();
            }

            @Override
            @SuppressWarnings ("unchecked")
            public final Collection values() {
                // Values come through the JDK's unmodifiable map, giving a live read-only
                // collection.
                return this.unmodifiableValues.values();
            }

            @Override
            public final boolean equals(final Object o) {
                return this.delegate.equals(o);
            }

            @Override
            public final int hashCode() {
                return this.delegate.hashCode();
            }

            @Override
            public final String toString() {
                return this.delegate.toString();
            }
        };
    }

    /**
     * Forwards hasNext and next to the given iterator; remove throws, so the underlying collection
     * cannot change through it.
     */
    public static Iterator unmodifiableIterator(final Iterator i) {
        return new Iterator() {

            private Iterator delegate = i;

            @Override
            public final boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public final Object next() {
                return this.delegate.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Forwards navigation and index queries to the given list iterator; add, remove and set throw.
     */
    public static ListIterator unmodifiableListIterator(final ListIterator listIterator) {
        return new ListIterator() {

            @SuppressWarnings ("unchecked")
            private ListIterator delegate = listIterator;

            @Override
            public final void add(final Object o) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public final boolean hasPrevious() {
                return this.delegate.hasPrevious();
            }

            @Override
            public final Object next() {
                return this.delegate.next();
            }

            @Override
            public final int nextIndex() {
                return this.delegate.nextIndex();
            }

            @Override
            public final Object previous() {
                return this.delegate.previous();
            }

            @Override
            public final int previousIndex() {
                return this.delegate.previousIndex();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void set(final Object o) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
