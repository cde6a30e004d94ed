/*
 * Wraps a given set, kept by reference, and reports each mutation made through this object to the
 * listeners of AbstractSetModel. Each mutator works on backingSet, collects only the elements
 * actually added or removed, and fires a single event only when that collection is not empty.
 * Queries, equality and toString delegate to the wrapped set. Changes made to the wrapped set
 * directly are not reported.
 */
package com.weltevia.util.setmodel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An implementation of
 * {@link com.weltevia.util.setmodel.SetModel com.weltevia.util.setmodel.SetModel}
 * backed by a set, a {@link HashSet} by default.
 * 
 */
public class DefaultSetModel extends AbstractSetModel {
   
   private final Set elements;
   
   /**
    * Mutators and the iterator go through this method, which DefaultIndexedSetModel overrides;
    * queries and clear read the field directly.
    */
   Set backingSet() {
      return elements;
   }
   
   public DefaultSetModel() {
      this(new HashSet());
   }
   
   public DefaultSetModel(final Set realElements) {
      this.elements = realElements;
   }
   
   @Override
   public Iterator iterator() {
      return new Iterator() {
         private final Iterator iterator = DefaultSetModel.this
               .backingSet().iterator();
         
         private Object last;
         
         private DefaultSetModel model = DefaultSetModel.this;
         
         @Override
         public boolean hasNext() {
            return this.iterator.hasNext();
         }
         
         @Override
         public Object next() {
            this.last = this.iterator.next();
            return this.last;
         }
         
         @Override
         public void remove() {
            // Removes from the wrapped set first, then reports the last returned element as a
            // one-element removal.
            this.iterator.remove();
            final Set removedElements = Collections.singleton(this.last);
            this.last = null;
            this.model.notifyRemoved(removedElements);
         }
      };
   }
   
   @Override
   public boolean add(final Object e) {
      // Routed through addAll so that a single element gets the same change detection and event.
      return this.addAll(Collections.singleton(e));
   }
   
   @Override
   public boolean addAll(final Collection c) {
      final Set addedElements = new HashSet(c.size());
      for (final Object e : c) {
         // Only elements the backing set did not already hold are reported. With {a}, addAll of
         // [a, b] fires added {b} and returns true, while addAll of [a] fires nothing and returns
         // false.
         if (this.backingSet().add(e)) {
            addedElements.add(e);
         }
      }
      if (!addedElements.isEmpty()) {
         this.notifyAdded(addedElements);
         return true;
      }
      return false;
   }
   
   @Override
   public void clear() {
      // Copied before clearing so the event can carry what was there; clearing an empty set fires
      // nothing.
      final Set removedElements = new HashSet(this.elements);
      this.elements.clear();
      if (!removedElements.isEmpty()) {
         this.notifyRemoved(removedElements);
      }
   }
   
   @Override
   public boolean remove(final Object o) {
      return this.removeAll(Collections.singleton(o));
   }
   
   @Override
   public boolean removeAll(final Collection c) {
      final Set removedElements = new HashSet(c.size());
      for (final Object e : c) {
         if (this.backingSet().remove(e)) {
            removedElements.add(e);
         }
      }
      if (!removedElements.isEmpty()) {
         this.notifyRemoved(removedElements);
         return true;
      }
      return false;
   }
   
   @Override
   public boolean retainAll(final Collection c) {
      final Set removedElements = new HashSet(c.size());
      // Removes through the backing set's own iterator rather than this model's, so the removals
      // collect into one event instead of one per element.
      for (final Iterator iterator = this.backingSet().iterator(); iterator
            .hasNext(); ) {
         final Object e = iterator.next();
         if (!c.contains(e)) {
            iterator.remove();
            removedElements.add(e);
         }
      }
      if (!removedElements.isEmpty()) {
         this.notifyRemoved(removedElements);
         return true;
      }
      return false;
   }
   
   @Override
   public boolean contains(final Object o) {
      return this.elements.contains(o);
   }
   
   @Override
   public boolean containsAll(final Collection c) {
      return this.elements.containsAll(c);
   }
   
   @Override
   public boolean equals(final Object o) {
      // Equality and hash code are those of the wrapped set, so a model equals any set with the
      // same elements.
      return this.elements.equals(o);
   }
   
   @Override
   public int hashCode() {
      return this.elements.hashCode();
   }
   
   @Override
   public boolean isEmpty() {
      return this.elements.isEmpty();
   }
   
   @Override
   public int size() {
      return this.elements.size();
   }
   
   @Override
   public Object[] toArray() {
      return this.elements.toArray();
   }
   
   @Override
   public Object[] toArray(final Object[] a) {
      return this.elements.toArray(a);
   }
   
   @Override
   public String toString() {
      return this.elements.toString();
   }
   
}
