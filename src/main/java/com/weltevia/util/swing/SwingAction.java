package com.weltevia.util.swing;

import com.weltevia.util.swing.activation.AbstractActivateableAction;
import com.weltevia.util.swing.activation.EnablementCriterion;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * An extension of {@link AbstractActivateableAction} which provides
 * a single execute method, which wraps the call to action performed by catching and logging 
 * exceptions. Other implementations of {@link Action} can be wrapped with this class by means of the
 * {@link SwingAction#decorateAction(Action)} method.
 *
 */
public abstract class SwingAction extends AbstractActivateableAction {

   /**
    * The log4j logger to use for this class
    */
   private static final Logger logger = Logger.getLogger(SwingAction.class);

   /**
    * Property name that the wrapped action's change listener does not copy into this action's
    * values; enablement is left to the activation criterion added in decorateAction.
    */
   private static final String enabledProperty = "enabled";

   public static final String ELIPSIS = "..."; 

   /**
    * Modifiers of the event currently being handled; set only for the duration of actionPerformed
    * and reset to 0 afterwards, even when execute throws.
    */
   private int modifiers;
   
   private int isDisplayingDisablementReasons() {
      return modifiers;
   }

   protected SwingAction() {
   }

   protected SwingAction(String name) {
      super(name);
   }

   private SwingAction(String name, Icon icon) {
      super(name, icon);
   }

   /**
    * Decorate an action to ensure that the standard properties are listened for and registered.
    * @param action the action to be decorated.
    * @return the decorated action.
    */
   public static SwingAction decorateAction(final Action action) {
      // Values are copied once here; later changes arrive through the listener registered below.
      return new SwingAction() {
         
         /**
          * The action which is decorated by this object.
          */
         private final Action wrappedAction = action;

         /**
          * Create the action, link in the properties of the wrapped action and register the listeners.
          */
         {
            // Only non-null values are copied, so keys the wrapped action lacks stay unset on the
            // decorator.
            Object value;
            if ((value = wrappedAction.getValue(AbstractAction.ACCELERATOR_KEY)) != null) {
               putValue(AbstractAction.ACCELERATOR_KEY, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.ACTION_COMMAND_KEY)) != null) {
               putValue(AbstractAction.ACTION_COMMAND_KEY, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.DEFAULT)) != null) {
               putValue(AbstractAction.DEFAULT, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.DISPLAYED_MNEMONIC_INDEX_KEY)) != null) {
               putValue(AbstractAction.DISPLAYED_MNEMONIC_INDEX_KEY, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.LARGE_ICON_KEY)) != null) {
               putValue(AbstractAction.LARGE_ICON_KEY, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.LONG_DESCRIPTION)) != null) {
               putValue(AbstractAction.LONG_DESCRIPTION, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.MNEMONIC_KEY)) != null) {
               putValue(AbstractAction.MNEMONIC_KEY, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.NAME)) != null) {
               putValue(AbstractAction.NAME, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.SELECTED_KEY)) != null) {
               putValue(AbstractAction.SELECTED_KEY, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.SHORT_DESCRIPTION)) != null) {
               putValue(AbstractAction.SHORT_DESCRIPTION, value);
            }

            if ((value = wrappedAction.getValue(AbstractAction.SMALL_ICON)) != null) {
               putValue(AbstractAction.SMALL_ICON, value);
            }

            // Forwards every later property change except "enabled" under the same key, including
            // keys not copied above. The listener stays on the wrapped action, which therefore
            // keeps the decorator reachable.
            wrappedAction.addPropertyChangeListener(new PropertyChangeListener() {

               /**
                * {@inheritDoc}
                */
               public void propertyChange(PropertyChangeEvent ev) {
                  final String propName = ev.getPropertyName();
                  if (!enabledProperty.equals(propName)) {
                     putValue(propName, ev.getNewValue());
                  }
               }
            });

            addActivationCriterion(new EnablementCriterion(wrappedAction));
         }

         /**
          * @see com.weltevia.util.swing.SwingAction#execute()
          */
         public final void execute() {
            // The wrapped action receives a null event, so it gets no source or modifiers and has
            // to accept null.
            wrappedAction.actionPerformed(null);
         }
      };
   }

   /**
    * {@inheritDoc}
    */
   public final void actionPerformed(ActionEvent e) {
      if (logger.isDebugEnabled()) {
         logger.debug("'" + getValue(AbstractAction.NAME) + "' action performed");
      }
      // A null event counts as no modifiers.
      modifiers = e == null ? 0 : e.getModifiers();
      // Only RuntimeException is caught and logged; Errors propagate, but the finally block still
      // clears the modifiers.
      try {
         execute();
      } catch (RuntimeException ex) {
         logger.error("'" + getValue(AbstractAction.NAME) + "' action failed", ex);
      } finally {
         modifiers = 0;
      }
   }
   
   /**
    * Execute the action.
    */
   public abstract void execute();

   /**
    * Appends ELIPSIS to the current name on every call, so "Open" becomes "Open..." and a second
    * call gives "Open......".
    */
   protected final void buildTooltip() {
      putValue(AbstractAction.NAME, getValue(AbstractAction.NAME) + ELIPSIS);
   }
}
