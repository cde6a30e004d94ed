/*
 * Set view of the owning map's values. Each iterator call builds a fresh value iterator over the
 * map's entries, and size is the map's size, so the view follows later map changes.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Iterator;

final class AbstractBidiMap$1<V> extends AbstractSet<V> {
    final AbstractBidiMap<?, V> owner;

    AbstractBidiMap$1(AbstractBidiMap<?, V> map) {
        owner = map;
    }


    @Override
    public final Iterator<V> iterator()
    {
        return new AbstractBidiMap$1$1<V>(this);
    }

    @Override
    public final int size()
    {
        return owner.size();
    }

  }
