package com.fenbetia;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Routines for manipulating lists and other collections, mostly ones in which
 * the elements are required (or expected) to be sorted.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class SortedCollections
{
	/** Don't allow this class to be instantiated. */
	@Deprecated
	private SortedCollections() {}

	private static final String charset;

	/** Comparator used by the routines that take elements in their natural order. */
	private static final Comparator<Object> NATURAL_ORDER;

	static
	{
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; ++i)
		{
			final int key;
			switch (i % 5)
			{
			case 0:
				key = 29;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		charset = new String(chars).intern();
		NATURAL_ORDER = new NaturalOrderComparator();
	}

	///////////////////////////
	// Set-like comparisons. //
	///////////////////////////

	/**
	 * Returns the degree of similarity between the two collections: the size of
	 * their intersection divided by the size of their union.
	 */
	public static <T> float similarity(List<? extends T> list1, List<? extends T> list2, Comparator<T> c)
	{
		return ((float) intersectionSize(list1, list2, c) / unionSize(list1, list2, c));
	}

	/**
	 * Returns the element of{@code c} that is smallest according to
	 * {@link ClockStamped#COMPARATOR}. The collection must not be empty.
	 */
	public static ClockStamped minimum(Collection<? extends ClockStamped> c)
	{
		assert (!c.isEmpty());
		return Collections.min(c, ClockStamped.COMPARATOR);
	}

	public static <T> boolean sameSequence(Collection<T> s1, Collection<T> s2,
			Comparator<? super T> comparator)
	{
		return ((s1.size() == s2.size()) && (SortedCollections.compareSequences(s1, s2, comparator) == 0));
	}

	/**
	 * Compares the two collections element by element in iteration order. Returns the
	 * first non-zero comparison; if all shared positions compare equally, returns the
	 * difference of the sizes.
	 */
	public static <T> int compareSequences(Collection<T> s1, Collection<T> s2, Comparator<? super T> c)
	{

		final int size1 = s1.size();
		final int size2 = s2.size();
		final int min = Math.min(size1, size2);

		final Iterator<T> iter1 = s1.iterator();
		final Iterator<T> iter2 = s2.iterator();

		for (int i = 0; (i < min); ++i)
		{
			final int d = c.compare(iter1.next(), iter2.next());
			if (d != 0)
				return (d);
		}

		return (size1 - size2);
	}

	/** Returns the size of the intersection of{@code l1} and{@code l2}. */
	public static <T> int intersectionSize(List<? extends T> l1, List<? extends T> l2, Comparator<T> c)
	{
		BothListsCounter f = new BothListsCounter();
		SortedCollections.walkMerge(l1, l2, f, c);
		assert (f.count <= Math.min(l1.size(), l2.size()));
		return (f.count);
	}

	/**
	 * Walks the two sorted lists with a{@link FirstListCounter} and returns its count,
	 * which is at most the size of{@code l1}.
	 */
	public static <T> int firstListCount(List<? extends T> l1, List<? extends T> l2, Comparator<T> c)
	{
		FirstListCounter f = new FirstListCounter();
		SortedCollections.walkMerge(l1, l2, f, c);
		assert (f.count <= l1.size());
		return (f.count);
	}

	/**
	 * Returns the size of the union of{@code l1} and{@code l2}. The arguments
	 * must be sorted.
	 */
	public static <T> int unionSize(List<? extends T> l1, List<? extends T> l2, Comparator<T> c)
	{
		return (l1.size() + l2.size() - SortedCollections.intersectionSize(l1, l2, c));
	}

	/**
	 * Returns the size of the intersection of{@code l1} and{@code l2}. The arguments
	 * must be sorted.
	 */
	public static <T extends Comparable<T>> int commonCount(List<? extends T> l1, List<? extends T> l2)
	{
		return (SortedCollections.intersectionSize(l1, l2, NATURAL_ORDER));
	}

	/**
	 * Returns the later of the two arguments in their natural order. In case of a tie,
	 * returns the first one.
	 */
	public static <T extends Comparable<? super T>> T max(T c1, T c2)
	{
		return (SortedCollections.maxWith(c1, c2, NATURAL_ORDER));
	}

	/**
	 * Returns the later of its two arguments. In case of a tie, returns the first
	 * one.
	 */
	public static <T> T maxWith(T c1, T c2, Comparator<? super T> c)
	{
		return (((c.compare(c1, c2) < 0) ? c2 : c1));
	}

	/**
	 * Returns the earlier of the two arguments in their natural order. In case of a
	 * tie, returns the second one.
	 */
	public static <T extends Comparable<? super T>> T min(T c1, T c2)
	{
		return (SortedCollections.minWith(c1, c2, NATURAL_ORDER));
	}

	/**
	 * Returns the earlier of its two arguments. In case of a tie, returns the second
	 * one.
	 */
	public static <T> T minWith(T c1, T c2, Comparator<? super T> c)
	{
		return (((c.compare(c1, c2) < 0) ? c1 : c2));
	}

	/**
	 * Returns the last of the largest elements of{@code list}, or{@code null} if it
	 * has none.
	 */
	public static <T> T maxElement(Iterable<T> list, Comparator<? super T> c)
	{
		T best = null;
		for (T x : list)
			if ((best == null) || (c.compare(x, best) >= 0))
				best = x;
		return (best);
	}

	/**
	 * Returns the last of the smallest elements of{@code list}, or{@code null} if it
	 * has none.
	 */
	public static <T> T minElement(Iterable<T> list, Comparator<? super T> c)
	{
		T best = null;
		for (T x : list)
			if ((best == null) || (c.compare(x, best) <= 0))
				best = x;
		return (best);
	}

	/**
	 * Returns a string made of{@code s1} repeated{@code i} times, separated
	 * by{@code delim}.
	 */
	public static String repeatJoin(String s1, int i, String delim)
	{
		final List<String> l = new ArrayList<String>(i);
		for (int j = 0; (j < i); ++j)
			l.add(s1);
		return (SortedCollections.join(l, delim));
	}

	/**
	 * Returns the union of two sorted, de-duplicated lists. It uses the natural
	 * ordering of the elements. The result has the elements of{@code l1}
	 * in order, followed by the elements of{@code l2} not present in{@code l1},
	 * in order.
	 */
	public static <T> List<T> union(List<? extends T> l1, List<? extends T> l2)
	{
		return (SortedCollections.unionWith(l1, l2, (Comparator) NATURAL_ORDER));
	}

	/**
	 * Returns the union of two sorted, de-duplicated lists. The result has the
	 * elements of{@code l1} in order, followed by the elements of{@code l2} not
	 * present in{@code l1}, in order.
	 */
	public static <T> List<T> unionWith(List<? extends T> l1, List<? extends T> l2, Comparator<T> c)
	{
		assert (SortedCollections.isDistinct(l1, c));
		assert (SortedCollections.isDistinct(l2, c));

		final List<T> result = new ArrayList<T>(l1);
		for (T x : l2)
			if (!l1.contains(x))
				result.add(x);
		return (result);
	}

	/**
	 * Returns the string formed by concatenating the{@link Object#toString} of the
	 * elements of{@code l}, separated by{@code sep}.
	 */
	public static <T> String join(Collection<T> l, String sep)
	{
		if (!l.isEmpty())
		{
			int len = sep.length() + l.iterator().next().toString().length();

			len *= l.size();

			final StringBuilder b = new StringBuilder(len);
			for (final Iterator<T> it = l.iterator();;)
			{
				b.append(it.next().toString());
				if (it.hasNext())
					b.append(sep);
				else
					break;
			}
			return (b.toString());
		}
		return ("");
	}

	/**
	 * Returns a list of the elements of{@code l} accepted by an{@link ActiveFilter}
	 * for time{@code t} and{@code clock}.
	 */
	public static <T extends ClockStamped> List<T> selectActive(Collection<T> l, long t, Clock clock)
	{
		return (SortedCollections.toList(SortedCollections.filter(l, new ActiveFilter(clock, t))));
	}

	/**
	 * Returns an{@link Iterable} that enumerates the elements in{@code orig} that
	 * satisfy{@code p}.
	 */
	public static <T> Iterable<T> filter(Iterable<T> orig, Predicate<? super T> p)
	{
		return (new FilteredIterable<T>(orig, p));
	}

	public static byte[] toBytes(String s)
	{
		try
		{
			return (s == null ? null : s.getBytes(charset));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns whether the collection's elements are distinct (i.e. no two elements
	 * compare equally).
	 */
	public static <T> boolean isDistinct(Iterable<T> list, Comparator<? super T> c)
	{
		Flags.check();
		final List<T> s = new ArrayList<T>();
		for (T x : list)
			s.add(x);

		Collections.sort(s, c);
		final Iterator<T> iter = s.iterator();
		if (iter.hasNext())
		{
			T last = iter.next();
			while (iter.hasNext())
			{
				final T t = iter.next();
				if (c.compare(last, t) == 0)
					return (false);
				last = t;
			}
		}
		return (true);
	}

	/**
	 * Returns whether the collection's elements are distinct, sorting them by their
	 * natural order.
	 */
	public static <T extends Comparable<? super T>> boolean isDistinct(Iterable<T> list)
	{
		return (isDistinct(list, NATURAL_ORDER));
	}

	/**
	 * Returns whether the collection is sorted (allowing duplicates), using the
	 * given comparator.
	 */
	public static <T> boolean isSorted(Iterable<T> list, Comparator<? super T> c)
	{
		Flags.check();
		final Iterator<T> iter = list.iterator();
		if (iter.hasNext())
		{
			T last = iter.next();
			while (iter.hasNext())
			{
				final T t = iter.next();
				if (c.compare(last, t) > 0)
					return (false);
				last = t;
			}
		}
		return (true);
	}

	/**
	 * Destructively removes duplicates from{@code list}, which must already be sorted
	 * in the natural order of its elements.
	 */
	public static <T extends Comparable<? super T>> void removeDuplicates(Iterable<T> list)
	{
		SortedCollections.removeDuplicates(list, NATURAL_ORDER);
	}

	/**
	 * Returns whether every element of the smaller collection compares equally to
	 * some element of the other one, using the natural order.
	 */
	public static <T> boolean oneContainsOther(Collection<T> s1, Collection<T> s2)
	{
		return (oneContainsOther(s1, s2, NATURAL_ORDER));
	}

	/**
	 * Returns whether every element of{@code s1} compares equally to some element of
	 * {@code s2}. Returns{@code false} if{@code s1} is the larger one.
	 */
	public static <T> boolean isSubset(Collection<T> s1, Collection<T> s2, Comparator<? super T> c)
	{
		if (s1.size() <= s2.size())
		{
			for (T x1 : s1)
			{
				boolean ok = false;
				for (Iterator<T> iter = s2.iterator(); iter.hasNext() && !ok;)
				{
					final T x2 = iter.next();
					if (c.compare(x2, x1) == 0)
						ok = true;
				}

				if (!ok)
					return (false);
			}
			return (true);
		}
		return (false);
	}

	/**
	 * Returns whether the last few entries of{@code long2} compare equally to{@code
	 * short1}.
	 */
	public static <T> boolean endsWith(List<T> short1,
			List<T> long2, Comparator<? super T> c)
	{
		if (short1.size() <= long2.size())
		{
			for (ListIterator<T> iter1 = short1.listIterator(short1.size()),
					iter2 = long2.listIterator(long2.size()); iter1.hasPrevious();)
			{
				final T x1 = iter1.previous();
				final T x2 = iter2.previous();
				if (c.compare(x1, x2) != 0)
					return (false);
			}

			return (true);
		}

		return (false);
	}

	/**
	 * Checks the smaller collection against the larger one with{@link #isSubset}.
	 */
	public static <T> boolean oneContainsOther(Collection<T> s1, Collection<T> s2, Comparator<? super T> c)
	{
		return ((s1.size() < s2.size()) ? isSubset(s1, s2, c) : isSubset(s2, s1, c));
	}

	/**
	 * Returns the number of elements present in exactly one of the lists.
	 */
	public static <T> int symmetricDifferenceSize(List<? extends T> s1, List<? extends T> s2, Comparator<T> c)
	{
		assert (SortedCollections.isDistinct(s1, c));
		assert (SortedCollections.isDistinct(s2, c));

		int result = s1.size() + s2.size();

		outer: for (T x1 : s1)
			for (T x2 : s2)
				if (c.compare(x1, x2) == 0)
				{
					result -= 2;
					continue outer;
				}

		assert (s1.size() + s2.size() >= result);

		return (result);
	}

	/**
	 * Returns a list containing all the elements of{@code orig}.
	 */
	public static <T> List<T> toList(Iterable<T> orig)
	{
		final List<T> l = new ArrayList<T>();
		for (final Iterator<T> it = orig.iterator(); it.hasNext();)
			l.add(it.next());
		return (l);
	}

	/**
	 * Destructively removes all but the first elements of those that compare
	 * equally.
	 */
	public static <T> void removeDuplicates(Iterable<T> list, Comparator<? super T> c)
	{

		assert (SortedCollections.isSorted(list, c));
		final Iterator<T> iter = list.iterator();
		if (iter.hasNext())
		{
			T last = iter.next();
			while (iter.hasNext())
			{
				final T t = iter.next();
				if (c.compare(last, t) == 0)
				{
					iter.remove();
				}
				last = t;
			}
			assert (SortedCollections.isDistinct(list, c));
		}
	}

	private static <T> void removeFlagged(List<T> list, boolean[] removed,
			boolean keep)
	{
		int index = 0;
		for (Iterator<T> iter = list.iterator(); iter.hasNext();)
		{
			iter.next();
			if (removed[index] ^ keep)
				iter.remove();

			++index;
		}
	}

	/**
	 * Destructively removes those elements of list for which p is true.
	 */
	public static <T> void removeIf(Iterable<T> list, Predicate<? super T> p)
	{
		for (Iterator<T> iter = list.iterator(); iter.hasNext();)
		{
			if (p.matches(iter.next()))
				iter.remove();
		}
	}

	/**
	 * Destructively removes the elements that compare equally to{@code e}.
	 */
	public static <T> void removeEqual(Iterable<T> list, T e, Comparator<? super T> c)
	{
		removeIf(list, new EqualsPredicate(c, e));
	}

	/**
	 * Destructively retains the items of the list whose entries in{@code retainFlags}
	 * are{@code true}.
	 */
	public static <T> void retainFlagged(List<T> list, boolean[] retainFlags)
	{
		removeFlagged(list, retainFlags, true);
	}

	/**
	 * Truncates list to ensure it holds no more than{@code d} entries.
	 */
	public static <T> void truncate(List<T> list, int d)
	{
		if (d < list.size())
			list.subList(d, list.size()).clear();
	}

	/**
	 * Walks the two sorted lists with a{@link ParallelListCopier}, then shrinks both
	 * lists to its count. At the end of the call, the two lists are the same size.
	 */
	public static <T, X extends T, Y extends T> void intersectInPlace(List<X> l1, List<Y> l2,
			Comparator<T> c)
	{
		final ParallelListCopier f = new ParallelListCopier(l1, l2);
		SortedCollections.walkMerge(l1, l2, f, c);

		while (l1.size() > f.writeIndex)
			l1.remove(l1.size() - 1);
		while (l2.size() > f.writeIndex)
			l2.remove(l2.size() - 1);

		assert (l1.size() == l2.size());
	}

	/**
	 * Walks two sorted, de-duplicated lists in step, reporting to{@code f} the indices
	 * of elements only in{@code l1}, only in{@code l2}, or in both.
	 */
	public static <T> void walkMerge(List<? extends T> l1, List<? extends T> l2,
			MergeListener f, Comparator<T> c)
	{
		assert (SortedCollections.isSorted(l1, c));
		assert (SortedCollections.isSorted(l2, c));
		assert (SortedCollections.isDistinct(l1, c));
		assert (SortedCollections.isDistinct(l2, c));
		int i1 = 0;
		int i2 = 0;
		while ((i1 < l1.size()) && (i2 < l2.size()))
		{
			final int diff = c.compare(l1.get(i1), l2.get(i2));
			if (diff < 0)
				f.onFirstOnly(i1++, i2);
			else if (diff > 0)
				f.onSecondOnly(i1, i2++);
			else
				f.onBoth(i1++, i2++);
		}

		while (i1 < l1.size())
			f.onFirstOnly(i1++, l2.size());
		while (i2 < l2.size())
			f.onSecondOnly(l1.size(), i2++);
	}

}
