package ca.selmetra.swing.tristate;

import java.util.EventObject;

/**
 * Tells a {@link TriStateListener} the new state of a {@link TriStateCheckBox}.
 */
public class TriStateEvent extends EventObject {
    private final TriState state;

    /** creates an event of the given source that changed to the given state. */
    public TriStateEvent(Object source, TriState state) {
        super(source);
        this.state = state;
    }

    /** return the new state. */
    public TriState getState() {
        return state;
    }
}
