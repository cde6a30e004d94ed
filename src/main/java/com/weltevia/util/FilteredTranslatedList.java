package com.weltevia.util;

import java.util.AbstractSequentialList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**<p>
 * List implementation adaptor that filters elements of a similarly-typed
 * list according to a filter implementation, while translating the source
 * elements to another (possibly different) target type.
 * </p>
 *
 * @param <S> Source type.
 * @param <D> Destination type.
 **/

public abstract class FilteredTranslatedList<S,D> extends AbstractSequentialList<D> {

	/**<p>
	 * Constants defining directionality of iteration within iterators.
	 * </p>
	 **/

	enum Step { NEXT, PREV };

	/**<p>
	 * Convenience class for logging.
	 * </p>
	 **/

	private static final Logger logger = Logger.getLogger(FilteredTranslatedList.class);

	private List<S> sourceList;

	/**<p>
	 * Retrieves the inner list that we wrap.
	 * </p>
	 *
	 * @return Wrapped list.
	 **/

	protected List<S> getSourceList() {
		return sourceList; }

	/**<p>
	 * Sets the inner list that we wrap.  Perhaps to be used to set the list
	 * after construction.
	 * </p>
	 *
	 * @param      pSourceList The source list.
	 **/

	protected void setSourceList(List<S> pSourceList) {
		this.sourceList = pSourceList;
	}

	/**<p>
	 * Constructor.
	 * </p>
	 *
	 * @param pSourceList The list to wrap.
	 **/

	protected FilteredTranslatedList(List<S> pSourceList) { setSourceList(pSourceList); }

	/**<p>
	 * Accept or reject a source list element.
	 * </p>
	 *
	 * @param source The source element to be tested.
	 * @return       Whether this list should contain the given element
	 * from the inner list.
	 **/

	protected abstract boolean accept(S source);

	/**<p>
	 * Translate source elements to target elements.
	 * </p>
	 *
	 * @param source Source element to be translated from this list.
	 * @return       Source element translated to a the destination type.
	 **/

	protected abstract D translate(S source);

	/**<p>
	 * During {@link ListIterator#add(Object) additions} and
	 * {@link ListIterator#set(Object)} operations, we need to know how to
	 * translate destination (new) objects back into source objects. Throw
	 * an {@link UnsupportedOperationException} if you don't intend to use
	 * these operations.
	 * </p>
	 *
	 * @param destination New element to be translated to an object
	 * to be added to the source list.
	 * @return            An object that can be added to the source list.
	 **/

	protected S untranslate(D destination) {
		throw new UnsupportedOperationException();
	}

	/**<p>
	 * @inheritDoc
	 **/

	@Override
	public ListIterator<D> listIterator(int pIdx) {

		// The source cursor starts at the pIdx-th accepted element, or at the end when pIdx equals
		// the accepted count.
		return new ListIterator<D> () {

			/**
			 * Corresponding source iterator, which we access and drive
			 * behind the scenes.
			 */

			private final ListIterator<S> sourceIterator =
				getSourceList().listIterator(toSourceIndex(pIdx));

			/**<p>
			 * Indicates whether the last iteration step was performed
			 * with {@link ListIterator#next()} or {@link ListIterator#previous()}.
			 * Needed to be able to delete using index from the unfiltered
			 * list.
			 * </p>
			 **/

			private Step lastStep;

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final void add(D pItem) {
				// add and set throw UnsupportedOperationException unless untranslate is
				// overridden.
				sourceIterator.add(untranslate(pItem));
				lastStep = null;
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final boolean hasNext() {
				// Traverse forward to see if
				// the iterator has another
				// valid element.
				for (S _obj: getSourceList().
						subList(sourceIterator.nextIndex(),
						getSourceList().size()))
				{
					// Scans the rest of the source on every call.
					if (accept(_obj))
						return true;
				}
				return false;
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final boolean hasPrevious() {
				// Traverse backward to see
				// if the iterator has
				// another valid element.
				for (S _obj:
					getSourceList().subList(0,
						sourceIterator.nextIndex()))
				{
					if (accept(_obj)) {
						return true;
					}
				}
				return false;
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final D next() {
				S sourceObj;
				do {
					// Rejected elements are skipped; with none accepted ahead, the source
					// iterator's NoSuchElementException propagates.
					sourceObj = sourceIterator.next();
				} while (! accept (sourceObj));
				D ret = translate(sourceObj);
				lastStep=Step.NEXT;
				return ret;
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final int nextIndex() {
				return toVisibleIndex(sourceIterator.nextIndex());
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final D previous() {
				S sourceObj;
				do {
					sourceObj = sourceIterator.previous();
				} while (! accept(sourceObj));
				D ret = translate(sourceObj);
				lastStep=Step.PREV;
				return ret;
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final int previousIndex() { return nextIndex()-1; }

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final void remove() {

				// Before any next or previous there is no element to remove.
				if (lastStep == null) {
					throw new IllegalStateException();
				}

				// Step back over the element just returned, in the opposite direction, so that it
				// is once more the source iterator's last returned element and remove deletes it.
				if (lastStep == Step.NEXT) {
					sourceIterator.previous();
				} else {
					sourceIterator.next();
				}
				removeVia(sourceIterator);
				lastStep = null;
			}

			/**<p>
			 * {@inheritDoc}
			 **/

			@Override
			public final void set(D pItem) { setTranslated(pItem, sourceIterator); }

		};

	}

	/**<p>
	 * Untranslates a single object and sets the result in the given iterator.
	 * </p>
	 */

	final void setTranslated(D value, ListIterator<S> iterator) {
		iterator.set(untranslate(value));
	}

	static void removeVia(ListIterator iterator) {
		iterator.remove();
	}

	@SuppressWarnings("unchecked")
	final int toSourceIndex(int visibleIndex) {
		int sourceIndex=0;
		int i=0;
		Iterator iter = getSourceList().iterator();
		// E.g. source [x, a, y, b] with x and y rejected and visibleIndex 1: passing x and a gives
		// 2, then skipping y gives 3, the index of b. Running out first throws
		// IndexOutOfBoundsException, and so does a negative visibleIndex.
		for(;i!=visibleIndex;sourceIndex++)
		{
			try {
				if(accept((S)iter.next())) {
                    i++;
                }
			} catch(NoSuchElementException e) {
				throw new IndexOutOfBoundsException(e.getMessage());
			}
		}
		// The element that stops this loop is consumed by next but not counted, so sourceIndex
		// names it; with none left it equals the source size.
		for(;iter.hasNext() && ! accept((S)iter.next());sourceIndex++);
		return sourceIndex;
	}

	final int toVisibleIndex(int sourceIndex) {
		int apparentIndex=0;
		for (int i = 0; i < sourceIndex; i++) {
			if (accept(getSourceList().get(i))) {
				apparentIndex++;
			}
		}
		if (logger.isDebugEnabled())
		logger.debug("Apparent index of " + sourceIndex + " is " + apparentIndex);
		return apparentIndex;
	}

    @Override
    public int size() {
        // Filters the whole source on each call.
        int ret = 0;

        for (S _obj: getSourceList()) {
            if (accept(_obj))
                ret++;
        }

        return ret;
    }
}
