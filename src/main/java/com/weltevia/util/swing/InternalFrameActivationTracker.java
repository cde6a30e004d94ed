package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * Follows the activation of the internal frames of one desktop, those there at construction and
 * those added later, and relays it to its {@link DesktopActivationListener}s.
 */
public class InternalFrameActivationTracker {
    static final Logger logger = Logger.getLogger(InternalFrameActivationTracker.class);

    /**
     * Told which frame of the desktop became active or inactive.
     */
    public interface DesktopActivationListener extends EventListener {
        void internalFrameActivated(InternalFrameEvent e);

        void internalFrameDeactivated(InternalFrameEvent e);
    }

    private final Set<DesktopActivationListener> listeners = new LinkedHashSet<DesktopActivationListener>();

    /**
     * Installed once on every frame of the desktop; relays to a copy of the listeners, so they may
     * add or remove listeners meanwhile.
     */
    private final InternalFrameListener frameListener = new InternalFrameAdapter() {
        public void internalFrameActivated(InternalFrameEvent e) {
            if (logger.isDebugEnabled()) logger.debug(e.getInternalFrame().getTitle() + " activated");
            for (DesktopActivationListener l : new ArrayList<DesktopActivationListener>(listeners))
                l.internalFrameActivated(e);
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
            for (DesktopActivationListener l : new ArrayList<DesktopActivationListener>(listeners))
                l.internalFrameDeactivated(e);
        }
    };

    public InternalFrameActivationTracker(JDesktopPane desktop) {
        for (JInternalFrame frame : desktop.getAllFrames())
            track(frame);
        desktop.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                // an iconified frame comes as its desktop icon
                Component c = e.getChild();
                if (c instanceof JInternalFrame.JDesktopIcon) track(((JInternalFrame.JDesktopIcon) c).getInternalFrame());
                else if (c instanceof JInternalFrame) track((JInternalFrame) c);
            }
        });
    }

    /** Frames come back on deiconify, so any earlier registration is dropped first. */
    private void track(JInternalFrame frame) {
        frame.removeInternalFrameListener(frameListener);
        frame.addInternalFrameListener(frameListener);
    }

    public void addDesktopActivationListener(DesktopActivationListener l) {
        listeners.add(l);
    }

    public void removeDesktopActivationListener(DesktopActivationListener l) {
        listeners.remove(l);
    }
}
