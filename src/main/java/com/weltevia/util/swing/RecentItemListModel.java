/*
 * Mirrors another ListModel as a list of Actions, one per source item at the same index, by
 * listening to the source's data events. Each action's properties, a 1-based numbered name and a
 * digit mnemonic, are recomputed whenever items change, move or are inserted or removed before
 * them. After each insert or removal of actions, this model fires its own matching event.
 * Triggering an action calls executeItem with that action's current position. The constructor
 * registers the listener and then replays the items already in the source as one insertion.
 */
package com.weltevia.util.swing;

import com.weltevia.util.collections.CircularArrayList;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public abstract class RecentItemListModel extends AbstractListModel {
    private static final Logger logger = Logger.getLogger(RecentItemListModel.class);

    /**
     * Maps indices 0 to 8 to the keys 1 to 9 and index 9 to the key 0. Every other index gets
     * VK_UNDEFINED.
     */
    private static final Map<Integer, Integer> mnemonicKeys;

    static {
        Map<Integer, Integer> temp = new HashMap<Integer, Integer>() {{
                put(0, KeyEvent.VK_1);
                put(1, KeyEvent.VK_2);
                put(2, KeyEvent.VK_3);
                put(3, KeyEvent.VK_4);
                put(4, KeyEvent.VK_5);
                put(5, KeyEvent.VK_6);
                put(6, KeyEvent.VK_7);
                put(7, KeyEvent.VK_8);
                put(8, KeyEvent.VK_9);
                put(9, KeyEvent.VK_0);
            }};

        mnemonicKeys = Collections.unmodifiableMap(temp);
    }

    /**
     * Parallel to the source model: the action at index i always describes source item i.
     */
    private final List<Action> actions = new CircularArrayList<Action>();

    protected RecentItemListModel(final ListModel pListModel) {
        final ListDataListener listDataListener = new ListDataListener() {
            public final void contentsChanged(final ListDataEvent pEvt) {
                if (logger.isDebugEnabled()) logger.debug("Contents changed: " + pEvt.getIndex0() + " - " + pEvt.getIndex1());
                // Refresh the properties of the actions for the changed items.

                for (int i = pEvt.getIndex0(); i <= pEvt.getIndex1(); i ++) {
                    Action action = actions.get(i);
                    for (Map.Entry<String, ?> nextProperty : getActionProperties(pListModel.getElementAt(i), i).entrySet()) {
                        action.putValue(nextProperty.getKey(), nextProperty.getValue());
                    }
                }
            }

            public final void intervalAdded(final ListDataEvent pEvt) {
                if (logger.isDebugEnabled()) logger.debug("Interval added: " + pEvt.getIndex0() + " - " + pEvt.getIndex1());
                // The contents have been shifted up by (index1 - index0) + 1

                // Existing items from the insertion point on must be updated.
                for (int i = pEvt.getIndex0(); i <= actions.size() - 1; i ++) {
                    // Runs before the insertion, so the existing action at i will end up
                    // describing the shifted source item. For example, inserting two items at
                    // index 1 means old action 1 is relabelled from source item 3 and numbered 4.
                    int modelIndex = i + pEvt.getIndex1() - pEvt.getIndex0() + 1;

                    Action action = actions.get(i);
                    for (Map.Entry<String, ?> nextProperty : getActionProperties(pListModel.getElementAt(modelIndex), modelIndex).entrySet()) {
                        action.putValue(nextProperty.getKey(), nextProperty.getValue());
                    }
                }

                // Create actions for the added items.
                List<Action> addedActions = new ArrayList<Action>(pEvt.getIndex1() - pEvt.getIndex0() + 1);
                for (int i = pEvt.getIndex0(); i <= pEvt.getIndex1(); i ++) {
                    // The index is looked up at click time, so later shifts never leave an action
                    // pointing at the wrong item.
                    Action action = new AbstractAction() {
                        public final void actionPerformed(ActionEvent pEvt) {
                            executeItem(actions.indexOf(this));
                        }
                    };
                    for (Map.Entry<String, ?> nextProperty : getActionProperties(pListModel.getElementAt(i), i).entrySet()) {
                        action.putValue(nextProperty.getKey(), nextProperty.getValue());
                    }
                    addedActions.add(action);
                }

                // The new actions go in at index0, and only then is the matching event fired, so
                // listeners see the updated list.
                actions.addAll(pEvt.getIndex0(), addedActions);

                fireIntervalAdded(RecentItemListModel.this, pEvt.getIndex0(), pEvt.getIndex1());
            }

            public final void intervalRemoved(final ListDataEvent pEvt) {
                if (logger.isDebugEnabled()) logger.debug("Interval removed: " + pEvt.getIndex0() + " - " + pEvt.getIndex1());
                // The contents have been shifted down by (index1 - index0) + 1
                actions.subList(pEvt.getIndex0(), pEvt.getIndex1() + 1).clear();
                fireIntervalRemoved(RecentItemListModel.this, pEvt.getIndex0(), pEvt.getIndex1());

                // Items shifted down must be updated
                for (int i = pEvt.getIndex0(); i < actions.size(); i ++) {
                    Action action = actions.get(i);
                    for (Map.Entry<String, ?> nextProperty : getActionProperties(pListModel.getElementAt(i), i).entrySet()) {
                        action.putValue(nextProperty.getKey(), nextProperty.getValue());
                    }
                }
            }
        };
        // Registered first, then existing items are replayed. When the list is empty, the first
        // loop of intervalAdded has nothing to update, and all items are created as new actions.
        pListModel.addListDataListener(listDataListener);

        if (pListModel.getSize() > 0) {
            listDataListener.intervalAdded(new ListDataEvent(pListModel, ListDataEvent.INTERVAL_ADDED, 0, pListModel.getSize() - 1));
        }
    }

    @Override
    public Action getElementAt(final int pIdx) {
        return actions.get(pIdx);
    }

    @Override
    public int getSize() {
        return actions.size();
    }

    /**
     * Default property values are generated; subclasses can override this to adjust or add properties.
     *
     * @param pListModelItem the item of the underlying list model
     * @param pItemIdx the index of the item
     * @return the action properties for the item
     */
    protected Map<String, ?> getActionProperties(Object pListModelItem, int pItemIdx) {
        Map<String, Object> properties = new HashMap<String, Object>();

        int pIdx = pItemIdx;
        Object pElem = pListModelItem;

        RecentItemListModel model = this;
        String number = Integer.toString(pIdx + 1);
        // Numbers are padded to two characters: index 0 gives " 1 text", index 11 gives "12 text",
        // and from index 99 upward the number is replaced by two spaces.
        properties.put("Name", (number.length() == 1 ? " " + number : (number.length() == 2 ? number : "  ")) + ' ' + model.getText(pElem));
        // Only the first ten items get digit mnemonics.
        properties.put("MnemonicKey", (mnemonicKeys.containsKey(pItemIdx) ? mnemonicKeys.get(pItemIdx) : KeyEvent.VK_UNDEFINED));
        return properties;
    }

    protected String getText(Object pListModelItem) {
        // The default label is String.valueOf, so a null item shows as "null".
        return String.valueOf(pListModelItem);
    }

    /**
     * Indicates that the specified item should be executed.
     *
     * @param pIdx the index of the item
     */
    protected abstract void executeItem(int pIdx);
}
