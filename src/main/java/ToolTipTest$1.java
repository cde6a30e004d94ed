/*
 * Watches window events for a newly opened window owned by the given frame, which it treats as
 * that frame's tooltip window. On the first such window it removes itself from the default toolkit
 * and attaches an ancestor listener to that window's root pane, which prints when the pane is
 * added or removed.
 */
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class ToolTipTest$1 implements AWTEventListener {

    final JFrame frame;

    ToolTipTest$1(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // The cast holds only when the listener is registered for window events alone; any other
        // event type would throw ClassCastException.
        WindowEvent e = (WindowEvent) event;
        Window window = e.getWindow();
        window.getName();
        if (WindowEvent.WINDOW_OPENED == e.getID()) {
            if (isTooltipWindow(window)) {
                // Removing itself first means only the first matching window gets the ancestor
                // listener.
                Toolkit.getDefaultToolkit().removeAWTEventListener(ToolTipTest$1.this);
                System.out.println("openend tooltip");
                installTooltipListener(window);
            }
        }
    }

    private boolean isTooltipWindow(Window openedWindow) {
        // Windows are compared by identity against the frame's owned windows, so a window owned by
        // any other frame gives false.
        Window[] owned = frame.getOwnedWindows();
        for (Window window : owned) {
            if (openedWindow == window) {
                return true;
            }
        }
        return false;
    }

    private void installTooltipListener(Window window) {
        if (!(window instanceof RootPaneContainer)) {
            return;
        }
        RootPaneContainer container = (RootPaneContainer) window;
        container.getRootPane().addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }

            /** {@inheritDoc} */
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                System.out.println("ancestor removed");
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
                System.out.println("ancestor added");
            }

        });
    }
}
