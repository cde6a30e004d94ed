/*
 * Applet entry point that shows the same demo tree table as main.
 */
package com.weltevia.util.swing;

import javax.swing.JApplet;

public class TreeTableSorter$ExampleApplet extends JApplet {
   public void init() {
      this.getContentPane().add(TreeTableSorter.createTestComponent());
   }
}
