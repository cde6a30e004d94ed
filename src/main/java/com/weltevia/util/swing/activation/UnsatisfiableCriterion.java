package com.weltevia.util.swing.activation;

/**
 * Criterion is never satisifed.
 */
public class UnsatisfiableCriterion extends AbstractActivationCriterion {
    /**
     * The message of the shared INSTANCE.
     */
    private static final String DEFAULT_MESSAGE = "Unimplemented";

    /**
     * Shared instance.
     */
    public static final UnsatisfiableCriterion INSTANCE = new UnsatisfiableCriterion(DEFAULT_MESSAGE);

    private final String message;

    /**
     * Constructor. Instances can have tailored messages associated with them.
     *
     * @param message message description
     */
    public UnsatisfiableCriterion(final String message) {
        this.message = message;
    }

    /**
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public final boolean test() {
        // Being final, this cannot be made satisfiable by a subclass. Nothing here ever fires a
        // change.
        return false;
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        // The message is returned as given, so it may be null.
        return message;
    }
}
