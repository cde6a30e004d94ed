/*
 * Static helpers that map an array through a code snippet and format list models, enumerations,
 * tree paths and collections as delimited text. The snippet-based expandGroup variants end in the
 * five-argument collection form, which by default gives text like [a, b, c].
 */
package com.weltevia.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.tree.TreePath;

public final class GroupManipulator
{
    private GroupManipulator()
    {
    }

    public static Object[] apply(Object[] source, CodeSnippet snippet)
    {
        return apply(source, snippet, null);
    }

    /**
     * The result's component type is target, or Object when target is null; a snippet result that
     * type cannot hold throws ArrayStoreException.
     */
    public static Object[] apply(Object[] source, CodeSnippet snippet, Class target)
    {
        Object[] result = (Object[])Array.newInstance(target == null ? Object.class : target, source.length);

        for (int i = 0; i < source.length; ++i)
            result[i] = snippet.execute(source[i]);

        return result;
    }

    public static String expandGroup(ListModel listModel)
    {
        List elements = new ArrayList(listModel.getSize());

        for (int i = 0, size = listModel.getSize(); i < size; ++i)
            elements.add(listModel.getElementAt(i));

        return elements.toString();
    }

    public static String expandGroup(Enumeration elements)
    {
        List list = new LinkedList();

        while (elements.hasMoreElements())
            list.add(elements.nextElement());

        return list.toString();
    }

    public static String expandGroup(Object[] elements, CodeSnippet snippet)
    {
        return expandGroup(Arrays.asList(elements), snippet);
    }

    /**
     * A null path formats as [].
     */
    public static String expandGroup(TreePath treePath)
    {
        return expandGroup(treePath == null ? new Object[0] : treePath.getPath(), null);
    }

    /**
     * Each path is formatted on its own and the results joined, so two paths give text like
     * [[root, a], [root, b]].
     */
    public static String expandGroup(TreePath[] treePaths)
    {
        return expandGroup(Arrays.asList(treePaths), new CodeSnippet()
        {
            public final Object execute(Object element)
            {
                return expandGroup((TreePath) element);
            }
        });
    }

    public static String expandGroup(Collection collection, CodeSnippet snippet)
    {
        return expandGroup(collection, snippet, "[", ", ", "]");
    }

    /**
     * Returns null for a null collection. A null opener, separator or closer counts as empty, and
     * a null snippet uses each element as is; for example, elements 1 and 2 with opener (, no
     * separator and closer ) give (12).
     */
    public static String expandGroup(Collection collection, CodeSnippet snippet, String opener, String separator, String closer)
    {
        if (collection == null)
            return null;

        String result = opener == null ? "" : opener;
        boolean first = true;

        for (Iterator it = collection.iterator(); it.hasNext();)
        {
            String delimiter = first ? "" : separator == null ? "" : separator;
            String value = String.valueOf(snippet == null ? it.next() : snippet.execute(it.next()));

            result += delimiter + value;

            first = false;
        }

        return result + (closer == null ? "" : closer);
    }
}
