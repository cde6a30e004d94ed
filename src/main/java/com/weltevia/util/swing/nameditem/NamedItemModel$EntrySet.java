package com.weltevia.util.swing.nameditem;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

class NamedItemModel$EntrySet extends TreeEntrySet {
	final NamedItemModel model;

	public NamedItemModel$EntrySet(NamedItemModel model) {
		this.model = model;
	}

	public NamedItemModel$EntrySet(NamedItemModel model, NamedItemModel$EntrySet parent, Map.Entry lowerBound, Map.Entry upperBound) {
		super(parent, lowerBound, upperBound);
		this.model = model;
	}

	public Iterator iterator() {
		final Iterator base = super.iterator();
		return new Iterator() {
			private Map.Entry current = null;
			private Iterator delegate = base;

			public boolean hasNext() {
				return this.delegate.hasNext();
			}

			public Map.Entry next() {
				this.current = (Map.Entry) this.delegate.next();
				return this.current;
			}

			// The delegate removes first, so the count of entries before current is the index the
			// entry just had. current is kept because remove() gets no argument.
			public void remove() {
				this.delegate.remove();
				if (NamedItemModel.LOG.isDebugEnabled()) {
					NamedItemModel.LOG.debug(model.logPrefix() + "Removed \"" + (String) this.current.getKey() + '"');
				}

				// model is the owning model, which for a submap view is the parent whose listeners
				// get the event, so the index is counted in the parent's entries.
				model.fireListDataEvent(2, model.entrySet().headSet(this.current).size());
				model.fireUpdateEvent(this.current, null);
			}
		};
	}

	@Override
	protected final Comparator getKeyComparator() {
		return super.getKeyComparator();
	}
}
