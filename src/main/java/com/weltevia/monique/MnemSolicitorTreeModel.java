/*
 * Exposes the solicitors parsed from a text document as a Swing tree and keeps them current. Every
 * insert, remove or attribute change reparses the whole document into solicitorToIdx and fires a
 * structure change, which the main frame listens to in order to restart its search. The tree has a
 * private root object. Children are not stored: they are found on each call by scanning the map's
 * keys in parse order.
 */
package com.weltevia.monique;

import com.weltevia.util.AbstractTreeModel;
import com.weltevia.util.collections.DefaultIndexedMap;
import com.weltevia.util.collections.IndexedMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class MnemSolicitorTreeModel extends AbstractTreeModel {

    final static Logger logger = Logger.getLogger(MnemSolicitorTreeModel.class);

    private static final Object ROOT = new Object();

    final Document document;

    public IndexedMap getSolicitorToIdx() {
        return solicitorToIdx;
    }

    /**
     * Keys are solicitors in the order the parser met their lines, and getChildren depends on that
     * order.
     */
    final IndexedMap solicitorToIdx = new DefaultIndexedMap();

    public MnemSolicitorTreeModel(Document document) {
        this.document = document;
        document.addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                update();
            }

            public void changedUpdate(DocumentEvent e) {
                update();
            }

            private void update() {
                try {
                    // Cleared before refilling, so entries for deleted lines disappear.
                    solicitorToIdx.clear();
                    solicitorToIdx.putAll(MnemParser.parse(document.getText(0, document.getLength())));
                } catch (BadLocationException e) {
                    logger.error("Bad location", e);
                }
                // Fired even when reading the text failed; in that case the map stays empty.
                fireStructureChanged();
            }
        });
    }

    public Object getRoot() {
        return ROOT;
    }

    /**
     * Leaf status comes from a full child scan, so it costs as much as getChildCount.
     */
    public boolean isLeaf(Object node) {
        if (getChildCount(node) == 0) return true;
        else return false;
    }


    public MnemSolicitor getChild(Object parent, int index) {
        return (MnemSolicitor) getChildren(parent).get(index);
    }

    public int getChildCount(Object parent) {
        return getChildren(parent).size();
    }

    public int getIndexOfChild(Object parent, Object child) {
        return getChildren(parent).indexOf(child);
    }

    /**
     * Edits made through the tree are ignored; the document is the only source of nodes.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    private List getChildren(Object parent) {
        // Each call rebuilds the list from the map, and nothing is cached.
        List children = new ArrayList(getSolicitorToIdx().size());

        List parentPath = (parent == ROOT) ? Collections.emptyList() : ((MnemSolicitor) parent).getPath();

        // Lines arrive in document order, so a node's descendants sit right after it, and the
        // first later key whose path is no longer than the parent's ends the subtree. For keys
        // [File], [File, Open], [File, Open, Recent], [File, Save], [Edit], the children of [File]
        // are Open and Save: Recent is a grandchild, and Edit stops the scan.
        for (int i = solicitorToIdx.keySet().indexOf(parent) + 1; i < solicitorToIdx.size(); i++) {
            MnemSolicitor candidate = (MnemSolicitor) solicitorToIdx.keySet().get(i);

            // Once we find someone who isn't a descendant, our work here is done.
            if (candidate.getPath().size() <= parentPath.size()) break;

            // Add the candidate as a child if it follows that parent's path but has no extra elements
            if (candidate.getPath().size() > parentPath.size()) {
                assert (parentPath.equals(candidate.getPath().subList(0, parentPath.size())));
                if (candidate.getPath().size() > parentPath.size() + 1) {
                    assert (parentPath.equals(candidate.getPath().subList(0, parentPath.size())));
                } else {
                    children.add(candidate);
                }
            }
        }
        return children;
    }
}
