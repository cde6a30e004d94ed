/*
 * Combines indexed entry access with a Commons Collections bidirectional map.
 */
package com.weltevia.util.collections;

import org.apache.commons.collections15.BidiMap;

public interface IndexedBidiMap extends IndexedMap, BidiMap {
}
