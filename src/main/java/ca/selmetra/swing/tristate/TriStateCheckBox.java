package ca.selmetra.swing.tristate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class TriStateCheckBox extends JPanel  {

    private JCheckBox checkBox;
    private TriStateIconPainter iconPainter;
    private boolean updating;
    private TriState state;

    /** cached list of listeners. */
    private EventListenerList listenerList;

    /** internal item listener glue. */
    private class CheckBoxStateListener implements ItemListener {

        final TriStateCheckBox owner;

        private CheckBoxStateListener() {
            owner = TriStateCheckBox.this;
        }

        /** {@inheritDoc} */
        @Override
        public final void itemStateChanged(ItemEvent event) {
            // The flag is set only while setState pushes the state down to the checkbox. Acting on
            // that event would call setState again.
            if (isUpdating(owner)) {
                // ignore the event - we're just setting the state from below.
                return;
            }

            // here we're coming from a user interaction from the underlying
            // 2-state checkbox component - but we're a tri-state.
            // so transition to the next state uniquely.
            TriState newState;
            // A user click can only toggle two ways, so it always leads to SELECTED or UNSELECTED
            // and never to any other state.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                newState = TriState.SELECTED;
            } else {
                newState = TriState.UNSELECTED;
            }
            owner.setState(newState);
        }
    }

    /**
     * ctor to create tri-state with no text.
     * @see #TriStateCheckBox(String)
     */
    public TriStateCheckBox() {
        this(null);
    }

    /**
     * Creates a new tri-state check box with the text
     * and the default state.
     */
    public TriStateCheckBox(String text) {
        super(new BorderLayout());

        state = TriState.UNSELECTED;
        listenerList = new EventListenerList();
        checkBox = new JCheckBox();
        // JPanel's constructor calls updateUI, so iconPainter is created during super(). It has no
        // initializer, so it keeps that value and is non-null here.
        checkBox.setIcon(iconPainter);

        // listener on the checkbox state will update ourselves.
        checkBox.addItemListener(new CheckBoxStateListener());
        add(checkBox, BorderLayout.NORTH);

        setText(text);
    }

    /** {@inheritDoc} 
     * <p>
     * @see JComponent#setBackground(Color)
     */
    @Override
    public void setBackground(Color color) {
        // The panel UI may set a background during super(), before the checkbox exists.
        if (checkBox != null) {
            checkBox.setBackground(color);
        }
        // The inner checkbox paints its own background, so it gets the colour too, or it would
        // show through in the old one.
        super.setBackground(color);
    }

    /**
     * Returns the model object that carries the state of this button.
     * 
     * @return the model object that carries the state of this button
     */
    public ButtonModel getButtonModel() {
        return checkBox.getModel();
    }

    /** {@inheritDoc} */
    public int getMnemonic() {
        return checkBox.getMnemonic();
    }

    /** 
     * {@inheritDoc} 
     * @see AbstractButton#setMnemonic(char)
     */
    public void setMnemonic(char mnemonic) {
        checkBox.setMnemonic(mnemonic);
    }

    /** 
     * {@inheritDoc} 
     * @see AbstractButton#setMnemonic(int)
     */
    public void setMnemonic(int mnemonic) {
        checkBox.setMnemonic(mnemonic);
    }

    /** {@inheritDoc} */
    public String getText() {
        return checkBox.getText();
    }

    /** {@inheritDoc} */
    public void setText(String text) {
        checkBox.setText(text);
    }

    /** 
     * Enables or disables the button. Overrides the <code>setEnabled</code>
     * method in the <code>Component</code> class.
     * 
     * @param enabled true enables, false disables
     * 
     * @see Component#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);
        // Both the panel and the checkbox are switched, so that clicks and mnemonics on the inner
        // checkbox stop as well.
        super.setEnabled(enabled);
    }

    /** add a listener for tri-state changes. */
    public void addTriStateListener(TriStateListener listener) {
        listenerList.add(TriStateListener.class, listener);
    }

    /** remove the given listener from our collection. */
    public void removeTriStateListener(TriStateListener listener) {
        listenerList.remove(TriStateListener.class, listener);
    }

    private void fireStateChanged(TriStateEvent event) {
        EventListener[] list = listenerList.getListeners(TriStateListener.class);
        // Listeners run from the newest to the oldest. Skipping a null entry lets a removed
        // listener be passed over without failing.
        for (int i = list.length - 1; i >= 0; i--) {
            TriStateListener temp = (TriStateListener) list[i];
            if (temp != null) {
                temp.stateChanged(event);
            }
        }
    }

    /**
     * Item listener class - because we can get a state change either
     * because of a actual user action or because we're updating the
     * state of the underlying 2-state model.
     */
    private final class CheckBoxActionItemListener implements ItemListener {

        /** {@inheritDoc} */
        @Override
        public final void itemStateChanged(ItemEvent event) {
            if (isUpdating(TriStateCheckBox.this)) {
                // ignore the event - we're just setting the state from below.
                return;
            }

            // here we're coming from a user interaction from the underlying
            // 2-state checkbox model.  
            // so transition to the next state.
            TriState newState;
            if (event.getStateChange() == ItemEvent.SELECTED) {
                newState = TriState.SELECTED;
            } else {
                newState = TriState.UNSELECTED;
            }
            setState(newState);
        }
    }

    /** return the cached state of this tri-state check box. */
    public TriState getState() {
        return state;
    }

    /** set the new tri-state value of this tri-state check box. */
    public void setState(TriState newState) {
        // setSelected fires the item listener synchronously. The flag makes that listener ignore
        // the event instead of calling setState again.
        updating = true;

        // Any state other than SELECTED shows the underlying checkbox as unselected.
        checkBox.setSelected(newState == TriState.SELECTED);

        TriState oldState = state;
        state = newState;
        // The flag is cleared before listeners run, so a listener may call setState itself.
        updating = false;

        invalidate();
        repaint();

        // Listeners hear only real changes; setting the same state again repaints but sends no
        // event.
        if (oldState != state) {
            // notify listeners of the change.
            fireStateChanged(new TriStateEvent(this, state));
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns a <code>String</code> representation of this TriStateCheckBox
     * object with its current state.
     * 
     * @return a string representation of this TriStateCheckBox.
     */
    @Override
    public String toString() {
        return getClass().getName() + "[state=" + state + "]";
    }

    /** {@inheritDoc} */
    @Override
    public void updateUI() {
        super.updateUI();
        if (iconPainter == null) {
            iconPainter = new TriStateIconPainter(this);
        }
        iconPainter.updateIcon();
    }

    /**
     * Checks if the checkbox's are being updated.
     * 
     * @return <code>true</code> if the checkbox (not TriStateCheckBox) is being
     *         updated
     */
    static boolean isUpdating(TriStateCheckBox checkBox) {
        return checkBox.updating;
    }
}
