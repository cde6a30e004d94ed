/*
 * Implements a map as an array of buckets, each a singly linked chain of entries, with the bucket
 * chosen by masking a spread hash against the power-of-two table length. Lookups, puts and
 * removals each walk one chain through getEntry or removeEntryForKey; new entries go to the chain
 * head, and the table doubles once size reaches threshold. modCount counts structural changes so
 * that the shared HashIterator behind the key, value and entry views fails fast. Subclasses plug
 * in through the package hooks, which construction, put, clone and deserialization reach via init,
 * addEntry and createEntry.
 */
package com.weltevia.util.collections.linkedhash;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * Chained hash map whose package hooks (init, transfer, addEntry, createEntry, the iterator
 * factories and the Entry callbacks) let {@link LinkedHashMap} keep its entries in a list.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class HashMap<K, V> extends AbstractMap<K, V> implements Map<K, V>, Cloneable, Serializable {

    private static final long serialVersionUID = -4139442315871470402L;

    static final int DEFAULT_CAPACITY = 16;

    static final float DEFAULT_LOAD_FACTOR = 0.75f;

    /** Buckets; the length is always a power of two. */
    transient Entry[] table;

    transient int size;

    /** Size at which the table is doubled. */
    int threshold;

    final float loadFactor;

    /**
     * Bumped on inserts, removals and clear, but not when put only replaces a value; iterators
     * compare against it.
     */
    transient int modCount;

    public HashMap(int initialCapacity, float loadFactor) {
        // The negated test also rejects a NaN load factor, because NaN fails every comparison.
        if (initialCapacity < 0 || !(loadFactor > 0))
            throw new IllegalArgumentException(initialCapacity + ", " + loadFactor);
        // Rounds up to a power of two, e.g. 10 becomes 16 and 0 becomes 1, so that masking can
        // stand in for modulo.
        int capacity = 1;
        while (capacity < initialCapacity)
            capacity <<= 1;
        this.loadFactor = loadFactor;
        // With the defaults, 16 * 0.75 gives a threshold of 12.
        threshold = (int) (capacity * loadFactor);
        table = new Entry[capacity];
        // Runs inside this constructor, so an override in a subclass runs before that subclass's
        // own field initializers.
        init();
    }

    public HashMap(int initialCapacity) {
        this(initialCapacity, DEFAULT_LOAD_FACTOR);
    }

    public HashMap() {
        this(DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);
    }

    public HashMap(Map<? extends K, ? extends V> m) {
        // Sizes the table so putAll does not resize: 24 entries give 24 / 0.75 + 1 = 33, rounded
        // up to 64 with threshold 48.
        this(Math.max((int) (m.size() / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_CAPACITY), DEFAULT_LOAD_FACTOR);
        putAll(m);
    }

    /** Called by every constructor once the table exists. */
    void init() {
    }

    static int hash(Object key) {
        // A null key hashes to 0 and so always lives in bucket 0.
        int h = key == null ? 0 : key.hashCode();
        // Folds the high 16 bits into the low ones, since the bucket index uses only the low bits.
        return h ^ (h >>> 16);
    }

    int capacity() {
        return table.length;
    }

    float loadFactor() {
        return loadFactor;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    Entry<K, V> getEntry(Object key) {
        int hash = hash(key);
        // Comparing the cached hash first skips most equals calls along the chain.
        for (Entry<K, V> e = table[hash & (table.length - 1)]; e != null; e = e.next)
            if (e.hash == hash && Objects.equals(e.key, key))
                return e;
        return null;
    }

    @Override
    public V get(Object key) {
        Entry<K, V> e = getEntry(key);
        return e == null ? null : e.value;
    }

    @Override
    public boolean containsKey(Object key) {
        return getEntry(key) != null;
    }

    @Override
    public V put(K key, V value) {
        Entry<K, V> e = getEntry(key);
        // An existing key keeps its entry: only the value changes, modCount stays as it is, and
        // the recordAccess hook fires.
        if (e != null) {
            V old = e.value;
            e.value = value;
            e.recordAccess(this);
            return old;
        }
        modCount++;
        int hash = hash(key);
        addEntry(hash, key, value, hash & (table.length - 1));
        return null;
    }

    /** Adds a new entry and grows the table once the threshold is reached. */
    void addEntry(int hash, K key, V value, int bucketIndex) {
        createEntry(hash, key, value, bucketIndex);
        // The check follows the insertion, so with capacity 16 the twelfth new entry brings size
        // to 12 and doubles the table to 32.
        if (size >= threshold)
            resize(2 * table.length);
    }

    /** Puts a new entry at the head of its bucket. */
    void createEntry(int hash, K key, V value, int bucketIndex) {
        // New entries go to the head of the chain, which keeps insertion constant time.
        table[bucketIndex] = new Entry<K, V>(hash, key, value, table[bucketIndex]);
        size++;
    }

    void resize(int newCapacity) {
        Entry[] newTable = new Entry[newCapacity];
        transfer(newTable);
        table = newTable;
        // The threshold is rescaled only after the new table is in place.
        threshold = (int) (newCapacity * loadFactor);
    }

    /** Moves every entry into newTable. */
    void transfer(Entry[] newTable) {
        for (int i = 0; i < table.length; i++) {
            Entry<K, V> e = table[i];
            while (e != null) {
                Entry<K, V> next = e.next;
                // Uses the stored hash, so key hashCode is not called again; entries are relinked
                // rather than copied, and each chain's order comes out reversed.
                int index = e.hash & (newTable.length - 1);
                e.next = newTable[index];
                newTable[index] = e;
                e = next;
            }
        }
    }

    @Override
    public V remove(Object key) {
        Entry<K, V> e = removeEntryForKey(key);
        return e == null ? null : e.value;
    }

    Entry<K, V> removeEntryForKey(Object key) {
        int hash = hash(key);
        int index = hash & (table.length - 1);
        Entry<K, V> prev = null;
        for (Entry<K, V> e = table[index]; e != null; prev = e, e = e.next) {
            if (e.hash == hash && Objects.equals(e.key, key)) {
                // Unlinks either the bucket head or the entry after prev; the removal hook runs
                // only after size and modCount are updated.
                if (prev == null)
                    table[index] = e.next;
                else
                    prev.next = e.next;
                modCount++;
                size--;
                e.afterNodeRemoval();
                return e;
            }
        }
        return null;
    }

    @Override
    public void clear() {
        modCount++;
        // Keeps the current capacity and threshold; the old entries go with the old array.
        table = new Entry[table.length];
        size = 0;
    }

    @Override
    public Object clone() {
        HashMap<K, V> copy;
        try {
            // super.clone leaves the copy pointing at this map's table array, so the copy gets its
            // own empty table before it is refilled.
            copy = (HashMap<K, V>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
        copy.table = new Entry[table.length];
        copy.size = 0;
        copy.modCount = 0;
        // init runs again so subclass state starts fresh in the copy, then put re-adds each pair;
        // the keys and values themselves are shared with this map.
        copy.init();
        for (Map.Entry<K, V> e : entrySet())
            copy.put(e.getKey(), e.getValue());
        return copy;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        // defaultWriteObject stores threshold and loadFactor; table and size are transient and
        // written by hand next, while modCount simply restarts at 0 on reading.
        s.defaultWriteObject();
        s.writeInt(table.length);
        s.writeInt(size);
        // Pairs are written in iteration order, which a subclass may change through
        // newEntryIterator.
        for (Map.Entry<K, V> e : entrySet()) {
            s.writeObject(e.getKey());
            s.writeObject(e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // The bucket count comes first in the stream, so the table is rebuilt at the saved
        // capacity.
        table = new Entry[s.readInt()];
        init();
        int n = s.readInt();
        for (int i = 0; i < n; i++) {
            K key = (K) s.readObject();
            V value = (V) s.readObject();
            int hash = hash(key);
            // Goes straight to createEntry with no lookup or resize: size climbs from its
            // transient 0 to n, and threshold comes back from the default fields.
            createEntry(hash, key, value, hash & (table.length - 1));
        }
    }

    /**
     * The three factories let a subclass hand out iterators in its own order while the views below
     * stay the same.
     */
    Iterator<K> newKeyIterator() {
        return new HashIterator<K>() {
            @Override
            public K next() {
                return nextEntry().key;
            }
        };
    }

    Iterator<V> newValueIterator() {
        return new HashIterator<V>() {
            @Override
            public V next() {
                return nextEntry().value;
            }
        };
    }

    Iterator<Map.Entry<K, V>> newEntryIterator() {
        return new HashIterator<Map.Entry<K, V>>() {
            @Override
            public Map.Entry<K, V> next() {
                return nextEntry();
            }
        };
    }

    @Override
    public Set<K> keySet() {
        // Each call returns a new live view; its remove and clear act directly on this map.
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return newKeyIterator();
            }

            @Override
            public int size() {
                return size;
            }

            @Override
            public boolean contains(Object o) {
                return containsKey(o);
            }

            @Override
            public boolean remove(Object o) {
                // Removal through the view bumps modCount, so iterators already open on the map
                // fail on their next step.
                return removeEntryForKey(o) != null;
            }

            @Override
            public void clear() {
                HashMap.this.clear();
            }
        };
    }

    @Override
    public Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return newValueIterator();
            }

            @Override
            public int size() {
                return size;
            }

            @Override
            public void clear() {
                HashMap.this.clear();
            }
        };
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return newEntryIterator();
            }

            @Override
            public int size() {
                return size;
            }

            @Override
            public boolean contains(Object o) {
                if (!(o instanceof Map.Entry))
                    return false;
                Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
                // An entry counts as contained only if its key is mapped and the values are equal,
                // nulls included.
                Entry<K, V> e = getEntry(other.getKey());
                return e != null && Objects.equals(e.value, other.getValue());
            }

            @Override
            public void clear() {
                HashMap.this.clear();
            }
        };
    }

    /** Walks the buckets in table order. */
    private abstract class HashIterator<T> implements Iterator<T> {
        private Entry<K, V> next;
        private Entry<K, V> current;
        private int index;
        /**
         * Captured when the iterator is made; any structural change after that, except one made
         * through this iterator, is caught in nextEntry.
         */
        private int expectedModCount = modCount;

        HashIterator() {
            // Starting from null scans forward to the first non-empty bucket, or leaves next null
            // for an empty map.
            advance(null);
        }

        private void advance(Entry<K, V> from) {
            // Follows the chain first; index always points at the next bucket still to scan.
            next = from == null ? null : from.next;
            while (next == null && index < table.length)
                next = table[index++];
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        final Entry<K, V> nextEntry() {
            // Checked before the end test, so a changed map reports the change rather than running
            // out.
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
            if (next == null)
                throw new NoSuchElementException();
            current = next;
            advance(current);
            return current;
        }

        @Override
        public void remove() {
            // current is cleared after a removal, so two remove calls with no next between them
            // throw.
            if (current == null)
                throw new IllegalStateException();
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
            // Removes by key through the map, then resyncs expectedModCount so this iterator stays
            // usable.
            removeEntryForKey(current.key);
            current = null;
            expectedModCount = modCount;
        }
    }

    static class Entry<K, V> implements Map.Entry<K, V> {
        /**
         * Cached so lookups and resizes never call hashCode again for this entry.
         */
        final int hash;
        final K key;
        V value;
        Entry<K, V> next;

        Entry(int hash, K key, V value, Entry<K, V> next) {
            this.hash = hash;
            this.key = key;
            this.value = value;
            this.next = next;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Writes the value in place, without touching modCount or calling recordAccess.
         */
        @Override
        public V setValue(V newValue) {
            V old = value;
            value = newValue;
            return old;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            return Objects.equals(key, e.getKey()) && Objects.equals(value, e.getValue());
        }

        @Override
        public int hashCode() {
            // Follows the Map.Entry rule of XOR-ing the key and value hash codes, with null
            // counting as 0.
            return Objects.hashCode(key) ^ Objects.hashCode(value);
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        /** Called when put replaces the value of this existing entry. */
        void recordAccess(HashMap<K, V> m) {
        }

        /** Called once this entry has left the table. */
        void afterNodeRemoval() {
        }
    }
}
