/*
 * Lays out the content of each frame of an InternalFrameListModel side by side in a chain of
 * horizontal split panes. It can also swap that content in and out of the frames. Each frame after
 * the first owns a split pane whose left side holds everything before it and whose right side
 * holds its slot, so frames A, B, C give split(split(A, B), C). While inactive, the view holds
 * UnmodifiableContainer placeholders and the frames keep their content; setActive swaps each
 * frame's content pane with its slot. Additions go to addEditors and removals to removeFrames.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.collections.CircularArrayList;
import com.weltevia.util.collections.DefaultIndexedMap;
import com.weltevia.util.collections.IndexedMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class SplitPaneView extends JPanel {

    static final Logger logger = Logger.getLogger(SplitPaneView.class);
    private static final Insets emptyInsets = new Insets(0, 0, 0, 0);
    /**
     * Maps each frame except the first to the split pane whose right component is its slot; the
     * code treats the first value as the innermost pane.
     */
    private final IndexedMap splitPanes = new DefaultIndexedMap();
    /**
     * A frame here that is not a key of splitPanes is the one in the innermost left slot.
     */
    final List frames = new CircularArrayList();
    private boolean active = false;

    final boolean isActive() {
        return active;
    }

    public SplitPaneView(InternalFrameListModel desktopModel) {
        super(new BorderLayout());
        ListDataListener listener = new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                frames.add(e.getIndex0(), frames.remove(e.getIndex1()));
                if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Frames: ").append(InternalFrameListModel.toStringList(frames)).toString());
            }

            public void intervalAdded(ListDataEvent e) {
                addEditors(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                removeFrames(e);
            }
        };
        desktopModel.addListDataListener(listener);
        if (desktopModel.getSize() > 0) listener.intervalAdded(new ListDataEvent(desktopModel, ListDataEvent.INTERVAL_ADDED, 0, desktopModel.getSize() - 1));
    }
    
    public void setActive(boolean active) {
        // Returns when nothing changes, since each call swaps contents and a repeat would undo the
        // previous swap.
        if (this.active == active) return;
        this.active = active;
        if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Active: ").append(this.active).toString());
        // swap each frame's content pane with the component it occupies in this view
        for (Iterator iterator = frames.iterator(); iterator.hasNext();) {
            JInternalFrame jif = (JInternalFrame) iterator.next();
            Container content = jif.getContentPane();
            // A placeholder fills the frame's content pane while its current one is moved, so the
            // frame is never left without one.
            jif.setContentPane(new UnmodifiableContainer());
            final Container add;
            // No split panes means a single frame whose slot is the view's only component.
            if (splitPanes.isEmpty()) {
                add = ((Container) getComponent(0));
                removeAll();
                add(content);
            }
            else {
                int index = splitPanes.keySet().indexOf(jif);
                // A frame with no split pane is the first one and sits on the left of the
                // innermost pane.
                if (index == -1) {
                    if (logger.isDebugEnabled()) logger.debug(jif.getTitle() + " is left element of split pane 0");
                    JSplitPane jsp = ((JSplitPane) splitPanes.values().iterator().next());
                    add = (Container) jsp.getLeftComponent();
                    jsp.setLeftComponent(content);
                }
                else {
                    if (logger.isDebugEnabled()) logger.debug(jif.getTitle() + " is right element of split pane " + index);
                    JSplitPane jsp = (JSplitPane) splitPanes.get(jif);
                    add = (Container) jsp.getRightComponent();
                    jsp.setRightComponent(content);
                }
            }
            // The component displaced from the view becomes the frame's content pane, so going
            // active and back restores the original panes.
            jif.setContentPane(add);
        }
    }
    
    void addEditors(ListDataEvent source) {
        for (int i = source.getIndex0(); i <= source.getIndex1(); ++i) {
            JInternalFrame frame = ((InternalFrameListModel) source.getSource()).getElementAt(i);
            logger.debug(new StringBuilder("Editor added: ").append(frame.getTitle()).toString());
            Container content = frame.getContentPane();
            // When active, the real content goes to the view and the frame gets a placeholder;
            // when inactive, the view gets the placeholder.
            if (active) frame.setContentPane(new UnmodifiableContainer());
            if (frames.isEmpty()) {
                assert getComponentCount() == 0;
                add(active ? content : new UnmodifiableContainer());
            }
            else {
                assert getComponentCount() == 1;
                Component component = getComponent(0);
                // The existing component (the lone slot or the outermost split pane) becomes the
                // left side of a new outer split pane owned by the new frame.
                assert component instanceof JSplitPane || frames.size() == 1;
                removeAll();
                JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, component, active ? content : new UnmodifiableContainer());
                // Empty insets remove the split pane's border gap.
                splitPane.setBorder(new EmptyBorder(emptyInsets));
                splitPanes.put(frame, splitPane);
                add(splitPane);
            }
            frames.add(i, frame);
        }
        if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Frames: ").append(InternalFrameListModel.toStringList(frames)).toString());
    }
    
    void removeFrames(ListDataEvent source) {
        // Runs from the highest index down so the lower indices still in the range keep pointing
        // at the same frames.
        for (int i = source.getIndex1(); i >= source.getIndex0(); --i) {
            JInternalFrame jif = (JInternalFrame) frames.remove(i);
            logger.debug(new StringBuilder("Frame removed: ").append(jif.getTitle()).toString());
            // With no split panes, the removed frame was the only one.
            if (splitPanes.isEmpty()) removeAll();
            else {
                // Adding 1 maps the first frame (not a key, indexOf -1) to 0 and the frame at key
                // position k to k + 1.
                int index = splitPanes.keySet().indexOf(jif) + 1;
                if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Index: ").append(index).toString());
                // First frame: the innermost pane's right slot survives and takes that pane's
                // place. E.g. removing A from split(split(A, B), C) gives split(B, C); B's entry
                // is dropped with the pane, so B becomes the new first frame.
                if (index == 0) {
                    Iterator iterator = splitPanes.values().iterator();
                    JSplitPane first = (JSplitPane) iterator.next();
                    Component component = first.getRightComponent();
                    first.removeAll();
                    iterator.remove();
                    if (iterator.hasNext()) ((JSplitPane) iterator.next()).setLeftComponent(component);
                    else {
                        remove(first);
                        add(component);
                    }
                }
                else {
                    // Later frame: its pane's left side takes the pane's place, either in the next
                    // pane (now at index - 1) or, for the outermost pane, in the view; e.g.
                    // removing B gives split(A, C), and removing C leaves split(A, B).
                    JSplitPane pane = (JSplitPane) splitPanes.remove(jif);
                    Component component = pane.getLeftComponent();
                    pane.removeAll();
                    if (index - 1 < splitPanes.size()) ((JSplitPane) splitPanes.getEntry(index - 1).getValue()).setLeftComponent(component);
                    else {
                        remove(pane);
                        add(component);
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Frames: ").append(InternalFrameListModel.toStringList(frames)).toString());
    }
    
}
