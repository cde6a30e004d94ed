/*
 * List iterator returned by listIterator(). Its before and after modification callbacks forward to
 * the owning list's onBeforeModify and onAfterModify.
 */
package com.weltevia.util.collections.callback;

import java.util.ListIterator;

class CallbackOnModifyList$1 extends CallbackOnModifyListIterator {
    private CallbackOnModifyList list;

    CallbackOnModifyList$1(CallbackOnModifyList list, ListIterator listIterator) {
        super(listIterator);
        this.list = list;
    }

    @Override
    protected final void beforeModify() {
        list.onBeforeModify();
    }

    @Override
    protected final void afterModify() {
        list.onAfterModify();
    }

}
