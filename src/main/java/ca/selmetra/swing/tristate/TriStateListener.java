package ca.selmetra.swing.tristate;

import java.util.EventListener;

/**
 * Listens to the state changes of a {@link TriStateCheckBox}.
 */
public interface TriStateListener extends EventListener {

    /** called after the check box has changed to a new state. */
    void stateChanged(TriStateEvent event);
}
