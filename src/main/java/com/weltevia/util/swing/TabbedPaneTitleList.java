package com.weltevia.util.swing;

import java.util.AbstractList;

import javax.swing.JTabbedPane;

/**
 * A list-based model interface to the titles of a JTabbedPane, where the list is read-only (the titles cannot be
 * modified through this model).
 * 
 *
 */
public class TabbedPaneTitleList extends AbstractList {

   /**
    * The tabbed pane whose data is represented by this list.
    */
   private final JTabbedPane tabbedPane;


   /**
    * Initialize with the given {@link JTabbedPane} instance.
    * @param newTabbedPane a JTabbedPane instance whose tab titles are listed.
    */
   public TabbedPaneTitleList(JTabbedPane newTabbedPane) {
      // No copy is taken: every read goes to the pane, so the list follows tabs added or removed
      // later.
      tabbedPane = newTabbedPane;
   }

   /**
    * {@inheritDoc}
    */   
   public String get(int index) {
      // Valid indices run from 0 to getTabCount() - 1.
      return tabbedPane.getTitleAt(index);
   }

   /**
    * {@inheritDoc}
    */   
   public int size() {
      return tabbedPane.getTabCount();
   }
}
