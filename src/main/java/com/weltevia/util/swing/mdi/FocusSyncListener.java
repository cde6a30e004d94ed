package com.weltevia.util.swing.mdi;

import javax.swing.JInternalFrame;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Keeps an {@link InternalFrameListModel} in sync with its
 * {@link InternalFrameContentListModel}.
 */
final class FocusSyncListener implements ListDataListener {
    /** If this is non-negative, it is the index in the {@link #frameModel}
     *  from which the frame being moved to the front was removed. The frame
     *  model fires a contents change from this index once the content model
     *  re-adds the frame at the top. It is -1 while no such move is pending. */
    int pendingFocusIndex;

    private InternalFrameContentListModel contentModel;

    private InternalFrameListModel frameModel;

    /**
     * Constructor with the frame and content models to keep synced together
     * behind a desktop pane.
     * <p>
     * Initially no focus change is pending.
     * </p>
     *
     * @param frameModel    The model managed by this listener.
     * @param contentModel  The model mirroring the desktop pane.
     */
    FocusSyncListener(final InternalFrameListModel frameModel,
                              final InternalFrameContentListModel contentModel) {
        super();
        this.frameModel = frameModel;
        this.contentModel = contentModel;
        /* No focus change is pending. */
        this.pendingFocusIndex = -1;
    }

    /** Cannot be called on a synced model. */
    public final void contentsChanged(ListDataEvent pEvt) {
        // The content model fires only additions and removals; contents changes are derived here
        // from those pairs.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     *
     * @param pEvt  {@inheritDoc}
     */
    @Override
    public final void intervalAdded(final ListDataEvent pEvt) {
        final int index0 = pEvt.getIndex0();
        // The content model fires only single-index intervals.
        assert index0 == pEvt.getIndex1();

        // The frame model's list is updated before any event, so its listeners see the new state.
        frameModel.frames.add(index0, contentModel.getPaneToFrame().get(contentModel.getElementAt(index0)));
        if (pendingFocusIndex == -1) {
            if (InternalFrameListModel.logger.isDebugEnabled()) {
                InternalFrameListModel.logger.debug("\"" +
                                                 frameModel.getElementAt(index0).getTitle() +
                                                 "\" added at " + index0);
            }
            frameModel.fireIntervalAdded(frameModel, index0, index0);
        }
        else {
            // A pending move ends with the re-add at the front.
            assert index0 == 0;
            if (InternalFrameListModel.logger.isDebugEnabled()) {
                InternalFrameListModel.logger.debug("\"" +
                                                 frameModel.getElementAt(index0).getTitle() +
                                                 "\" focused (old index: " +
                                                 pendingFocusIndex + ')');
            }
            // Index0 is the new position and index1 the old one; frame model listeners move the
            // element from index1 to index0. ListDataEvent keeps the smaller index first, which
            // fits because the front is 0.
            frameModel.fireContentsChanged(frameModel, index0, pendingFocusIndex);
            pendingFocusIndex = -1;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param pEvt  {@inheritDoc}
     */
    @Override
    public final void intervalRemoved(final ListDataEvent pEvt) {
        final int index0 = pEvt.getIndex0();
        assert index0 == pEvt.getIndex1();

        String title = ((JInternalFrame) frameModel.frames.remove(index0)).getTitle();
        // A move to front removes the pane from the content list but not from its map; a close
        // removes both. Fewer list entries than map entries means the frame will come back at the
        // top.
        if (contentModel.getSize() < contentModel.getPaneToFrame().size()) {
            if (InternalFrameListModel.logger.isDebugEnabled()) {
                InternalFrameListModel.logger.debug("\"" +
                                                 frameModel.getElementAt(0).getTitle() +
                                                 "\" unfocused");
            }

            /* The frame is still in the desktop pane and is being moved to
             * the front; remember its old index. */
            pendingFocusIndex = index0;
        }
        else {
            if (InternalFrameListModel.logger.isDebugEnabled()) {
                InternalFrameListModel.logger.debug("\"" + title + "\" closed (index: " +
                        index0 + ')');
            }
            // A pending move fires no removal here; listeners see one contents change instead.
            frameModel.fireIntervalRemoved(frameModel, index0, index0);
        }
    }
}
// END OF FILE
