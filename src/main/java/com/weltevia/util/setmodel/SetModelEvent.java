package com.weltevia.util.setmodel;

import com.weltevia.util.DiscreteMath;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

/**
 * An event describing the elements added to and removed from a
 * {@link SetModel}.
 * 
 * @see SetModelListener
 */
public class SetModelEvent extends EventObject {
   
   private final Set addedElements;
   
   private final Set removedElements;
   
   public Set getAddedElements() {
      return this.addedElements;
   }
   
   public Set getRemovedElements() {
      return this.removedElements;
   }
   
   /**
    * @param source
    *           the model that changed
    * @param addedElements
    *           the elements added to the model
    * @param removedElements
    *           the elements removed from the model; not both sets may be
    *           empty, and they must not intersect
    */
   public SetModelEvent(final SetModel source,
         final Set addedElements, final Set removedElements) {
      super(source);
      // These checks run only with assertions enabled; otherwise an empty or overlapping event is
      // accepted.
      assert !addedElements.isEmpty() || !removedElements.isEmpty();
      assert DiscreteMath
            .intersection(
                  Arrays.asList(addedElements, removedElements).iterator())
            .isEmpty();
      // The stored sets are read-only views, so later changes to the sets passed in still show
      // through.
      this.addedElements = Collections.unmodifiableSet(addedElements);
      this.removedElements = Collections.unmodifiableSet(removedElements);
   }
   
   @Override
   public SetModel getSource() {
      return (SetModel) super.getSource();
   }
   
   /**
    * For example, previous {a, b} and current {b, c} give added {c} and removed {a}. Equal
    * snapshots give two empty sets, which the constructor's assertion rejects.
    */
   public static SetModelEvent constructFromSnapshots(final SetModel source,
         final Set previous, final Set current) {
      final Set addedElements = new HashSet(current);
      addedElements.removeAll(previous);
      final Set removedElements = new HashSet(previous);
      removedElements.removeAll(current);
      return new SetModelEvent(source, addedElements, removedElements);
   }
   
}
