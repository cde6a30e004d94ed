/*
 * Keeps String-keyed items sorted in a NamedItemModel$EntrySet and exposes them both as a
 * SortedMap and as a Swing ListModel, where list index i is the i-th entry in key order. Each
 * change is reported in two ways: a ListDataEvent carrying the entry's index for list views, and
 * an UpdateEvent carrying the old and new entries for other listeners. put and renameKey set
 * suppression flags around their inner remove and add so that these report as single events.
 * headMap, tailMap and subMap return models backed by the same entries within key bounds.
 */
package com.weltevia.util.swing.nameditem;

import com.weltevia.util.collections.NavigableSetAdapter;
import com.weltevia.util.collections.SortedSetImpl;

import java.util.AbstractMap;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/**
 * List model operating on a map, using the entry set to keep the collection of
 * list items. The map keys are used as the value names in the list GUI.
 * 
 * <p>
 * Renaming a key removes the entry and adds it again under the new key.
 */
public class NamedItemModel extends AbstractMap implements SortedMap,
		ListModel {
	final static Logger LOG = Logger.getLogger(NamedItemModel.class);
	private final NamedItemModel$EntrySet entries;
	private final Set listDataListeners;
	private final Set updateListeners;
	/**
	 * While set, fireListDataEvent does nothing; put sets it only for the duration of its inner
	 * steps.
	 */
	private boolean listEventsSuppressed;
	/**
	 * While set, fireUpdateEvent does nothing; renameKey holds it across its remove and put.
	 */
	private boolean updateEventsSuppressed;

	public NamedItemModel() {
		this.listDataListeners = new HashSet();
		this.updateListeners = new HashSet();
		this.listEventsSuppressed = false;
		this.updateEventsSuppressed = false;
		// The entry set is given this model so that removals through its iterator fire this
		// model's events.
		this.entries = new NamedItemModel$EntrySet(this);
	}

	private NamedItemModel(NamedItemModel$EntrySet entries) {
		this.listDataListeners = new HashSet();
		this.updateListeners = new HashSet();
		this.listEventsSuppressed = false;
		this.updateEventsSuppressed = false;
		this.entries = entries;
	}

	public void addListDataListener(ListDataListener listener) {
		this.listDataListeners.add(listener);
	}

	public void removeListDataListener(ListDataListener listener) {
		this.listDataListeners.remove(listener);
	}

	public void addUpdateListener(UpdateListener listener) {
		this.updateListeners.add(listener);
	}

	public void removeUpdateListener(UpdateListener listener) {
		this.updateListeners.remove(listener);
	}

	public Object put(String key, Object value) {
		boolean replaced = this.containsKey(key);
		AbstractMap.SimpleImmutableEntry entry = new AbstractMap.SimpleImmutableEntry(key, value);
		// The previous flags are saved and restored in finally rather than reset to false, so a
		// put inside renameKey keeps update events suppressed.
		boolean oldListEventsSuppressed = this.listEventsSuppressed;
		boolean oldUpdateEventsSuppressed = this.updateEventsSuppressed;

		Object oldValue;
		// the removal and addition fire no events of their own; one combined event follows
		try {
			this.listEventsSuppressed = true;
			this.updateEventsSuppressed = true;
			// Removing the old entry first lets an existing key be replaced with a new value; for
			// a new key it returns null.
			oldValue = this.remove(key);
			this.entries.add(entry);
			if (LOG.isDebugEnabled()) {
				LOG.debug(this.logPrefix() + "Added \"" + key + '"');
			}
		} finally {
			this.listEventsSuppressed = oldListEventsSuppressed;
			this.updateEventsSuppressed = oldUpdateEventsSuppressed;
		}

		// The index is the number of keys before key, e.g. adding "B" to {"A", "C"} reports
		// intervalAdded at 1; replacing reports contentsChanged at the entry's position.
		this.fireListDataEvent(replaced ? 0 : 1, this.headMap(key).size());
		// For a new key the old entry is null, which listeners receive as itemAdded; a replacement
		// carries the previous value and is received as itemChanged.
		this.fireUpdateEvent(replaced ? new AbstractMap.SimpleImmutableEntry(key, oldValue) : null, entry);
		return oldValue;
	}

	public void renameKey(String oldKey, String newKey) {
		// Renaming to a key already present, or from a missing key, throws rather than overwriting
		// or creating an entry.
		if (!this.containsKey(oldKey) || this.containsKey(newKey)) {
			throw new IllegalArgumentException("Invalid rename: " + oldKey + ", " + newKey);
		} else {
			// Must not be called while update events are already suppressed; the flag is reset to
			// false afterwards, not restored.
			assert !this.updateEventsSuppressed;
			this.updateEventsSuppressed = true;
			Object value = this.remove(oldKey);
			this.put(newKey, value);
			this.updateEventsSuppressed = false;
			// Listeners see one itemChanged from old key to new key instead of a removal and an
			// addition; list events from the inner steps still fire.
			this.fireUpdateEvent(new AbstractMap.SimpleImmutableEntry(oldKey, value), new AbstractMap.SimpleImmutableEntry(newKey, value));
		}
	}

	void fireListDataEvent(int type, int index) {
		if (!this.listEventsSuppressed) {
			// The type codes match ListDataEvent's CONTENTS_CHANGED, INTERVAL_ADDED and
			// INTERVAL_REMOVED, and each event covers a single index.
			ListDataEvent event = new ListDataEvent(this, type, index, index);
			Iterator iterator = this.listDataListeners.iterator();

			while (iterator.hasNext()) {
				ListDataListener listener = (ListDataListener) iterator.next();
				switch (type) {
					case 0:
						listener.contentsChanged(event);
						break;
					case 1:
						listener.intervalAdded(event);
						break;
					case 2:
						listener.intervalRemoved(event);
						break;
					default:
						assert false;
				}
			}
		}
	}

	void fireUpdateEvent(Map.Entry oldEntry, Map.Entry newEntry) {
		if (!this.updateEventsSuppressed) {
			UpdateEvent event = new UpdateEvent(this, oldEntry, newEntry);
			Iterator iterator = this.updateListeners.iterator();

			while (iterator.hasNext()) {
				UpdateListener listener = (UpdateListener) iterator.next();
				// A missing old side means an addition, a missing new side a removal, and both
				// present a change.
				if (event.getOldValue() == null) {
					listener.itemAdded(event);
				} else if (event.getNewValue() == null) {
					listener.itemRemoved(event);
				} else {
					listener.itemChanged(event);
				}
			}
		}
	}

	public TreeEntrySet entrySet() {
		return this.entries;
	}

	public Comparator comparator() {
		return this.entries.getKeyComparator();
	}

	public String firstKey() {
		return (String) this.entries.first().getKey();
	}

	public String lastKey() {
		return (String) this.entries.last().getKey();
	}

	public NavigableSet keySet() {
		// Builds a new sorted key view on each call, ordered by the entry set's comparator.
		return new NavigableSetAdapter(new SortedSetImpl(super.keySet(), this.comparator()));
	}

	public NamedItemModel headMap(String toKey) {
		// The bound is an entry with key toKey and a null value; the view shares this model's
		// entries and, through its entry set, reports removals to this model, while its own
		// listener sets start empty.
		return new NamedItemModel(new NamedItemModel$EntrySet(this, this.entries, null, new AbstractMap.SimpleImmutableEntry(toKey, null)));
	}

	public NamedItemModel tailMap(String fromKey) {
		return new NamedItemModel(new NamedItemModel$EntrySet(this, this.entries, new AbstractMap.SimpleImmutableEntry(fromKey, null), null));
	}

	public NamedItemModel subMap(String fromKey, String toKey) {
		return new NamedItemModel(new NamedItemModel$EntrySet(this, this.entries, new AbstractMap.SimpleImmutableEntry(fromKey, null), new AbstractMap.SimpleImmutableEntry(toKey, null)));
	}

	public Map.Entry getElementAt(int index) {
		return this.entries.get(index);
	}

	public int getSize() {
		return this.size();
	}

	final String logPrefix() {
		// The identity hash tells models and their views apart in the debug log.
		return "Model " + System.identityHashCode(this) + ": ";
	}

	public Object put(Object key, Object value) {
		// Casts to String, so a key of any other type throws ClassCastException.
		return this.put((String) key, value);
	}

	public SortedMap tailMap(Object fromKey) {
		return this.tailMap((String) fromKey);
	}

	public SortedMap headMap(Object toKey) {
		return this.headMap((String) toKey);
	}

	public SortedMap subMap(Object fromKey, Object toKey) {
		return this.subMap((String) fromKey, (String) toKey);
	}
}
