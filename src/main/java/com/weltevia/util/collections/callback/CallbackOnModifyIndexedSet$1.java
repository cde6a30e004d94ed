/*
 * List iterator for an indexed set. Its modification callbacks forward to that set's
 * onBeforeModify and onAfterModify, so edits made through the iterator notify the set.
 */
package com.weltevia.util.collections.callback;

import java.util.ListIterator;

class CallbackOnModifyIndexedSet$1 extends CallbackOnModifyListIterator {
    private CallbackOnModifyIndexedSet set;

    CallbackOnModifyIndexedSet$1(CallbackOnModifyIndexedSet set, ListIterator listIterator) {
        super(listIterator);
        this.set = set;
    }

    @Override
    protected final void beforeModify() {
        set.onBeforeModify();
    }

    @Override
    protected final void afterModify() {
        set.onAfterModify();
    }

}
