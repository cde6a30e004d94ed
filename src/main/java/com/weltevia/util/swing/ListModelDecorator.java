package com.weltevia.util.swing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/**
 * This class keeps an internal cache of list elements to be able to perform
 * operations on elements and their specific indexes more quickly. To react to
 * elements being added or removed, subclass it and override
 * {@link #handleAdd(Object)} and {@link #handleRemove(Object)}.
 * 
 * @param <T>
 *            The element type
 */
@Deprecated
public class ListModelDecorator<T> extends AbstractListModel {

	private static final Logger logger = Logger.getLogger(ListModelDecorator.class);

	private final ListModel model;

	/**
	 * A copy of the model's elements. Every set, add and remove goes through
	 * handleAdd/handleRemove. AbstractList implements addAll and subList().clear() through add and
	 * remove, so bulk changes fire the callbacks per element.
	 */
	private final List<T> elements = new AbstractList<T>() {

		private final List<T> backing = new ArrayList<T>();

		@Override
		public final T get(final int pIdx) {
			return backing.get(pIdx);
		}

		@Override
		public final int size() {
			return backing.size();
		}

		@Override
		public final T set(final int pIdx, final T pElement) {

			if (logger.isDebugEnabled()) {
				logger.debug("Setting element at " + pIdx);
			}

			// A replacement reports the old element as removed before the new one as added.
			final T returnVal = backing.set(pIdx, pElement);

			handleRemove(returnVal);
			handleAdd(pElement);

			return returnVal;
		}

		@Override
		public final void add(final int pIdx, final T pElement) {

			if (logger.isDebugEnabled()) {
				logger.debug("Adding element at " + pIdx);
			}

			this.backing.add(pIdx, pElement);
			ListModelDecorator.this.handleAdd(pElement);
		}

		@Override
		public final T remove(final int pIdx) {

			if (logger.isDebugEnabled()) {
				logger.debug("Removing element at " + pIdx);
			}

			final T removeVal = backing.remove(pIdx);

			handleRemove(removeVal);

			return removeVal;
		}

	};

	public ListModelDecorator(final ListModel pListModel) {
		this.model = pListModel;

		final ListDataListener listDataListener = new ListDataListener() {

			@Override
			public final void contentsChanged(final ListDataEvent pEvt) {

				for (int i = pEvt.getIndex0(); i <= pEvt.getIndex1(); i++) {
					final T element = (T) ListModelDecorator.this.model.getElementAt(i);

					// The comparison is by identity, so an equal but distinct object still
					// triggers set and both callbacks.
					if (ListModelDecorator.this.elements.get(i) != element) {
						ListModelDecorator.this.elements.set(i, element);
					}

				}

				ListModelDecorator.this.fireContentsChanged(ListModelDecorator.this,
						pEvt.getIndex0(), pEvt.getIndex1());
			}

			@Override
			public final void intervalAdded(final ListDataEvent pEvt) {
				final List<T> subList = new ArrayList<T>(pEvt.getIndex1() -
						pEvt.getIndex0() + 1);

				for (int i = pEvt.getIndex0(); i <= pEvt.getIndex1(); i++) {
					subList.add((T) ListModelDecorator.this.model.getElementAt(i));
				}

				// The event's indices are inclusive: index0 2 and index1 4 copy three elements.
				ListModelDecorator.this.elements.addAll(pEvt.getIndex0(), subList);
				ListModelDecorator.this
						.fireIntervalAdded(ListModelDecorator.this, pEvt.getIndex0(),
								pEvt.getIndex1());
			}

			@Override
			public final void intervalRemoved(final ListDataEvent pEvt) {
				ListModelDecorator.this.elements.subList(pEvt.getIndex0(), pEvt.getIndex1() + 1).clear();
				ListModelDecorator.this
						.fireIntervalRemoved(ListModelDecorator.this, pEvt.getIndex0(),
								pEvt.getIndex1());
			}

		};

		pListModel.addListDataListener(listDataListener);

		final int size;

		// Existing elements are loaded as one added interval so the callbacks see them. This runs
		// inside this constructor, before any subclass fields are initialized.
		if ((size = pListModel.getSize()) > 0) {

			if (logger.isDebugEnabled()) {
				logger.debug("Calling abstract methods from superclass' constructor");
			}

			listDataListener
					.intervalAdded(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, 0, size - 1));
		}

	}

	/**
	 * Size and elements come from the wrapped model, not from the cache.
	 */
	@Override
	public int getSize() {
		return this.model.getSize();
	}

	@Override
	public T getElementAt(final int pIdx) {
		return (T) this.model.getElementAt(pIdx);
	}

	protected int indexOf(final Object pObj) {
		return this.elements.indexOf(pObj);
	}

	/**
	 * This method is called when an <code>Object</code> gets added to the
	 * internal <code>List</code>, also when it replaces another element.
	 * 
	 * @param pElement
	 * @see #handleRemove
	 */
	protected void handleAdd(final T pElement) {
	}

	/**
	 * This method is called when an <code>Object</code> gets removed from the
	 * internal <code>List</code>, also when it is replaced by another element.
	 * 
	 * @param pElement
	 */
	protected void handleRemove(final T pElement) {
	}

	/**
	 * Wraps the given <code>ListModel</code> in a decorator bound to the given
	 * <code>ElementHandler</code>.
	 * 
	 * @param <T>
	 *            The element type
	 * @param pListModel
	 *            The <code>ListModel</code> to decorate
	 * @param pHandler
	 *            The handler bound to the decorator
	 * @see #handleAdd(Object)
	 * @see #handleRemove(Object)
	 */
	public static <T> void handleAddAndRemove(final ListModel pListModel,
			final ElementHandler<? super T> pHandler) {
		new ListModelDecorator(pListModel) {

			@Override
			protected final void handleAdd(final Object pElement) {
				// ElementHandler declares no callbacks
			}

			@Override
			protected final void handleRemove(final Object pElement) {
				// ElementHandler declares no callbacks
			}

		};
	}

	interface ElementHandler<T> {
	}

}
