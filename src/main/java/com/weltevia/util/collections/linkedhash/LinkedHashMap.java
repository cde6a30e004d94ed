package com.weltevia.util.collections.linkedhash;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Hash map implementation that uses a linked list in addition to buckets to
 * store entries. The linked list is used to preserve the order of entries being
 * added to the map, or the access order if requested.
 * 
 * @param <K>
 *            key type
 * @param <V>
 *            value type
 */
public class LinkedHashMap<K, V> extends HashMap<K, V> implements
        Map<K, V> {

    /**
     * Serialization UID to make serialization compatible when classes change.
     */
    private static final long serialVersionUID = 3801124242820219131L;

    /**
     * The head of the doubly linked list.
     */
    private transient LinkedEntry<K, V> header;

    /**
     * The iteration ordering method for this linked hash map: <tt>true</tt> for
     * access-order, <tt>false</tt> for insertion-order.
     */
    private final boolean accessOrder;



    /**
     * Constructs an empty insertion-ordered <tt>LinkedHashMap</tt> instance
     * with the specified initial capacity and load factor.
     * 
     * @param initialCapacity the initial capacity
     * @param loadFactor the load factor
     */
    public LinkedHashMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
        accessOrder = false;
    }



    /**
     * Constructs an empty insertion-ordered <tt>LinkedHashMap</tt> instance
     * with the specified initial capacity.
     * 
     * @param initialCapacity the initial capacity
     */
    public LinkedHashMap(int initialCapacity) {
        super(initialCapacity);
        accessOrder = false;
    }



    /**
     * Constructs an empty insertion-ordered <tt>LinkedHashMap</tt> instance
     * with the default initial capacity and load factor.
     */
    public LinkedHashMap() {
        // The implicit super() sets up the default capacity and load factor.
        accessOrder = false;
    }



    /**
     * Constructs an insertion-ordered <tt>LinkedHashMap</tt> instance with the
     * same mappings as the specified map.
     * 
     * @param m the map whose mappings are to be placed in this map
     */
    public LinkedHashMap(Map<? extends K, ? extends V> m) {
        super(m);
        accessOrder = false;
    }



    /**
     * Constructs an empty <tt>LinkedHashMap</tt> instance with the specified
     * initial capacity, load factor and ordering mode.
     * 
     * @param initialCapacity the initial capacity
     * @param loadFactor the load factor
     * @param accessOrder the ordering mode - <tt>true</tt> for access-order,
     *        <tt>false</tt> for insertion-order
     */
    public LinkedHashMap(int initialCapacity, float loadFactor,
            boolean accessOrder) {
        super(initialCapacity, loadFactor);
        this.accessOrder = accessOrder;
    }



    /**
     * Initializes the empty doubly linked list.
     */
    @Override
    final void init() {
        // The sentinel header holds no mapping. The list is circular, and it is empty exactly when
        // header.after == header.
        header = new LinkedEntry<K, V>(-1, null, null, null);
        // Because the list is circular, every entry always has non-null before and after, so
        // unlink and insertBefore need no null checks.
        header.before = header.after = header;
    }



    /**
     * Transfers all entries to the new table array, iterating over the linked
     * list.
     */
    @Override
    final void transfer(HashMap.Entry[] pNewTable) {
        // The index mask assumes the table length is a power of two. For example, hash 37 with
        // length 16 gives 37 & 15 = 5.
        int newCapacity = pNewTable.length;
        // Walking the list visits each entry once and skips empty buckets. Each entry is pushed
        // onto the head of its new bucket.
        for (LinkedEntry e = header.after; e != header; e = e.after) {
            int index = e.hash & (newCapacity - 1);
            e.next = pNewTable[index];
            pNewTable[index] = e;
        }
    }



    /**
     * Returns <tt>true</tt> if this map maps one or more keys to the specified
     * value.
     * 
     * @param value value whose presence in this map is to be tested
     * @return <tt>true</tt> if this map maps one or more keys to the specified
     *         value
     */
    @Override
    public boolean containsValue(Object value) {
        // Null is handled in its own branch so equals is never called on null. Both branches scan
        // the whole list.
        if (value == null) {
            for (LinkedEntry e = header.after; e != header; e = e.after)
                if (e.value == null)
                    return true;
        } else {
            for (LinkedEntry e = header.after; e != header; e = e.after)
                if (value.equals(e.value))
                    return true;
        }
        return false;
    }



    /**
     * Returns the value to which the specified key is mapped, or {@code null}
     * if this map contains no mapping for the key.
     * 
     * <p>
     * More formally, if this map contains a mapping from a key {@code k} to a
     * value {@code v} such that {@code (key==null ? k==null :
     * key.equals(k))}, then this method returns {@code v}; otherwise it returns
     * {@code null}. (There can be at most one such mapping.)
     * 
     * <p>
     * A return value of {@code null} does not <i>necessarily</i> indicate that
     * the map contains no mapping for the key; it's also possible that the map
     * explicitly maps the key to {@code null}. The {@link #containsKey
     * containsKey} operation may be used to distinguish these two cases.
     */
    @Override
    public V get(Object key) {
        LinkedEntry<K, V> eldestEntry = (LinkedEntry<K, V>) getEntry(key);
        if (eldestEntry == null)
            return null;
        // In access-order mode this moves the entry to the tail and bumps modCount, so a get
        // during iteration makes that iterator throw ConcurrentModificationException.
        eldestEntry.recordAccess(this);
        return eldestEntry.value;
    }



    /**
     * Removes all of the mappings from this map. The map will be empty after
     * this call returns.
     */
    @Override
    public void clear() {
        super.clear();
        // super.clear empties the buckets, but the list must be reset too, or iteration would
        // still reach the old entries.
        header.before = header.after = header;
    }



    /**
     * LinkedHashMap entry.
     */
    static final class LinkedEntry<K, V> extends HashMap.Entry<K, V> {
        // These fields comprise the doubly linked list used for iteration.
        LinkedEntry<K, V> before;
        LinkedEntry<K, V> after;



        /**
         * Creates new entry.
         */
        LinkedEntry(int hash, K key, V value, HashMap.Entry<K, V> next) {
            super(hash, key, value, next);
        }



        /**
         * Removes this entry from the linked list.
         */
        private void unlink() {
            // The removed entry keeps its own before and after pointers.
            this.before.after = this.after;
            this.after.before = this.before;
        }



        /**
         * Inserts this entry before the specified existing entry in the list.
         */
        private void insertBefore(LinkedEntry<K, V> listEntry) {
            // Inserting before the header appends at the tail, because header.before is the last
            // entry.
            this.after = listEntry;
            this.before = listEntry.before;
            this.before.after = this;
            this.after.before = this;
        }



        /**
         * Called when this entry is accessed. If the enclosing map is
         * access-ordered, it moves the entry to the end of the list;
         * otherwise, it does nothing.
         */
        @Override
        final void recordAccess(HashMap<K, V> m) {
            LinkedHashMap<K, V> lm = (LinkedHashMap<K, V>) m;
            if (lm.accessOrder) {
                // modCount is bumped because the iteration order changes, even though no mapping
                // changes.
                lm.modCount++;
                unlink();
                insertBefore(lm.header);
            }
        }



        /**
         * This keeps the iteration list in step when an entry is removed from the map.
         */
        @Override
        final void afterNodeRemoval() {
            unlink();
        }

    }



    /**
     * ListIterator over the linked list. index counts the entries between the head and the cursor.
     */
    abstract class LinkedHashIterator<T> implements ListIterator<T> {

        private LinkedEntry<K, V> next;
        private LinkedEntry<K, V> lastReturned = null;
        /**
         * The modCount value that the iterator believes that the backing List
         * should have. If this expectation is violated, the iterator has
         * detected concurrent modification.
         */
        private int expectedModCount = modCount;
        private int index = 0; // position of the cursor in the linked list
        private LinkedHashMap<K, V> map = LinkedHashMap.this;



        private LinkedHashIterator() {
            // On an empty map next is the header itself, so hasNext is false at once.
            next = map.header.after;
        }



        @Override
        public boolean hasNext() {
            return next != map.header;
        }



        @Override
        public void remove() {
            // lastReturned is null before the first next or previous, and again after each remove.
            if (lastReturned == null)
                throw new IllegalStateException();
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();

            // Adjust the index if the removed entry precedes the cursor
            if (lastReturned == next.before) {
                // After next(), the returned entry sits just before the cursor, so removing it
                // shifts the cursor position down by one.
                index--;
            } else if (lastReturned == next) {
                // After previous(), the cursor sits on the returned entry, so it moves past it.
                next = lastReturned.after;
            }

            // Remove the entry out of the map
            map.remove(lastReturned.key);
            lastReturned = null;

            // map.remove changed modCount, so the iterator resynchronizes to keep its own removal
            // from counting as concurrent modification.
            expectedModCount = modCount;
        }



        final LinkedEntry<K, V> nextEntry() {
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
            // Reaching the sentinel means the list is exhausted.
            if (next == map.header)
                throw new NoSuchElementException();

            LinkedEntry<K, V> e = lastReturned = next;
            next = e.after;
            index++;
            return e;
        }



        final LinkedEntry<K, V> previousEntry() {
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
            // The start is detected by the counter, not by comparing with the header.
            if (index == 0)
                throw new NoSuchElementException();

            // The cursor moves back onto the returned entry, so a following next() returns the
            // same element again.
            LinkedEntry<K, V> e = next = next.before;
            lastReturned = next;
            index--;
            return e;
        }



        @Override
        public boolean hasPrevious() {
            return index > 0;
        }



        @Override
        public int nextIndex() {
            return index;
        }



        @Override
        public int previousIndex() {
            return index - 1;
        }

    }



    /**
     * Keys cannot be added or replaced through the iterator; only remove is supported.
     */
    final class KeyIterator extends LinkedHashIterator<K> {

        private KeyIterator() {
        }



        @Override
        public final void add(K e) {
            throw new UnsupportedOperationException();
        }



        @Override
        public final void set(K e) {
            throw new UnsupportedOperationException();
        }



        @Override
        public final K previous() {
            return previousEntry().getKey();
        }



        @Override
        public final K next() {
            return nextEntry().getKey();
        }

    }



    final class ValueIterator extends LinkedHashIterator<V> {

        private ValueIterator() {
        }



        @Override
        public final void add(V e) {
            throw new UnsupportedOperationException();
        }



        @Override
        public final void set(V e) {
            throw new UnsupportedOperationException();
        }



        @Override
        public final V previous() {
            return previousEntry().value;
        }



        @Override
        public final V next() {
            return nextEntry().value;
        }

    }



    final class EntryIterator extends LinkedHashIterator<Map.Entry<K, V>> {

        private EntryIterator() {
        }



        @Override
        public final void add(Map.Entry<K, V> e) {
            throw new UnsupportedOperationException();
        }



        @Override
        public final void set(Map.Entry<K, V> e) {
            throw new UnsupportedOperationException();
        }



        @Override
        public final Map.Entry<K, V> previous() {
            return previousEntry();
        }



        @Override
        public final Map.Entry<K, V> next() {
            return nextEntry();
        }

    }



    // These Overrides alter the behavior of superclass view iterator() methods
    @Override
    final Iterator<K> newKeyIterator() {
        // Key views iterate along the linked list, so order follows insertion or access.
        // LinkedHashSet.iterator casts this result to ListIterator.
        return new KeyIterator();
    }



    @Override
    final Iterator<V> newValueIterator() {
        return new ValueIterator();
    }



    @Override
    final Iterator<Map.Entry<K, V>> newEntryIterator() {
        return new EntryIterator();
    }



    /**
     * This override differs from addEntry in that it doesn't resize the table
     * or remove the eldest entry.
     */
    @Override
    final void createEntry(int hash, K key, V value, int bucketIndex) {
        // The new entry goes to the head of its bucket chain and to the tail of the list. The
        // table is not resized here.
        HashMap.Entry<K, V> old = table[bucketIndex];
        LinkedEntry<K, V> e = new LinkedEntry<K, V>(hash, key, value, old);
        table[bucketIndex] = e;
        e.insertBefore(header);
        size++;
    }



    @Override
    final void addEntry(int hash, K key, V value, int bucketIndex) {
        // The new entry is linked in first, so on a map that was empty it is itself the eldest
        // passed on.
        createEntry(hash, key, value, bucketIndex);

        // Remove eldest entry if instructed
        LinkedEntry<K, V> eldest = header.after;
        if (removeEldestEntry(eldest)) {
            // When the eldest is removed, the size is unchanged overall, so no resize is checked.
            removeEntryForKey(eldest.key);
        } else {
            // The table doubles once size reaches threshold. For example, with a 16-slot table and
            // threshold 12, the 12th entry resizes the table to 32.
            if (size >= threshold)
                resize(2 * table.length);
        }
    }



    /**
     * Returns <tt>true</tt> if this map should remove its eldest entry. This
     * method is invoked after a new entry has been added to the map; if it
     * returns <tt>true</tt>, the eldest entry is removed and the table is not
     * resized.
     * 
     * <p>
     * This implementation merely returns <tt>false</tt> (so that this map acts
     * like a normal map - the eldest element is never removed).
     * 
     * @param eldest The least recently inserted entry in the map, or if this is
     *        an access-ordered map, the least recently accessed entry.
     * @return <tt>true</tt> if the eldest entry should be removed from
     *         the map; <tt>false</tt> if it should be retained.
     */
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Subclasses override this to bound the size, for example by returning size() > 100 to
        // keep at most 100 entries.
        return false;
    }

}
