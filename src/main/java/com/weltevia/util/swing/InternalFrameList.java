package com.weltevia.util.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List of {@link JInternalFrame}s, each shown by its frame icon and {@link #frameTitle title}.
 */
public class InternalFrameList extends JList {

    /**
     * @param model a list model of {@link JInternalFrame}s
     */
    public InternalFrameList(ListModel model) {
        super(model);
        setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JInternalFrame frame = (JInternalFrame) value;
                super.getListCellRendererComponent(list, frameTitle(frame), index, isSelected, cellHasFocus);
                setIcon(frame.getFrameIcon());
                return this;
            }
        });
    }

    /**
     * @param frame a listed frame
     * @return the text shown for it
     */
    protected String frameTitle(JInternalFrame frame) {
        return frame.getTitle();
    }
}
