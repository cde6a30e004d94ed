/*
 * Keeps a list of internal frames in step with the panes of an InternalFrameContentListModel and
 * reports changes to its own listeners as list events. ContentListener turns each single-index
 * removal and addition on the content model into an update of the shared frames list. A removal
 * that leaves fewer panes than mapped frames is held back; together with the next addition at
 * index 0, it is reported as one move. A second listener, attached to this model itself, watches
 * each listed frame. When a frame behind the first is activated, it calls transferFocus on the
 * content model.
 */
package com.weltevia.util.swing.mdi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class InternalFrameListModel extends MyAbstractListModel {
    
    static final Logger logger = Logger.getLogger(InternalFrameListModel.class);
    
    /**
     * Frames in the same order as the content model's panes. The list starts empty and is filled
     * only by content-model events that arrive after construction. ContentListener writes it
     * before firing, so listeners already read the new state.
     */
    final List frames = new LinkedList();
    
    /**
     * Mirrors the internal frames of the given content model.
     * A frame leaving the content model and coming back at index 0 is reported as a
     * {@linkplain ListDataListener#contentsChanged(ListDataEvent) contentsChanged} event (focus change);
     * other changes are reported as
     * {@linkplain ListDataListener#intervalAdded(ListDataEvent) added} and
     * {@linkplain ListDataListener#intervalRemoved(ListDataEvent) removed} events.
     *
     * @param contentModel the content model whose frames are listed
     */
    public InternalFrameListModel(final InternalFrameContentListModel contentModel) {
        final ContentListener contentListener = new ContentListener(this, contentModel);
        contentModel.addListDataListener(contentListener);
        // Keeps its own copy of the frames because, when intervalRemoved arrives, the removed
        // frames are already gone from the outer list and could not otherwise be detached from
        // frameListener.
        addListDataListener(new ListDataListener() {
            private final List frames = new ArrayList();
            private final InternalFrameListener frameListener = new InternalFrameAdapter() {
                public void internalFrameActivated(InternalFrameEvent e) {
                    int i = InternalFrameListModel.this.frames.indexOf(e.getInternalFrame());
                    // i > 0 skips the frame already at the front and frames not listed (-1). A
                    // focusedIndex other than -1 means a removal is still waiting for its matching
                    // addition, so no second transfer starts then.
                    if (!InternalFrameListModel.this.frames.isEmpty() && i > 0 && contentListener.focusedIndex == -1) {
                        if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Focus transfer to \"").append(((JInternalFrame) InternalFrameListModel.this.frames.get(i)).getTitle()).append("\" (index ").append(i).append(')').toString());
                        contentModel.transferFocus(i);
                    }
                }

                public void internalFrameDeactivated(InternalFrameEvent e) {
                }
            };

            public void contentsChanged(ListDataEvent e) {
                // Here a contentsChanged event means a move: the element at index1 goes to index0,
                // replaying the reordering ContentListener already made; e.g. (0, 2) turns [A, B,
                // C] into [C, A, B].
                frames.add(e.getIndex0(), frames.remove(e.getIndex1()));
            }

            public void intervalAdded(ListDataEvent e) {
                for (int i = e.getIndex0(); i <= e.getIndex1(); ++i) {
                    // Reads the frame from the outer list, which already holds it at i.
                    JInternalFrame jif = getElementAt(i);
                    frames.add(i, jif);
                    jif.addInternalFrameListener(frameListener);
                }
            }

            public void intervalRemoved(ListDataEvent e) {
                List sublist = frames.subList(e.getIndex0(), e.getIndex1() + 1);
                for (Iterator iterator = sublist.iterator(); iterator.hasNext();)
                    ((JInternalFrame) iterator.next()).removeInternalFrameListener(frameListener);
                sublist.clear();
            }
        });
    }

    public JInternalFrame getElementAt(int index) {
        return (JInternalFrame) frames.get(index);
    }

    public int getSize() {
        return frames.size();
    }
    
    /**
     * Returns titles in the collection's iteration order, keeping null for null entries.
     */
    public static List toStringList(Collection frames) {
        List ret = new ArrayList(frames.size());
        for (Iterator iterator = frames.iterator(); iterator.hasNext();) {
            JInternalFrame jif = (JInternalFrame) iterator.next();
            ret.add(jif == null ? null : jif.getTitle());
        }
        return ret;
    }

    static class ContentListener implements ListDataListener {

        private InternalFrameListModel owner;
        private InternalFrameContentListModel contentModel;
        /**
         * Index a refocused frame was removed from while its re-addition at 0 is pending; -1 when
         * nothing is pending.
         */
        int focusedIndex;

        ContentListener(InternalFrameListModel owner, InternalFrameContentListModel contentModel) {
            this.owner = owner;
            this.contentModel = contentModel;
            this.focusedIndex = -1;
        }

        public void contentsChanged(ListDataEvent e) {
            // Only single-index additions and removals are handled; a contentsChanged event from
            // the content model throws.
            throw new UnsupportedOperationException();
        }

        public void intervalAdded(ListDataEvent e) {
            int index = e.getIndex0();
            assert index == e.getIndex1();

            // The pane now at index is looked up in the content model's pane-to-frame map to find
            // its frame.
            owner.frames.add(index, contentModel.getPaneToFrame().get(contentModel.getElementAt(index)));
            // With no pending refocus this is a new frame. Otherwise it is the refocused frame
            // coming back at 0, reported as one move from focusedIndex: e.g. a removal at 2
            // followed by an addition at 0 fires contentsChanged(0, 2) and resets focusedIndex to
            // -1.
            if (focusedIndex == -1) {
                if (logger.isDebugEnabled()) logger.debug(new StringBuilder("\"").append(owner.getElementAt(index).getTitle()).append("\" added at ").append(index).toString());
                owner.fireIntervalAdded(owner, index, index);
            }
            else {
                assert index == 0;
                if (logger.isDebugEnabled()) logger.debug(new StringBuilder("\"").append(owner.getElementAt(index).getTitle()).append("\" focused (old index: ").append(focusedIndex).append(')').toString());
                owner.fireContentsChanged(owner, index, focusedIndex);
                focusedIndex = -1;
            }
        }

        public void intervalRemoved(ListDataEvent e) {
            int index = e.getIndex0();
            assert index == e.getIndex1();

            // The frame leaves the list in both cases; only the event that follows differs.
            String title = ((JInternalFrame) owner.frames.remove(index)).getTitle();
            // fewer panes than frames: the frame is only being refocused, not closed
            if (contentModel.getSize() < contentModel.getPaneToFrame().size()) {
                if (logger.isDebugEnabled()) logger.debug(new StringBuilder("\"").append(owner.getElementAt(0).getTitle()).append("\" unfocused").toString());
                // No event is fired yet: listeners keep the old order until the matching addition
                // at 0 completes the move.
                focusedIndex = index;
            }
            else {
                if (logger.isDebugEnabled()) logger.debug(new StringBuilder("\"").append(title).append("\" closed (index: ").append(index).append(')').toString());
                owner.fireIntervalRemoved(owner, index, index);
            }
        }
    }
}
