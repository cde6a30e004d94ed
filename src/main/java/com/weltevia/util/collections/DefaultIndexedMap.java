/*
 * Stores mappings in a LinkedHashMap while an indexed key set records key order, so entries can be
 * found by key or by position. Mutations update both structures: put and putAll add to the key set
 * and the map, and the key, entry and values views send removals to both. Each view is created
 * once per map and reads the owner's fields live, so it reflects later changes. Entries handed out
 * by position or by iteration are immutable snapshots built from the key set and the current
 * value.
 */
package com.weltevia.util.collections;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DefaultIndexedMap implements IndexedMap {
	/**
	 * Holds the mappings, and its contents answer size, isEmpty, get and containsValue.
	 */
	final Map valueMap;
	/**
	 * Position index of the keys. It must hold exactly the keys of valueMap, which is why every
	 * view changes both.
	 */
	final IndexedSet keys;
    private final IndexedSet keySetView;
    private final IndexedSet entrySetView = new EntrySetView(this);
    private final List valuesView = new ValuesList(this);

    public DefaultIndexedMap() {
        keys = new DefaultIndexedSet();
        // The exposed key set wraps keys, so removals made through it also drop the matching
        // values.
        keySetView = wrapKeys(keys);
        valueMap = new LinkedHashMap();
    }

	public DefaultIndexedMap(Map map) {
        keys = new DefaultIndexedSet(map.keySet());
        keySetView = wrapKeys(keys);
		valueMap = new LinkedHashMap(map);
	}

	public DefaultIndexedMap(int capacity) {
        keys = new DefaultIndexedSet(capacity);
        keySetView = wrapKeys(keys);
		valueMap = new LinkedHashMap(capacity);
	}

    /**
     * The byte parameter only separates this constructor from the capacity one. It builds the
     * shared empty instance over an empty key set and Collections.emptyMap.
     */
    private DefaultIndexedMap(byte marker) {
        keys = IndexedCollections.emptySet();
        keySetView = wrapKeys(keys);
        valueMap = Collections.emptyMap();
    }

    /**
     * Shared by every caller of emptyMap. Its value map is Collections.emptyMap, which rejects
     * puts.
     */
    private static final IndexedMap EMPTY_MAP = new DefaultIndexedMap((byte) 0);

    public static IndexedMap emptyMap() {
        return EMPTY_MAP;
    }

    public IndexedSet entrySet() {
        return entrySetView;
    }

    /**
     * Finds the key by position, then pairs it with its current value. The entry is a snapshot,
     * and calling setValue on it is unsupported.
     */
    public Entry getEntry(int index) {
        Object key = keys.get(index);
        return new AbstractMap.SimpleImmutableEntry(key, valueMap.get(key));
    }

    public IndexedSet keySet() {
        return keySetView;
    }

    public void clear() {
        // Clears through the key set view, which empties both the keys and the value map.
        keySetView.clear();
	}

	public boolean containsKey(Object key) {
		return keys.contains(key);
	}

	public boolean containsValue(Object value) {
		return valueMap.containsValue(value);
	}

	public Object get(Object key) {
		return valueMap.get(key);
	}

	public boolean isEmpty() {
		return valueMap.isEmpty();
	}

	public Object put(Object key, Object value) {
        // The key goes into the index before the value map. For a key already present,
        // LinkedHashMap keeps its original position and put returns the old value.
        keys.add(key);
		return valueMap.put(key, value);
	}

	public void putAll(Map map) {
        keys.addAll(map.keySet());
        valueMap.putAll(map);
	}

	public Object remove(Object key) {
        // The key leaves the index first, then the map. The result is null both for an absent key
        // and for a key mapped to null.
        keys.remove(key);
		return valueMap.remove(key);
	}

	public int size() {
		return valueMap.size();
	}

    public List values() {
        return valuesView;
    }

    private IndexedSet wrapKeys(IndexedSet set) {
        return new KeySetView(this, set);
    }

    public boolean equals(Object o) {
        // Copies into a HashMap, so equality follows the Map contract: this map equals any map
        // with the same mappings, in any order.
        return new HashMap(this).equals(o);
    }

    public int hashCode() {
        return new HashMap(this).hashCode();
    }

    public String toString() {
        // The LinkedHashMap copy iterates this map's entry set, so the text lists mappings in
        // key-index order.
        return new LinkedHashMap(this).toString();
    }

    private static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Entry view that finds positions through the owner's key index. It answers membership,
     * equality and bulk removals from valueMap's entry set, then brings the keys back in step.
     */
    static class EntrySetView implements IndexedSet {
        final DefaultIndexedMap owner;

        EntrySetView(DefaultIndexedMap map) {
            owner = map;
        }

        public Entry get(int index) {
            // The position comes from keys, and the entry is rebuilt on each call, so two calls
            // give equal but distinct objects.
            Object key = owner.keys.get(index);
            return new AbstractMap.SimpleImmutableEntry(key, owner.valueMap.get(key));
        }

        public int indexOf(Object object) {
            // Linear scan that calls the argument's equals on each rebuilt entry, so the cost
            // grows with the map's size. It returns -1 when nothing matches, including for null.
            Iterator iterator = iterator();
            int i = 0;
            while(iterator.hasNext()) {
                if (objectsEqual(object, iterator.next()))
                    return i;
                i++;
            }
            return -1;
        }

        public ListIterator iterator() {
            return new EntryIterator(this);
        }

        public boolean add(Entry entry) {
            throw new UnsupportedOperationException();
        }

        public boolean add(Object object) {
            return add((Entry) object);
        }

        public boolean addAll(Collection entries) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            owner.keys.clear();
            owner.valueMap.clear();
        }

        public boolean contains(Object object) {
            return owner.valueMap.entrySet().contains(object);
        }

        public boolean containsAll(Collection objects) {
            return owner.valueMap.entrySet().containsAll(objects);
        }

        public boolean equals(Object object) {
            return owner.valueMap.entrySet().equals(object);
        }

        public int hashCode() {
            return owner.valueMap.entrySet().hashCode();
        }

        public boolean isEmpty() {
            return owner.valueMap.isEmpty();
        }

        public boolean remove(Object object) {
            // The removal succeeds only when both key and value match a mapping, and the key
            // leaves the index only after that.
            boolean result = owner.valueMap.entrySet().remove(object);
            if (result)
                owner.keys.remove(((Entry) object).getKey());
            return result;
        }

        public boolean removeAll(Collection objects) {
            boolean result = owner.valueMap.entrySet().removeAll(objects);
            // A bulk removal may drop any number of entries, so the index is cut back to the keys
            // the map still holds.
            if (result)
                owner.keys.retainAll(owner.valueMap.keySet());
            return result;
        }

        public boolean retainAll(Collection objects) {
            boolean result = owner.valueMap.entrySet().retainAll(objects);
            if (result)
                owner.keys.retainAll(owner.valueMap.keySet());
            return result;
        }

        public int size() {
            return owner.keys.size();
        }

        public String toString() {
            return owner.valueMap.entrySet().toString();
        }

        public Object[] toArray() {
            return owner.valueMap.entrySet().toArray();
        }

        public Object[] toArray(Object[] objects) {
            return owner.valueMap.entrySet().toArray(objects);
        }
    }

    /**
     * Walks the owner's key set view, so remove drops both key and value through KeyIterator. Each
     * step builds a fresh immutable entry from the current value.
     */
    static class EntryIterator implements ListIterator {
        private final ListIterator keyIterator;
        private EntrySetView owner;

        EntryIterator(EntrySetView view) {
            owner = view;
            keyIterator = owner.owner.keySet().iterator();
        }

        public void add(Entry entry) {
            throw new UnsupportedOperationException();
        }

        public boolean hasNext() {
            return keyIterator.hasNext();
        }

        public boolean hasPrevious() {
            return keyIterator.hasPrevious();
        }

        public Entry next() {
            Object key = keyIterator.next();
            return new AbstractMap.SimpleImmutableEntry(key, owner.owner.valueMap.get(key));
        }

        public int nextIndex() {
            return keyIterator.nextIndex();
        }

        public Entry previous() {
            Object key = keyIterator.previous();
            return new AbstractMap.SimpleImmutableEntry(key, owner.owner.valueMap.get(key));
        }

        public int previousIndex() {
            return keyIterator.previousIndex();
        }

        public void remove() {
            keyIterator.remove();
        }

        public void set(Entry entry) {
            throw new UnsupportedOperationException();
        }

        public void add(Object object) {
            add((Entry) object);
        }

        public void set(Object object) {
            set((Entry) object);
        }
    }

    /**
     * Values in key-index order, read by position. AbstractList supplies iteration, and since add
     * and set stay unsupported, the list can only be read and removed from.
     */
    static class ValuesList extends AbstractList {
        private DefaultIndexedMap owner;

        ValuesList(DefaultIndexedMap map) {
            owner = map;
        }

        public int size() {
            return owner.size();
        }

        public Object get(int index) {
            return ((Entry) owner.entrySet().get(index)).getValue();
        }

        public Object remove(int index) {
            // The value is read before the removal, because removing the key shifts the later
            // positions.
            Object value = get(index);
            owner.remove(owner.keySet().get(index));
            return value;
        }
    }

    /**
     * Key set exposed by the map. Reads go straight to the index, while each removal that changes
     * the index is repeated on valueMap.
     */
    static class KeySetView implements IndexedSet {
        final IndexedSet delegate;
        private DefaultIndexedMap owner;

        KeySetView(DefaultIndexedMap map, IndexedSet set) {
            owner = map;
            delegate = set;
        }

        public Object get(int index) {
            return delegate.get(index);
        }

        public int indexOf(Object object) {
            return delegate.indexOf(object);
        }

        public ListIterator iterator() {
            return new KeyIterator(this);
        }

        public boolean add(Object object) {
            // A key cannot be added without a value, so additions must go through put.
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection objects) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            delegate.clear();
            owner.valueMap.clear();
        }

        public boolean contains(Object object) {
            return delegate.contains(object);
        }

        public boolean containsAll(Collection objects) {
            return delegate.containsAll(objects);
        }

        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        public boolean remove(Object object) {
            boolean result = delegate.remove(object);
            if (result)
                owner.valueMap.remove(object);
            return result;
        }

        public boolean removeAll(Collection objects) {
            boolean result = delegate.removeAll(objects);
            // The same collection is applied to valueMap's keys, so both hold the same set of keys
            // afterwards.
            if (result)
                owner.valueMap.keySet().removeAll(objects);
            return result;
        }

        public boolean retainAll(Collection objects) {
            boolean result = delegate.retainAll(objects);
            if (result)
                owner.valueMap.keySet().retainAll(objects);
            return result;
        }

        public int size() {
            return delegate.size();
        }

        public boolean equals(Object object) {
            return delegate.equals(object);
        }

        public int hashCode() {
            return delegate.hashCode();
        }

        public String toString() {
            return delegate.toString();
        }

        public Object[] toArray() {
            return delegate.toArray();
        }

        public Object[] toArray(Object[] objects) {
            return delegate.toArray(objects);
        }
    }

    /**
     * Iterator over the key set view that remembers the last key returned, so remove can drop its
     * mapping.
     */
    static class KeyIterator implements ListIterator {
        private final ListIterator delegate;
        private Object last;
        private KeySetView owner;

        KeyIterator(KeySetView view) {
            owner = view;
            delegate = owner.delegate.iterator();
        }

        public void add(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean hasNext() {
            return delegate.hasNext();
        }

        public boolean hasPrevious() {
            return delegate.hasPrevious();
        }

        public Object next() {
            last = delegate.next();
            return last;
        }

        public int nextIndex() {
            return delegate.nextIndex();
        }

        public Object previous() {
            last = delegate.previous();
            return last;
        }

        public int previousIndex() {
            return delegate.previousIndex();
        }

        public void remove() {
            // removes through the wrapped iterator, then drops the value along with the key
            delegate.remove();
            // Uses the key from the most recent next or previous, which is why both of them record
            // it.
            owner.owner.valueMap.remove(last);
            last = null;
        }

        public void set(Object object) {
            throw new UnsupportedOperationException();
        }
    }
}
