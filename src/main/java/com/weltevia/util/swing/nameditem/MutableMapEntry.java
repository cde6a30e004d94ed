/*
 * Holds one key and one value, both replaceable after construction, and follows the Map.Entry
 * rules for equals and hashCode so it compares equal to entries from standard maps.
 */
package com.weltevia.util.swing.nameditem;

import java.util.AbstractMap;
import java.util.Map;

/**
 * A Map.Entry whose key can be changed as well as its value:
 */
public class MutableMapEntry<K,V>
    implements Map.Entry<K,V>
{

    private K key;

    public K getKey ()
    {
        return key;
    }

    public void setKey ( K key )
    {
        this.key = key;
    }

    private V value;

    public V getValue ()
    {
        return value;
    }

    public MutableMapEntry()
    {
        super();
    }

    public MutableMapEntry ( K pKey, V pVal )
    {
        this();
        setKey(pKey);
        setValue(pVal);
    }

    public V setValue ( V pValue )
    {
        // Returns the value held before this call.
        V rv = value;
        value = pValue;
        return rv;
    }
    
    /**
     * Matches any Map.Entry, not only this class, when keys and values are both equal, with null
     * equal only to null; for example ("a", null) equals a SimpleEntry of ("a", null).
     */
    public boolean equals ( Object pEntry )
    {
        if ( ( pEntry instanceof Map.Entry )
            && ( ( getKey() != null ) ? getKey().equals(((Map.Entry)pEntry).getKey()) :
              ((Map.Entry)pEntry).getKey() == null )
            && ( ( getValue() != null ) ? getValue().equals(((Map.Entry)pEntry).getValue()) :
              ((Map.Entry)pEntry).getValue() == null ) )
        {
            return true;
        }
        return false;
    }
    
    /**
     * The XOR of the key and value hashes, with null counted as 0, agrees with equals. Because the
     * key and value can be changed, changing either while the entry sits in a hashed collection
     * leaves it under its old hash.
     */
    public int hashCode()
    {
        return ( getKey() != null ? getKey().hashCode() : 0 )
                ^ ( getValue() != null ? getValue().hashCode() : 0 );
    }
    
    public String toString()
    {
        // Borrows the standard entry formatting, giving text of the form key=value.
        return new AbstractMap.SimpleImmutableEntry<K, V> ( getKey(), getValue() ).toString();
    }
}
