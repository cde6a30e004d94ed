package ca.selmetra.swing.tristate;

/**
 * The states of a {@link TriStateCheckBox}.
 */
public enum TriState {
    /** checked. */
    SELECTED,
    /** not checked. */
    UNSELECTED,
    /** partly checked, e.g. a summary of checked and unchecked values. */
    MIXED
}
