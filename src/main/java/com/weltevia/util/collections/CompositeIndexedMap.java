/*
 * Presents several IndexedMaps as one read-only map, taking them in the order they were passed.
 * The constructor builds a composite key set, value collection and entry set once, from each map's
 * own views, so key and entry positions run through the first map, then the second, and so on.
 * Lookups by key scan the maps in that order and answer from the first one that holds the key.
 * equals, hashCode and toString go through a merged HashMap that keeps the same precedence, and
 * every mutator throws UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections15.collection.CompositeCollection;

class CompositeIndexedMap implements IndexedMap
{
	private final List maps;
	private final IndexedSet keys;
	private final Collection values;
	private final IndexedSet entries;

	public CompositeIndexedMap(IndexedMap... maps)
	{
		// The varargs array is copied into an unmodifiable list, so later changes to the caller's
		// array do not change which maps are composed.
		this.maps = Collections.unmodifiableList(new ArrayList(Arrays.asList(maps)));

		IndexedSet[] keySets = new IndexedSet[this.maps.size()];
		for (int i = 0; i < keySets.length; i++)
		{
			keySets[i] = ((IndexedMap) this.maps.get(i)).keySet();
		}
		this.keys = new CompositeIndexedSet(keySets);

		Collection[] valueLists = new Collection[this.maps.size()];
		for (int i = 0; i < valueLists.length; i++)
		{
			valueLists[i] = ((IndexedMap) this.maps.get(i)).values();
		}
		// Values are joined with CompositeCollection, which has no index, so containsValue
		// searches each map's values in turn.
		this.values = new CompositeCollection(valueLists);

		IndexedSet[] entryLists = new IndexedSet[this.maps.size()];
		for (int i = 0; i < entryLists.length; i++)
		{
			entryLists[i] = ((IndexedMap) this.maps.get(i)).entrySet();
		}
		this.entries = new CompositeIndexedSet(entryLists);
	}

	public IndexedSet entrySet()
	{
		return this.entries;
	}

	/**
	 * The index counts entries across the maps in order: with maps of 2 and 3 entries, index 3 is
	 * the second entry of the second map.
	 */
	public Map.Entry getEntry(int index)
	{
		return (Map.Entry) this.entrySet().get(index);
	}

	public IndexedSet keySet()
	{
		return this.keys;
	}

	
	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	
	public boolean containsKey(Object key)
	{
		return this.keySet().contains(key);
	}

	
	public boolean containsValue(Object value)
	{
		return this.values().contains(value);
	}

	
	/**
	 * containsKey is checked before get so that a key mapped to null in an earlier map still ends
	 * the search there. Returns null when no map has the key.
	 */
	public Object get(Object key)
	{
		for (Iterator iter = this.maps.iterator(); iter.hasNext();)
		{
			Map myMap;
			if ((myMap = (Map) iter.next()).containsKey(key))
			{
				return myMap.get(key);
			}
		}
		return null;

	}

	
	public boolean isEmpty()
	{
		return this.entrySet().isEmpty();
	}

	
	public Object put(Object key, Object value)
	{
		throw new UnsupportedOperationException();
	}

	
	public void putAll(Map m)
	{
		throw new UnsupportedOperationException();
	}

	
	public Object remove(Object key)
	{
		throw new UnsupportedOperationException();

	}

	
	public Collection values()
	{
		return this.values;
	}

	
	/**
	 * Sums the component sizes without removing keys that several maps share.
	 */
	public int size()
	{
		int sum = 0;
		for (Iterator iter = this.maps.iterator(); iter.hasNext();)
		{
			sum += ((Map) iter.next()).size();
		}
		return sum;

	}

	
	/**
	 * Compares as an ordinary Map through the merged copy, so it can equal any Map holding the
	 * same mappings.
	 */
	public boolean equals(Object obj)
	{
		return this.asHashMap().equals(obj);
	}

	
	public int hashCode()
	{
		return this.asHashMap().hashCode();
	}

	
	public String toString()
	{
		return this.asHashMap().toString();
	}

	private Map asHashMap()
	{
		// Later maps are copied first, so the earliest map holding a key wins, as in get.
		HashMap result = new HashMap();
		for (int i = this.maps.size() - 1; i >= 0; i--)
		{
			result.putAll((Map) this.maps.get(i));
		}
		return result;
	}

}
