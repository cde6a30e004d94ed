package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.Set;

/**
 * A {@link java.util.Set} that executes callbacks whenever it <em>may</em> be modified.
 *
 * @see CallbackOnModifyCollection
 */
public abstract class CallbackOnModifySet<E> extends CallbackOnModifyCollection implements Set {
    /**
     * Instantiates a new {@link com.weltevia.util.collections.callback.CallbackOnModifySet}.
     *
     * @param delegate the {@link java.util.Set} to delegate to
     */
    protected CallbackOnModifySet(final Set delegate) {
        super(delegate);
    }

    /**
     * Returns the {@link java.util.Set} delegated to.
     *
     * @return the {@link java.util.Set} delegated to
     */
    protected Set getSet() {
        // The constructor only accepts a Set, which this cast relies on. The super call keeps the
        // getDelegate override below from calling itself.
        return (Set) super.getDelegate();
    }

    @Override
    protected Collection getDelegate() {
        return getSet();
    }
}
