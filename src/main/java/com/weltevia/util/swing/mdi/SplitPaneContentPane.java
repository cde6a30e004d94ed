/*
 * Panel that shows a DocFrame's title in a label at the top and can take over the frame's content
 * component while active. Clicking the label moves focus to that content.
 */
package com.weltevia.util.swing.mdi;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.weltevia.util.swing.AppFrame;

class SplitPaneContentPane extends JPanel {
    
    final DocFrame frame;
    final JLabel titleLabel = new JLabel();
    
    private final PropertyChangeListener titleListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // When AppFrame.MAC is true and the windowModified client property is TRUE, the title
            // gets a leading "*"; that property is checked only when the title changes.
            titleLabel.setText((AppFrame.MAC && Boolean.TRUE.equals(frame.getClientProperty("windowModified")) ? "*" : "") + evt.getNewValue());
        }
    };
    
    public SplitPaneContentPane(DocFrame frame) {
        super(new BorderLayout());
        this.frame = frame;
        this.frame.addPropertyChangeListener("title", titleListener);
        // Fires the listener once by hand so the label shows the current title before any change.
        titleListener.propertyChange(new PropertyChangeEvent(this.frame, "title", null, this.frame.getTitle()));
        add(titleLabel, BorderLayout.NORTH);
        titleLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                frame.getContent().requestFocusInWindow();
            }
        });
    }
    
    public BorderLayout getLayout() {
        return (BorderLayout) super.getLayout();
    }
    
    public void setActive(boolean active) {
        // AWT add first takes a component from its current parent, so after these steps the
        // content sits in this panel; the inactive branch leaves it back in the frame's content
        // pane.
        if (active) {
            frame.getContentPane().remove(frame.getContent());
            add(frame.getContentPane().add(frame.getContent()));
        }
        else {
            remove(frame.getContentPane().add(frame.getContent()));
            frame.getContentPane().add(frame.getContent());
        }
    }
    
}
