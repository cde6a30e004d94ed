/*
 * Presents one entry of the owner's map with key and value swapped, read-only. Each instance
 * consumes one element from the entry iterator that its owner holds.
 */
package com.weltevia.util.collections;

import java.util.Map;

final class InverseBidiMap$1$1$1 implements Map.Entry {

                        private final Map.Entry sourceEntry;
                        private InverseBidiMap$1$1 owner;
						InverseBidiMap$1$1$1(final InverseBidiMap$1$1 o) {
							owner = o;
							// Construction advances the shared iterator, so each new instance
							// moves past one entry; past the end, next() throws
							// NoSuchElementException.
							this.sourceEntry = (Map.Entry) owner.entryIterator.next();
						}
    
						
						@Override
						public final boolean equals(final Object pObj) {
							// Compares the swapped key and value against the other entry; a null
							// on this side matches only null.
							return pObj instanceof Map.Entry
									&& (this.getKey() == null ? ((Map.Entry<?, ?>)pObj).getKey() == null : this.getKey().equals(((Map.Entry<?, ?>)pObj).getKey()))
									&& (this.getValue() == null ? ((Map.Entry<?, ?>)pObj).getValue() == null : this.getValue().equals(((Map.Entry<?, ?>)pObj).getValue()));
						}

						@Override
						public final Object getKey() {
							return sourceEntry.getValue();
						}

						@Override
						public final Object getValue() {
							return sourceEntry.getKey();
						}

						@Override
						public final int hashCode() {
							// Delegates to the source entry, so under the usual Map.Entry hash
							// (key hash XOR value hash) swapping leaves the result unchanged.
							return this.sourceEntry.hashCode();
						}

						@Override
						public final Object setValue(final Object pVal) {
							// Always throws, so entries cannot change the map.
							throw new UnsupportedOperationException("Cannot set value");
						}
                    }
