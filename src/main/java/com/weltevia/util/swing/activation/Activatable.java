package com.weltevia.util.swing.activation;

/**
 * Provides access to an atomic interface for testing state and modifying whether an action or component should be
 * activated.
 */
public interface Activatable {
  /**
   * The facade holding the criteria that decide activation.
   */
  ActivatableFacade getActivatableFacade();
}
