/*
 * Adds positional access to DefaultSetModel by requiring an IndexedSet as its backing set. get and
 * indexOf read through to that set, and iterator returns a ListIterator over it that notifies
 * listeners when an element is removed through the iterator.
 */
package com.weltevia.util.setmodel;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedSet;

import java.util.Collections;
import java.util.ListIterator;
import java.util.Set;

/**
 * A {@link com.weltevia.util.setmodel.DefaultSetModel DefaultSetModel} backed by
 * an {@link com.weltevia.util.collections.IndexedSet IndexedSet}.
 * 
 */
public class DefaultIndexedSetModel extends DefaultSetModel implements
      IndexedSet {
   
   public DefaultIndexedSetModel() {
      this(new DefaultIndexedSet());
   }
   
   public DefaultIndexedSetModel(final IndexedSet elements) {
      super(elements);
   }
   
   final IndexedSet indexedBackingSet() {
      // The cast holds because both constructors pass an IndexedSet to the superclass.
      return (IndexedSet) super.backingSet();
   }
   
   @Override
   public Object get(final int index) {
      return this.indexedBackingSet().get(index);
   }
   
   @Override
   public int indexOf(final Object o) {
      return this.indexedBackingSet().indexOf(o);
   }
   
   @Override
   public ListIterator iterator() {
      return new ListIterator() {
         private final ListIterator iterator = DefaultIndexedSetModel.this
               .indexedBackingSet().iterator();
         // Element last returned by next or previous; this is the element reported when remove is
         // called.
         private Object last;
         private DefaultIndexedSetModel model = DefaultIndexedSetModel.this;
         
         @Override
         public boolean hasNext() {
            return this.iterator.hasNext();
         }
         
         @Override
         public int nextIndex() {
            return this.iterator.nextIndex();
         }
         
         @Override
         public Object next() {
            return this.last = this.iterator.next();
         }
         
         @Override
         public boolean hasPrevious() {
            return this.iterator.hasPrevious();
         }
         
         @Override
         public int previousIndex() {
            return this.iterator.previousIndex();
         }
         
         @Override
         public Object previous() {
            return this.last = this.iterator.previous();
         }
         
         // Adding and replacing through this iterator throw UnsupportedOperationException, so
         // removal is its only mutation.
         @Override
         public void add(final Object e) {
            throw new UnsupportedOperationException();
         }
         
         @Override
         public void remove() {
            // The backing remove runs first, so a remove without a preceding next or previous
            // fails there before any event is sent. The removed element is then reported as a
            // one-element set.
            this.iterator.remove();
            final Object removed = this.last;
            this.last = null;
            this.model.notifyRemoved(Collections.singleton(removed));
         }
         
         @Override
         public void set(final Object e) {
            throw new UnsupportedOperationException();
         }
      };
   }
   
   @Override
   final Set backingSet() {
      return (IndexedSet) super.backingSet();
   }
   
}
