package com.weltevia.util.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * A component that is used as a decorator for a table frame, in which labels are displayed
 * along the horizontal and vertical axes.
 * 
 *
 */
public class TableLabelDecorator extends JPanel {
   /**
    * The component managed by this label decorator.
    */
   private final JComponent component;

   /**
    * The {@link JComponent component} managed by this decorator.
    * @return this component's component.
    */
   public final JComponent getComponent() {
      return component;
   }

   /**
    * The horizontal axis
    */
   private final JLabel xLabel;

   /**
    * The {@link JLabel horizontal axis label} for this decorator.
    * @return this component's horizontal axis.
    */
   public final JLabel getXLabel() {
      return xLabel;
   }

   /**
    * The vertical axis
    */
   private final JLabel yLabel;

   /**
    * The {@link JLabel vertical axis label} for this decorator.
    * @return this component's vertical axis.
    */
   public final JLabel getYLabel() {
      return yLabel;
   }

   /**
    * Initialize with the given component and labels.
    * @param component the component to be displayed.
    * @param xLabelText the text of the horizontal axis.
    * @param yLabelText the text of the vertical axis.
    */
   public TableLabelDecorator(JComponent component, String xLabelText, String yLabelText) {
      // The horizontal label is centred; the vertical label keeps JLabel's default alignment.
      this(component, new JLabel(xLabelText, SwingConstants.CENTER), new JLabel(yLabelText));
   }

   /**
    * Initialize with the given component and labels.
    * @param newComponent the component to be displayed.
    * @param newXLabel an explicit horizontal axis label for the decorator.
    * @param newYLabel an explicit vertical axis label for the decorator.
    */
   public TableLabelDecorator(JComponent newComponent, JLabel newXLabel, JLabel newYLabel) {
      super(new BorderLayout());
      
      component = newComponent;
      xLabel = newXLabel;
      yLabel = newYLabel;

      // BorderLayout gives the component all remaining space, puts the horizontal-axis label above
      // it (NORTH) and the vertical-axis label to its left (WEST).
      add(getComponent(), BorderLayout.CENTER);
      add(getXLabel(), BorderLayout.NORTH);
      add(getYLabel(), BorderLayout.WEST);
   }

   /**
    * Demonstration: the cell in row r under header c holds r / c. For example, row 3 under "2"
    * holds 1.5. The first column repeats the dividend under an empty header, which is why the
    * labels read "Divisor" across and "Dividend" down.
    */
   public static void main(String[] args) {
      final TableLabelDecorator decorator = new TableLabelDecorator(
            new JScrollPane(
                  new JTable(
                        new Number[][] {
                              new Number[] {1,  1.0,  0.5,  0.3333333333333333,  0.25, 0.2},
                              new Number[] {2,  2.0,  1.0,  0.6666666666666666,   0.5, 0.4},
                              new Number[] {3,  3.0,  1.5,                 1.0,  0.75, 0.6},
                              new Number[] {4,  4.0,  2.0,  1.3333333333333333,   1.0, 0.8},
                              new Number[] {5,  5.0,  2.5,  1.6666666666666667,  1.25, 1.0},
                        },
                        new String[] {"", "1","2","3","4","5"}
                  )
            ),
            "Divisor", "Dividend"
      );
      final JFrame frame = new JFrame("Test of " + decorator.getClass().getName());
      frame.add(decorator);
      // Closing the frame ends the JVM.
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      // Sizes the frame to its contents' preferred sizes before showing it.
      frame.pack();
      frame.setVisible(true);
   }
}
