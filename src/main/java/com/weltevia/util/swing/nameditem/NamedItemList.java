/*
 * A JList over a NamedItemModel whose elements are key/value Map entries; the renderer passes only
 * the key to the default renderer and shows defaultName for an empty key. Selecting by entries or
 * by names turns each one into a row index by counting the sorted entries or keys that precede it.
 */
package com.weltevia.util.swing.nameditem;

import com.weltevia.util.resources.Resources;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class NamedItemList extends JList
{
	public NamedItemList(NamedItemModel model)
	{
		super(model);

		final ListCellRenderer delegate = getCellRenderer();

		setCellRenderer(new ListCellRenderer()
		{
			@Override public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				String name = ((Entry<String, String>) value).getKey();
				return delegate.getListCellRendererComponent(list,
					name.length() == 0 ? defaultName : name, index, isSelected, cellHasFocus);
			}
		});
	}

	@Override public NamedItemModel getModel()
	{ return (NamedItemModel) super.getModel(); }

	@Override
	public Entry<String, String> getSelectedValue()
	{ return (Entry<String, String>) super.getSelectedValue(); }

	@Override
	public Entry<String, String>[] getSelectedValues()
	{
		Object[] array = super.getSelectedValues();

		// Copies into an Entry[] so that the Object[] from JList can be returned with the entry
		// element type.
		return Arrays.copyOf(array, array.length, Entry[].class);
	}

	public void setSelectedValues(Collection<Entry<String, String>> values)
	{
		Set<Integer> ints = new HashSet<Integer>(values.size());

		SortedSet<Entry<String, String>> ent = getModel().entrySet();

		for (Entry<String, String> entry : values)
		{
			if (!ent.contains(entry))
			{
				throw new IllegalArgumentException(entry.getKey() + " not in list");
			}
			else
			{
				// For sorted entries a, b and c, selecting c gives a headSet size of 2, which is
				// its row index.
				ints.add(ent.headSet(entry).size());
			}
		}

		selectIndices(ints);
	}

	public void setSelectedNames(Iterable<String> keys)
	{
		Set<Integer> ints = new HashSet<Integer>();

		for (String key : keys)
		{
			// The key is not checked for presence; headMap counts the keys sorting before it,
			// which is that key's row when it exists.
			ints.add(getModel().headMap(key).size());
		}

		selectIndices(ints);
	}

	private void selectIndices(Collection<Integer> indices)
	{
		int i = 0;

		int[] arr = new int[indices.size()];

		for (int integer : indices)
		{ arr[i++] = integer; }

		setSelectedIndices(arr);
	}

	final static String defaultName = Resources.get("nameditemlist.default");
}
