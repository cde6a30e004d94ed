/*
 * Renders a summary table in which each row has a class given by the model's getRowClass, and each
 * cell after column 0 holds a Set of values. Renderers and editors for those cells are found by
 * that row class: first in the two class-keyed maps, then up the superclass chain.
 * SimpleSetRenderer turns each set into one display value: blank when empty, INDETERMINATE_OBJ
 * when it holds several elements, and the lone element otherwise. Column 0 keeps the standard
 * JTable renderer and editor.
 */
package com.weltevia.util.swing;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * An extension of {@link JTable} which contains a table which is usually set aside to contain information
 * about the cells across a selection of row objects in a wrapped model.  The cell renderers displayed in this
 * table will display information about a selection of row objects in a wrapped model.
 * 
 *
 */
public class TableSelectionSummaryTable extends JTable {

   /**
    * Shown in place of a cell value when the set holds more than one element; only its toString
    * text reaches the display.
    */
   public static final Object INDETERMINATE_OBJ = new Object() {
      /**
       * {@inheritDoc}
       */
      public final String toString() {
         return "(multiple values)";
      }
   };

   /**
    * Keyed by row class; a key mapped to null stops the superclass search and forces a fresh
    * SimpleSetRenderer for the row class.
    */
   private final Map defaultSetRenderers = new HashMap();

   public Map getDefaultSetRenderers() {
      return defaultSetRenderers;
   }

   private final Map defaultSetEditors = new HashMap();

   public Map getDefaultSetEditors() {
      return defaultSetEditors;
   }

   public TableSelectionSummaryTable(TableSelectionSummaryTableModel newModel) {
      super(newModel);
      getDefaultSetRenderers().put(Boolean.class, new TriStateTableRenderer());

      getDefaultSetEditors().put(Boolean.class, new TriStateTableEditor());
      // Number rows, and subclasses such as Integer, share one renderer that shows the single
      // element with the Object default renderer.
      getDefaultSetRenderers().put(Number.class, new SimpleSetRenderer(this, Object.class));
   }

   private TableCellRenderer findRenderer(Class rowClass) {
      Class cls = rowClass;
      TableCellRenderer renderer;
      while (true) {
         if (defaultSetRenderers.containsKey(cls)) {
            if ((renderer = (TableCellRenderer) defaultSetRenderers.get(cls)) != null) {
               return renderer;
            }
            break;
         }
         // The walk ends at Object without checking its entry, unless rowClass is itself Object.
         if ((cls = cls.getSuperclass()) == null || Object.class.equals(cls)) {
            break;
         }
      }
      return new SimpleSetRenderer(this, rowClass);
   }

   private TableCellEditor findEditor(Class rowClass) {
      TableCellEditor tce;
      // Looks up the exact class first, then recurses to the superclass; returns null once Object
      // is reached with no entry.
      return (tce = (TableCellEditor) defaultSetEditors.get(rowClass)) == null ? Object.class.equals(rowClass) ? null : findEditor(rowClass.getSuperclass()) : tce;
   }

   /**
    * {@inheritDoc}
    */
   public TableCellRenderer getCellRenderer(int row, int column) {
      if (column == 0) {
         return super.getCellRenderer(row, column);
      }
      // For example, an Integer row misses the map, climbs to Number and gets the shared renderer;
      // a Boolean row gets TriStateTableRenderer directly.
      final Class rowClass = getModel().getRowClass(row);
      Class cls = rowClass;
      TableCellRenderer renderer;
      while (true) {
         if (defaultSetRenderers.containsKey(cls)) {
            if ((renderer = (TableCellRenderer) defaultSetRenderers.get(cls)) != null) {
               return renderer;
            }
            break;
         }
         if ((cls = cls.getSuperclass()) == null || Object.class.equals(cls)) {
            break;
         }
      }
      return new SimpleSetRenderer(this, rowClass);
   }

   /**
    * {@inheritDoc}
    */
   public TableCellEditor getCellEditor(int row, int column) {
      return column == 0 ? super.getCellEditor(row, column) : findEditor(getModel().getRowClass(row));
   }


   /**
    * The cast holds for the model passed to the constructor; getCellRenderer and getCellEditor
    * both rely on its getRowClass.
    */
   public TableSelectionSummaryTableModel getModel() {
      return (TableSelectionSummaryTableModel) super.getModel();
   }

   static class SimpleSetRenderer implements TableCellRenderer {
      /**
       * The type of object held by this renderer.
       */
      private final Class rowClass;

      private TableSelectionSummaryTable table;

      public SimpleSetRenderer(TableSelectionSummaryTable newTable, Class newRowClass) {
         table = newTable;
         rowClass = newRowClass;
      }

      /**
       * {@inheritDoc}
       * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
       */
      public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
         Set s;
         // The value must be a Set; an empty one renders as a blank string.
         if ((s = (Set) value).isEmpty()) {
            return this.table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table,
                  "", selected, focused, row, column);
         }
         if (s.size() > 1) {
            return this.table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table,
                  INDETERMINATE_OBJ, selected, focused, row, column);
         }
         // A single element is drawn by the default renderer for rowClass, looked up on the stored
         // table while the calling table is passed through.
         return this.table.getDefaultRenderer(rowClass).getTableCellRendererComponent(table, s.iterator().next(), selected, focused, row, column);
      }
   }
}
