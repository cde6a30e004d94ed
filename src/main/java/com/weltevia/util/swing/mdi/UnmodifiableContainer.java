/*
 * Rejects children at the point of adding: each add overload declared here throws
 * UnsupportedOperationException before reaching Container, so the component is never attached and
 * keeps its current parent, while remove and the rest of Container behave as inherited.
 */
package com.weltevia.util.swing.mdi;

import java.awt.Component;
import java.awt.Container;

/**
 * A container that refuses to have components added to it.
 */
class UnmodifiableContainer extends Container {

  public Component add(final Component comp) {
    throw new UnsupportedOperationException();
  }

  public Component add(final Component comp, final int index) {
    throw new UnsupportedOperationException();
  }

  public void add(final Component comp, final Object constraints) {
    throw new UnsupportedOperationException();
  }

  public void add(final Component comp, final Object constraints, final int index) {
    throw new UnsupportedOperationException();
  }

  public Component add(final String name, final Component comp) {
    throw new UnsupportedOperationException();
  }

}
