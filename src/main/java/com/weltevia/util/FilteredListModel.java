package com.weltevia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.collections15.SortedBidiMap;
import org.apache.commons.collections15.bidimap.DualTreeBidiMap;
import org.apache.log4j.Logger;

/**<p>
 * A list model that filters elements of another list model.
 * </p>
 **/

public class FilteredListModel<T> extends AbstractListModel {

	/**<p>
	 * Convenience class for logging.
	 * </p>
	 **/

	private static final Logger logger = Logger.getLogger(FilteredListModel.class);

	private final ListModel source;
	private final Filter<T> filter;

	/**<p>
	 * Keys represent range minimums, values represent range maximums.
	 * The key cannot exceed the value--E.g.,
	 * {@code assert(entrySet().forAll({ i=i.getKey(); i <= i.getValue() }))}.
	 * Furthermore, subsequent key values cannot be adjacent or consecutive
	 * (e.g. [1,2] and [3,4]): in every case, they must represent at least
	 * one visible index in the gap. Also, a key cannot exceed {@code inputSize - 1}.
	 * </p>
	 */

	private final SortedBidiMap<Integer, Integer> hiddenRanges =
		new DualTreeBidiMap<Integer, Integer>();

	/**<p>
	 * Constructor.
	 * </p>
	 *
	 * @param      pData {@link ListModel ListModel} to be filtered.
	 *
	 * @param      pFilter {@link Filter Filter} for filtering elements.
	 **/

	public FilteredListModel(final ListModel pData, Filter<T> pFilter) {

		this.filter = pFilter;

		source = pData;
		ListDataListener listigurator = new ListDataListener() {

			@Override
			public final void contentsChanged(ListDataEvent pEvt) {

				if (logger.isDebugEnabled()) {
					logger.debug("Contents changed: " + pEvt);
				}

				for (int idx = pEvt.getIndex1(); idx >= pEvt.getIndex0(); idx--) {

					// Figure out whether the element
					// is *already* hidden...
					boolean formerlyHidden;
					{
						// Exclusive end,
						// so OK to use keys
						SortedMap<Integer,Integer> headMap = hiddenRanges.headMap(idx+1);
						// The last range starting at or before idx hides idx only if its end
						// reaches idx.
						formerlyHidden = ! headMap.isEmpty() &&
								headMap.get(headMap.lastKey()) >= idx;
					}

					boolean newlyHidden = ! filter.accept((T) source.getElementAt(idx));

					int apparentIdx;
					{
						// Calculate the element's
						// displayed index...
						apparentIdx = idx;
						// Subtract the hidden elements before idx, using the ranges as they were
						// before this change. E.g. ranges {1→2} and idx 4 give apparent index 2.
						for(Map.Entry<Integer,Integer> e: hiddenRanges.headMap(idx).entrySet()) {
                            apparentIdx -= Math.min(e.getValue(),idx-1)-e.getKey()+1;
                        }
					}

					// Only a change of visibility alters the filtered size; an element that stays
					// hidden fires nothing.
					if (formerlyHidden ^ newlyHidden) {
						// A newly hidden element merges with a range ending at idx-1 and one
						// starting at idx+1. A bidi map keeps values unique, so putting the merged
						// end drops the key that held it: {1→2, 4→5} with idx 3 hidden becomes
						// {1→5}.
						if (newlyHidden) {	// newly hidden
							{
								// Exclusive end, so only a range
								// starting at the given index is covered...
								SortedMap<Integer,Integer> covered = hiddenRanges.subMap(idx, idx+1);
								if (! covered.isEmpty()) {
									// Truncate the covered range
									int end = covered.get(covered.lastKey());
									covered.clear();
									if (end > idx) {	// still something hidden:
										hiddenRanges.put(idx+1, end);
									}
								}
								covered = hiddenRanges.headMap(idx);
								// Truncate the preceding range
								if(! covered.isEmpty() && covered.get(covered.lastKey()) >= idx) {
									hiddenRanges.put(covered.lastKey(), idx-1);	// Shrink the below range
								}

								// Check for neighbors to coalesce
								// with...
								hiddenRanges.put(hiddenRanges.containsValue(idx-1)?
										hiddenRanges.getKey(idx-1):idx,
										hiddenRanges.containsKey(idx+1) ? hiddenRanges.get(idx+1):idx);

							}
							// apparentIdx was computed before the update, while idx still counted
							// as visible.
							fireIntervalRemoved (FilteredListModel.this, apparentIdx, apparentIdx);
						} else {	// newly visible
                            {
                                // Exclusive end, so only a range
                                // starting at the given index is covered...
                                SortedMap<Integer,Integer> covered = hiddenRanges.subMap(idx, idx+1);
                                if(! covered.isEmpty()) {
                                    // Truncate the covered range
                                    int end = covered.get(covered.lastKey());
                                    covered.clear();
                                    if(end > idx) {	// still something hidden:
                                        hiddenRanges.put(idx+1, end);
                                    }
                                }
                                covered = hiddenRanges.headMap(idx);
                                // Split the preceding range around idx, keeping its tail hidden
                                if(! covered.isEmpty() && covered.get(covered.lastKey()) >= idx) {
                                    int end = covered.get(covered.lastKey());
                                    hiddenRanges.put(covered.lastKey(), idx-1);	// Shrink the below range
                                    if(end > idx) {	// still something hidden:
                                        hiddenRanges.put(idx+1, end);
                                    }
                                }
                            }
                            fireIntervalAdded (FilteredListModel.this, apparentIdx, apparentIdx);
                        }
					} else {	// Visibility didn't change, stays formerly
                        // Hidden or visible...
                        if(! formerlyHidden && ! newlyHidden) {
                            fireContentsChanged (FilteredListModel.this, apparentIdx, apparentIdx);
                        }
                    }
				}
			}

			@Override
			public final void intervalAdded(ListDataEvent pEvt) {

				if (logger.isDebugEnabled()) {
					logger.debug("Interval added: " + pEvt);
				}

				// Adjust affected remainder of the gap-map,
				// highest key first so shifted keys don't collide
				int difference = pEvt.getIndex1()-pEvt.getIndex0()+1;
				List<Integer> shiftedKeys = new ArrayList<Integer>(hiddenRanges.tailMap(pEvt.getIndex0()).keySet());
				Collections.reverse(shiftedKeys);
				for(Integer i: shiftedKeys) {
                    hiddenRanges.put(i+difference, hiddenRanges.remove(i)+difference);
                }
				SortedMap<Integer,Integer> m = hiddenRanges.headMap(pEvt.getIndex0());

				// Deal with splitting existing range, if necessary...
				if(! m.isEmpty() && m.get(m.lastKey()) >= pEvt.getIndex0()) {
					// A range straddling index0 is split so that its tail moves past the inserted
					// block. E.g. {2→5} with 3 items inserted at 4 becomes {2→3, 7→8}. The tail is
					// put first because the second put changes the end read here.
					hiddenRanges.put(pEvt.getIndex1()+1, m.get(m.lastKey())+difference);
					hiddenRanges.put(m.lastKey(), pEvt.getIndex0()-1);
				}

				// Assemble new gaps and figure out total visible
				// elements that have been added...
				int visibleCount = 0;
				// New elements have no range yet. Hidden ones merge with their neighbours, so the
				// first can join the head ending at index0-1 and the last can join the tail
				// starting at index1+1.
				for (int idx = pEvt.getIndex0(); idx <= pEvt.getIndex1(); idx++)
				{
					boolean accepted = filter.accept ((T) source.getElementAt(idx));
					if (accepted) {
						visibleCount++;
						// Truncate or split
						// encompassing gap range...
						{
							// Make sure head map is
							// exclusive wrt on end...
							SortedMap<Integer,Integer> covered =
								hiddenRanges.subMap(idx, idx+1);
							if(! covered.isEmpty()) {
								// Truncate the covering range
								int end = covered.get(covered.lastKey());
								covered.clear();
								if(end > idx) {	// still something hidden:
									hiddenRanges.put(idx+1, end);
								}
							}

							covered = hiddenRanges.headMap(idx);
							if(! covered.isEmpty() &&
									covered.get(covered.lastKey()) >= idx)
							{
								hiddenRanges.put(covered.lastKey(), idx-1);	// Shrink the below range
							}
						}
					} else {
						// Check for neighbors to coalesce
						// with...
						{
							// Make sure head map is
							// exclusive wrt on end...
							SortedMap<Integer,Integer> covered = hiddenRanges.subMap(idx, idx+1);

							if(! covered.isEmpty()) {
								// Truncate the covered range
								int end = covered.get(covered.lastKey());
								covered.clear();
								if(end > idx) {	// still something hidden:
									hiddenRanges.put(idx+1, end);
								}
							}

							covered = hiddenRanges.headMap(idx);

							if(! covered.isEmpty() &&
									covered.get(covered.lastKey()) >= idx) {
								hiddenRanges.put(covered.lastKey(), idx-1);	// Shrink the below range
							}

							// Same merge as for a newly hidden element in contentsChanged; the
							// bidi put drops the range whose end is reused.
							hiddenRanges.put(
								hiddenRanges.containsValue(idx-1)?
								hiddenRanges.getKey(idx-1):idx,
								hiddenRanges.containsKey(idx+1)?
								hiddenRanges.get(idx+1):idx);
						}
					}

				}

				// Only visible additions are reported, as one interval of visibleCount rows
				// starting at the filtered position of index0.
				if (visibleCount > 0) {
					// Fire the event, adjusted to the unfiltered
					// list...
					int apparentOffset0 = pEvt.getIndex0();
					for (Map.Entry<Integer,Integer> e:
						hiddenRanges.headMap(pEvt.getIndex0()).entrySet())
					{
                        apparentOffset0-=Math.min(e.getValue(),pEvt.getIndex0()-1)-e.getKey()+1;
                    }
					fireIntervalAdded(FilteredListModel.this, apparentOffset0, apparentOffset0+visibleCount-1);
				}

			}

			@Override
			public final void intervalRemoved(ListDataEvent pEvt) {

				if (logger.isDebugEnabled())
				logger.debug("Interval removed: " + pEvt);

				int oldElementCount = pEvt.getIndex1()-pEvt.getIndex0()+1;
				// elementCount ends as the visible removed count. E.g. ranges {1→3, 6→6} and
				// removal 2..6: 5, minus 2 hidden in the straddling range, minus 1 for 6→6, leaves
				// 2 (elements 4 and 5).
				int elementCount = oldElementCount;	// adjustable...

				// Adjust for any prior obstructions...
				SortedMap<Integer,Integer> m = hiddenRanges.headMap(pEvt.getIndex0());

				// Subtract the hidden part of a preceding range reaching into the removal
				if(! m.isEmpty() && m.get(m.lastKey()) >= pEvt.getIndex0()) {
					elementCount-=Math.min(m.get(m.lastKey()), pEvt.getIndex1()) - pEvt.getIndex0()+1;
				}

				for (Map.Entry<Integer,Integer> e:
					hiddenRanges.subMap(pEvt.getIndex0(), pEvt.getIndex1()+1).entrySet())
				{
					elementCount-=Math.min(e.getValue(),pEvt.getIndex1())-e.getKey()+1;
				}

				// Adjust endpoints of intercepted range, if
				// any...
				{
					// Make sure head map is
					// exclusive wrt on end...
					SortedMap<Integer,Integer> covered =
						hiddenRanges.subMap(pEvt.getIndex0(), pEvt.getIndex1()+1);
					// Ranges starting inside the removal are dropped; any part beyond index1 is
					// kept as a range from index1+1.
					if(! covered.isEmpty()) {
						// Truncate the covered range
						int end = covered.get(covered.lastKey());
						covered.clear();
						if(end > pEvt.getIndex1()) {	// still something hidden:
							hiddenRanges.put(pEvt.getIndex1()+1, end);
						}
					}

					// Truncate the preceding range, or close it over the removal if it reaches past
					// index1:
					covered = hiddenRanges.headMap(pEvt.getIndex0());
					if(! covered.isEmpty() &&
							covered.get(covered.lastKey())>=pEvt.getIndex0()) {
						hiddenRanges.put(covered.lastKey(), Math.max(pEvt.getIndex0()-1, covered.get(covered.lastKey())-oldElementCount));	// Shrink the below range
					}
				}


				// Finally, adjust subsequent gap offsets--be sure to
				// adjust for change in size from original interval
				// merge:
				int difference = (pEvt.getIndex1()-pEvt.getIndex0()+1);
				// Shifted lowest first, so a key never moves onto one not yet shifted.
				for(Integer i: new ArrayList<Integer>(hiddenRanges.tailMap(pEvt.getIndex0()).keySet())) {
                    hiddenRanges.put(i-difference, hiddenRanges.remove(i)-difference);
                }

				if (elementCount > 0) {
					int apparentOffset0 = pEvt.getIndex0();
					for (Map.Entry<Integer,Integer> e:
						hiddenRanges.headMap(pEvt.getIndex0()).entrySet())
					{
                        apparentOffset0-=Math.min(e.getValue(),pEvt.getIndex0())-e.getKey()+1;
                    }
					fireIntervalRemoved(FilteredListModel.this, apparentOffset0, apparentOffset0+elementCount-1);
				}
			}

		};

		pData.addListDataListener(listigurator);
		if (pData.getSize() > 0) {
			// Existing elements are replayed as one insertion over 0..size-1, so hiddenRanges is
			// built by the same path as later insertions.
			listigurator.intervalAdded(new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, 0, pData.getSize()-1));
		}

	}

	/**<p>
	 * @inheritDoc
	 **/

	@Override
	public int getSize() {
		// Every hidden element is subtracted: source size 6 with ranges {1→2, 4→4} gives 3.
		int size = source.getSize();
		for (Map.Entry<Integer,Integer> e: hiddenRanges.entrySet()) {
            size-=e.getValue()-e.getKey()+1;
        }
		return size;
	}

	/**<p>
	 * @inheritDoc
	 **/

	@Override
	@SuppressWarnings("unchecked")
	public T getElementAt(int pIdx) {
		ListModel src = source;
		int i=0;
		// Walks the ranges in ascending order; each one starting at or before the growing source
		// index pushes it past that range. E.g. ranges {1→2} map index 1 to source 3.
		for(Map.Entry<Integer,Integer> e:hiddenRanges.entrySet()) {
			if (! ((i = e.getKey()) <= pIdx)) {
				break;
			}
			pIdx+=e.getValue()-i+1;
		}
		return (T) src.getElementAt(pIdx);
	}
}
