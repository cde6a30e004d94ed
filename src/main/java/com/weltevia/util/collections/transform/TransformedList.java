/*
 * List view over a backing list through a BidiTransformer. Elements read out, and old elements
 * returned by remove and set, pass through transform. Elements added or set pass through
 * untransform before they are stored. A get after a set returns the stored value only when
 * untransform inverts transform. Size and indices are those of the backing list.
 */
package com.weltevia.util.collections.transform;

import com.weltevia.util.BidiTransformer;

import java.util.AbstractList;
import java.util.List;

public class TransformedList extends AbstractList {

    private final List list;
    private final BidiTransformer transformer;

    public TransformedList(List list, BidiTransformer transformer) {
        this.list = list;
        this.transformer = transformer;
    }

    @Override
    public Object get(int index) {
        return transformer.transform(list.get(index));
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, transformer.untransform(element));
    }

    @Override
    public Object remove(int index) {
        return transformer.transform(list.remove(index));
    }

    @Override
    public Object set(int index, Object element) {
        return transformer.transform(list.set(index, transformer
                .untransform(element)));
    }
}
