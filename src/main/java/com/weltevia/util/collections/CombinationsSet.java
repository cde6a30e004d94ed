package com.weltevia.util.collections;

import com.weltevia.util.DiscreteMath;

import java.math.BigInteger;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Creates a {@link Set} of {@link Set sets} that contains all of the
 * combinations of integers from 0 to <tt>max - 1</tt> taken <tt>k</tt> or
 * <tt>setSize</tt> at a time.
 * 
 */
public final class CombinationsSet implements IndexedSet
{
	/**
	 * Every combination is computed on demand from its index. Only the count is stored.
	 */
	private static final String ZERO_BOUND_MESSAGE = " <= 0";
	private final int max;
	private final int setSize;
	private final List elements;

	public final int getMax()
	{
		return max;
	}

	public final int getSetSize()
	{
		return setSize;
	}

	/**
	 * Creates the set of all combinations of the integers (0 &lt;= x &lt; max)
	 * taken setSize at a time.
	 * 
	 * @param max
	 *            exclusive upper bound of the combined integers
	 * @param setSize
	 *            is the number of elements contained in the
	 *            {@link Set sets}
	 */
	public CombinationsSet(int max, int setSize)
	{
		// Requires 0 <= setSize <= max.
		if (setSize > max)
		{
			throw new IllegalArgumentException(setSize + " > " + max);
		}
		if (setSize < 0)
		{
			throw new IllegalArgumentException(setSize + ZERO_BOUND_MESSAGE);
		}
		if (max < 0)
		{
			throw new IllegalArgumentException(max + ZERO_BOUND_MESSAGE);
		}
		this.max = max;
		this.setSize = setSize;
		// Taken 0 at a time, this holds no sets at all (not one empty set), so size() is 0 and get
		// throws for any index.
		if (setSize == 0)
		{
			this.elements = Collections.emptyList();
		}
		else
		{
			this.elements = new AbstractList()
			{
				private final int size;
				{
					// Binomial coefficient C(max, setSize). For max 5 and setSize 2, this is 120 /
					// 2 / 6 = 10.
					BigInteger bigSize = DiscreteMath.factorial(max)
							.divide(DiscreteMath.factorial(setSize))
							.divide(DiscreteMath.factorial(max - setSize));

					// List sizes are ints, so a count above Integer.MAX_VALUE is rejected when the
					// set is built. For example, C(34, 17) = 2333606220 is rejected.
					if (bigSize.compareTo(DiscreteMath.INTEGER_MAX_VALUE) > 0)
					{
						throw new IllegalArgumentException(bigSize + " > "
								+ DiscreteMath.INTEGER_MAX_VALUE);
					}

					this.size = bigSize.intValue();
				}

				public int size()
				{
					return this.size;
				}

				public IndexedSet get(int index)
				{
					// corner case where we are fetching the empty set

					if (getSetSize() == 0)
					{
						return IndexedCollections.emptySet();
					}

					// the first setSize/max of the combinations contain 0
					if (index < ((long) getSetSize() * this.size) / getMax())
					{
						// The rest of such a combination is a (setSize-1)-combination of 0..max-2,
						// passed to IncrementedSet with 1. The index is already below that set's
						// size, so the modulo leaves it unchanged.
						CombinationsSet nLesserStartingWithMax = new CombinationsSet(
								getMax() - 1, getSetSize() - 1);

						// This happens only when setSize is 1: the lesser set is empty and the
						// combination is just {0}.
						if (nLesserStartingWithMax.isEmpty())
						{
							return IndexedCollections.singleton(0);
						}

						else
						{
							return new CompositeIndexedSet(IndexedCollections
									.singleton(0), new IncrementedSet(
									nLesserStartingWithMax.get(index
											% nLesserStartingWithMax.size()), 1));
						}
					}
					else
					{
						// The remaining indices are exactly C(max-1, setSize) consecutive values,
						// so the modulo reaches each inner combination once, rotated rather than
						// shifted. For max 5 and setSize 2, indices 4..9 map to 4, 5, 0, 1, 2, 3.
						CombinationsSet nLesserWithoutMax = new CombinationsSet(
								getMax() - 1, getSetSize());
						return new IncrementedSet(
								nLesserWithoutMax.get(index
										% nLesserWithoutMax.size()),
								1);

					}
				}
			};
		}
	}

	public final IndexedSet get(int index)
	{
		return (IndexedSet) this.elements.get(index);
	}

	public final int indexOf(Object o)
	{
		return this.elements.indexOf(o);
	}

	public final ListIterator iterator()
	{
		return this.elements.listIterator();
	}

	/**
	 * @param set
	 * @throws UnsupportedOperationException always; contained {@link Set sets}
	 *         are derived from the states of this object
	 */
	public final boolean add(Set set)
	{
		throw new UnsupportedOperationException();
	}

	public final boolean addAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public final
	void clear()
	{
		throw new UnsupportedOperationException();
	}

	public final
	boolean contains(Object object)
	{
		// Membership is decided from shape alone, not by searching the list: a Set of setSize
		// elements, each an Integer from 0 to max - 1.
		if (!(object instanceof Set))
		{
			return false;
		}
		Set set = (Set) object;

		if (set.size() != this.getSetSize())
		{
			return false;
		}

		for (Iterator iter = ((Set) object).iterator(); iter.hasNext();)
		{
			Object elem;
			if (!((elem = iter.next()) instanceof Integer && (Integer) elem >= 0 && (Integer) elem < this.getMax()))
			{
				return false;
			}
		}
		return true;
	}

	public final boolean containsAll(Collection c)
	{
		for (Iterator iter = c.iterator(); iter.hasNext();)
		{
			if (!this.contains(iter.next()))
			{
				return false;
			}
		}
		return true;
	}

	public final
	boolean isEmpty()
	{
		return this.elements.isEmpty();
	}

	/**
	 * @param object
	 *            ignored
	 * @throws UnsupportedOperationException always; {@link Set sets} are
	 *         derived from the internal states of this object
	 */
	public final boolean remove(Object object)
	{
		throw new UnsupportedOperationException();
	}

	public final boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public final boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public final
	int size()
	{
		return this.elements.size();
	}

	public final
	Object[] toArray()
	{
		return this.elements.toArray();
	}

	public final
	Object[] toArray(Object[] a)
	{
		return this.elements.toArray(a);
	}

	/**
	 * @param set
	 * @throws UnsupportedOperationException always
	 */
	public final boolean add(IndexedSet set)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * 
	 * @return a {@link LinkedHashSet} toString
	 */
	public final String toString()
	{
		// LinkedHashSet keeps index order in the printed form.
		return new LinkedHashSet(this).toString();
	}

	/**
	 * @param obj
	 * @return a hash-based set comparison
	 */
	public final boolean equals(Object obj)
	{
		// equals and hashCode copy every combination into a HashSet, so each call costs time
		// proportional to size().
		return new HashSet(this).equals(obj);
	}

	/**
	 * @return a hash-based hash code
	 */
	public final int hashCode()
	{
		return new HashSet(this).hashCode();
	}

	/**
	 * @param set
	 * @param k
	 * @return a {@link Set} of <tt>k</tt> sized {@link Set sets} containing
	 *         combinations of elements of <tt>set</tt>
	 */
	public static Set combinations(Set set, int k)
	{
		// The result is lazy: combinations are built from positions in the wrapped set as they are
		// fetched.
		IndexedSet indexedSet = new DefaultIndexedSet(set);
		return new SubsetCombinations(indexedSet, k);
	}

	private static IndexedSet createCombinations(int size, IndexedSet indexedSet)
	{
		return new SubsetCombinations(indexedSet, size);
	}

	public static void main(String[] args)
	{
		// args[0] is max and args[1] is setSize. Each combination prints on its own line.
		for (Iterator iterator = new CombinationsSet(Integer.parseInt(args[0]),
				Integer.parseInt(args[1])).iterator(); iterator.hasNext();)
		{
			System.out.println(iterator.next());
		}
	}

	
	public final boolean add(Object o)
	{
		// The cast runs first, so an argument that is not an IndexedSet gives ClassCastException
		// rather than UnsupportedOperationException.
		return this.add((IndexedSet) o);
	}
}
