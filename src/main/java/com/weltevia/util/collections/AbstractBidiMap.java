/*
 * Gives a map a two-way view on top of the entry set a subclass supplies. Lookups from value to
 * key scan that entry set, and the values view reads and removes through an entry iterator. Both
 * getKey and removeValue take linear time and act on the first entry whose value matches, where a
 * null value matches only null.
 */
package com.weltevia.util.collections;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.iterators.EntrySetMapIterator;

/**
 * Implementasi default dari interface BidiMap
 */
public abstract class AbstractBidiMap<K, V> extends AbstractMap implements BidiMap {
	/**
	 * One values view is made per map at construction. It holds no elements of its own and reads
	 * size and contents from the map on each call.
	 */
	private final Set valuesView = new ValuesSet(this);

	private static class ValuesSet extends AbstractSet {
		final AbstractBidiMap bidiMap;

		ValuesSet(AbstractBidiMap map) {
			this.bidiMap = map;
		}

		@Override
		public Iterator iterator() {
			return new ValuesIterator(this);
		}

		@Override
		public int size() {
			return bidiMap.size();
		}

		private static class ValuesIterator implements Iterator {
			private final Iterator entryIterator;
			private ValuesSet owner;

			ValuesIterator(ValuesSet set) {
				this.owner = set;
				// Each values iterator opens its own entry-set iterator, so remove() deletes the
				// whole entry whose value was returned last.
				entryIterator = owner.bidiMap.entrySet().iterator();
			}

			@Override
			public boolean hasNext() {
				return entryIterator.hasNext();
			}

			@Override
			public Object next() {
				return ((Entry) entryIterator.next()).getValue();
			}

			@Override
			public void remove() {
				entryIterator.remove();
			}
		}
	}

	private static boolean valuesEqual(Object value1, Object value2) {
		return value1 != null ? value1.equals(value2) : value2 == null;
	}

	@Override
	public Object getKey(Object obj) {
		for (Iterator iterator = entrySet().iterator(); iterator.hasNext();) {
			Entry entry;
			Object value = (entry = (Entry) iterator.next()).getValue();
			Object value2 = obj;
			if (value == null ? value2 == null : value.equals(value2)) {
				return entry.getKey();
			}
		}
		return null;
	}

	@Override
	public BidiMap inverseBidiMap() {
		return new InverseBidiMap(this);
	}

	@Override
	public MapIterator mapIterator() {
		return new EntrySetMapIterator(this);
	}

	@Override
	public Object removeValue(Object obj) {
		Object key = getKey(obj);
		values().remove(obj);
		return key;
	}

	@Override
	public Set values() {
		return valuesView;
	}
}
