/*
 * Serves every ordering of the values 0 to length - 1 as an indexed, read-only set without storing
 * them. Each permutation is computed on demand: index / length picks a permutation of one fewer
 * value from a nested set, and index % length is where the new greatest value, length - 1, is
 * inserted. Building a set also builds the nested sets down to length 1, after checking the
 * factorial size. Membership is decided from a list's length and distinct values, while equals,
 * hashCode and toString copy all permutations into a set. Every mutating method throws
 * UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import com.weltevia.util.DiscreteMath;

import java.math.BigInteger;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * {@link IndexedSet} of all permutations of a given size.
 */
public final class PermutationsSet implements IndexedSet<List<Integer>> {

    /**
     * Either an empty list, a single [0], or a list whose elements are generated on each get.
     */
    private final List<List<Integer>> permutations;

    /**
     * Constructor
     *
     * @param length - the length to generate permutations for
     */
    public PermutationsSet(final int length) {
        // Negative lengths are rejected; length 0 yields an empty set, not one empty permutation.
        if(length < 0)
            throw new IllegalArgumentException();

        permutations =
                length == 0
                        ? Collections.<List<Integer>>emptyList()
                        : length == 1
                            ? Collections.<List<Integer>>singletonList(
                                        Collections.singletonList(0))
                            : new AbstractList<List<Integer>>() {

                                // Built once per list; a set of length n holds the set of length n
                                // - 1, and so on down to length 1.
                                final IndexedSet<List<Integer>> subPermutations;

                                private final int count;
                                {
                                    final BigInteger count;
                                    // The factorial is kept as a BigInteger until compared, so a
                                    // size too large for an int is rejected here instead of
                                    // wrapping in intValue.
                                    if((count = DiscreteMath.factorial(length))
                                                    .compareTo(DiscreteMath.INTEGER_MAX_VALUE) > 0)
                                        throw new IllegalArgumentException(
                                                count + " > " + DiscreteMath.INTEGER_MAX_VALUE);
                                    else
                                        this.count = count.intValue();

                                    // Built after the size check, so a length that is too large
                                    // fails before any nested set is made.
                                    subPermutations = new PermutationsSet(length - 1);
                                }

                                // Each call builds a fresh view and nothing is cached, so repeated
                                // gets return equal but distinct lists.
                                public List<Integer> get(final int index) {
                                    return
                                            new AbstractList<Integer>() {

                                                private final int insertAt;
                                                private final List<Integer> smaller;

                                                {
                                                    // The initializer uses the outer index. The inner
                                                    // get's parameter shadows it only inside that
                                                    // method. For length 3 and index 4: smaller =
                                                    // sub.get(4 / 3) = sub.get(1) = [0,1] and insertAt =
                                                    // 4 % 3 = 1. Inserting 2 there gives [0,2,1].
                                                    smaller = subPermutations.get(index / length);
                                                    insertAt = index % length;
                                                }

                                                public Integer get(final int index) {
                                                    if(index < 0 || index >= size())
                                                        throw new IndexOutOfBoundsException();

                                                    // Positions below insertAt copy smaller, positions
                                                    // above read smaller shifted by one, and insertAt
                                                    // holds length - 1. For length 3 and index 0,
                                                    // smaller = sub.get(0) = [1,0] and insertAt = 0,
                                                    // giving [2,1,0].
                                                    return
                                                            index < insertAt
                                                                    ? smaller.get(index)
                                                                    : index > insertAt
                                                                        ? smaller.get(index - 1)
                                                                        : length - 1;
                                                }

                                                @Override public int size() {
                                                    return length;
                                                }
                                            };
                                }

                                // length! for any length of 2 or more.
                                @Override public int size() {
                                    return count;
                                }
                            };
    }

    /**
     * @return the length of the permutations in this set, or 0 if the set is empty
     */
    public final int getMax() {
        // The length comes from the first permutation; an empty set, which only length 0 gives,
        // reports 0.
        if(size() == 0)
            return 0;

        return get(0).size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Integer> get(int index) {
        // On the empty and single-element lists, an out-of-range index throws
        // IndexOutOfBoundsException from those lists.
        return permutations.get(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int indexOf(final Object object) {
        // A linear scan that generates permutations one by one until an equal list turns up, so a
        // miss walks all size() of them.
        return permutations.indexOf(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ListIterator<List<Integer>> iterator() {
        // Returns the backing list's iterator, whose remove, set and add are unsupported, so
        // iteration cannot change the set either.
        return permutations.listIterator();
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException
     */
    public final boolean add(final List<Integer> integers) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException
     */
    @Override public final boolean addAll(final Collection<? extends List<Integer>> lists) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException
     */
    @Override public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final boolean contains(final Object object) {
        // Non-list objects are rejected before the unchecked casts below.
        if(!(object instanceof List))
            return false;

        // A permutation has getMax() values, whose distinct values are RangeSet(0, getMax(), true).
        final Set<Integer> asc =
                new HashSet<Integer>((List<Integer>) object),
                aps =
                        new RangeSet(0, getMax(), true);

        // isEmpty comes first, so for length 0 even an empty list is rejected; a list of the right
        // size whose distinct values equal the range is accepted without generating any
        // permutation.
        return !isEmpty() && ((List<Integer>) object).size() == getMax() && asc.equals(aps);
    }

    /**
     * {@inheritDoc}
     */
    @Override public final boolean containsAll(final Collection<?> objects) {
        // Stops at the first miss; an empty collection gives true.
        for(Object abstractPermutation : objects) {
            if(!contains(abstractPermutation))
                return false;
        }

        return true;
    }

    /**
     * @return true if this set will not contain any elements
     */
    @Override public final boolean isEmpty() {
        return permutations.isEmpty();
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException
     */
    @Override public final boolean remove(final Object object) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException
     */
    @Override public final boolean removeAll(final Collection<?> objects) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException
     */
    @Override public final boolean retainAll(final Collection<?> objects) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final int size() {
        // n! for length 2 and up, 1 for length 1 and 0 for length 0.
        return permutations.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final Object[] toArray() {
        return permutations.toArray();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final <T> T[] toArray(final T[] array) {
        return permutations.toArray(array);
    }

    /**
     * {@inheritDoc}
     */
    @Override public final String toString() {
        // LinkedHashSet keeps index order in the text, but every permutation is generated to build
        // it.
        return
                new LinkedHashSet<List<Integer>>(
                        this)
                        .toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(final Object object) {
        // Compares as a Set: a copy of all permutations must equal the other object, so any Set of
        // the same lists matches, whatever its type.
        return
                new HashSet<List<Integer>>(
                        this)
                        .equals(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        // Matches equals by hashing the same copy, whose hash is the sum of the permutations' list
        // hashes.
        return
                new HashSet<List<Integer>>(
                        this)
                        .hashCode();
    }
}
