package com.weltevia.util.swing.activation;

import javax.swing.event.ChangeListener;

/**
 * A condition for activation. toString is shown as the explanation when the condition is not
 * satisfied.
 */
public interface ActivationCriterion {
  /**
   * Adds a change listener to this criterion
   *
   * @param pListener Listener to add
   */
  void addChangeListener(ChangeListener pListener);

  /**
   * Removes a change listener from this criterion.
   *
   * @param pListener Listener to remove
   */
  void removeChangeListener(ChangeListener pListener);

  /**
   * Returns whether this criterion is satisfied.
   *
   * @return Whether this criterion is satisfied.
   */
  boolean test();
}
