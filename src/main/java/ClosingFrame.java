import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * frame that closes itself when the mouse exits it, also when the
 * exit happens while its tooltip window is showing.
 */
public class ClosingFrame extends JFrame implements MouseListener {

    private AWTEventListener awt;

    /** ctor that adds the close button and the mouse listener. */
    ClosingFrame() {
        super();
        setName("Dialog ... ClosingFrame");

        // close the frame when the mouse exits it; the button closes it too.
        addMouseListener(this);

        String text = "<html>close dialog.  <br>enter this button from <br>the top to get the <br>"
                + "hoverhelp close enough" + "<br>to cause problems<html>";
        JButton sampleButton = new JButton(text);

        // The tooltip is made much larger than the frame. A popup that does not fit inside its
        // window opens in a separate window owned by the frame, which is what isTooltipWindow
        // looks for.
        text = "<html>1111111111111111111111111111111111111111111111111111111111111111<br>"
                + "1111111111111111111111111111111111111111111111111111111111111111111<br>"
                + "1111111111111111111111111111111111111111111111111111111111111111111<br>"
                + "1111111111111111111111111111111111111111111111111111111111111111111<br>"
                + "1111111111111111111111111111111111111111111111111111111111111111111<br>"
                + "1111111111111111111111111111111111111111111111111111111111111111111<br>"
                + "11111111111111111111111111111111111111111<br></html>";

        sampleButton.setToolTipText(text);

        sampleButton.addActionListener(closeActionListener);
        // The button fills the frame, so Swing reports the pointer leaving to the button, not the
        // frame; its exit points are content pane coordinates as well.
        sampleButton.addMouseListener(this);
        add(sampleButton);
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // watch opened windows to find the tooltip window owned by this frame.
        installHoverListeners();
    }

    @Override
    public void removeNotify() {
        // The toolkit listener is global and holds this frame, so it is removed before the frame
        // stops being displayable.
        uninstallHoverListeners();
        super.removeNotify();
    }

    private void installHoverListeners() {
        // addNotify can run more than once, so this keeps a second window watcher from being
        // registered.
        if (awt != null) {
            return;
        }

        awt = createAWTWindowListener();
        Toolkit.getDefaultToolkit().addAWTEventListener(awt, AWTEvent.WINDOW_EVENT_MASK);
    }

    private void uninstallHoverListeners() {
        if (awt != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(awt);
            awt = null;
        }
    }

    private AWTEventListener createAWTWindowListener() {
        AWTEventListener awt = new AWTEventListener() {

            @Override
            public void eventDispatched(AWTEvent event) {
                // The cast holds because the listener is registered with WINDOW_EVENT_MASK only.
                WindowEvent e = (WindowEvent) event;
                Window window = e.getWindow();
                window.getName();
                if (java.awt.event.WindowEvent.WINDOW_OPENED == e.getID()) {
                    if (isTooltipWindow(window)) {
                        installTooltipListener(window);
                        System.out.println("opened tooltip");
                    }
                }
            }

            private boolean isTooltipWindow(Window openedWindow) {
                // Any window owned by this frame counts, matched by identity, not only tooltips.
                Window[] owned = getOwnedWindows();
                for (Window window : owned) {
                    if (openedWindow == window) {
                        return true;
                    }
                }
                return false;
            }

        };
        return awt;
    }

    protected void installTooltipListener(Window window) {
        if (!(window instanceof RootPaneContainer)) {
            return;
        }

        // Only the first owned window found gets an ancestor listener, because the window watcher
        // is removed here and is put back only by the next addNotify.
        uninstallHoverListeners();
        // when the tooltip's root pane is removed and the mouse is no longer
        // over this frame, close the frame.
        ((RootPaneContainer) window).getRootPane().addAncestorListener(createAncestorListener());
    }

    protected AncestorListener createAncestorListener() {
        AncestorListener listener = new AncestorListener() {

            /** {@inheritDoc} */
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                // the tooltip is gone - close if the mouse is outside this frame.
                Point p = getMousePosition();
                // A null position means the pointer is not over this frame, so the exit that
                // happened while the tooltip covered it is acted on now.
                if (p == null) {
                    dispose();
                }
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
            }

        };
        return listener;
    }

    /** closes the frame. */
    ActionListener closeActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            dispose();
        }
    };

    /** {@inheritDoc} 
     * <p>
     * Closes the frame unless the exit point is still inside the
     * visible content pane.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        System.out.println("frame exit detected");

        // The exit point is in frame coordinates; moving from the frame onto a child such as the
        // button also reports an exit, so a point still inside the content pane's visible area is
        // treated as staying, not leaving.
        if (((JComponent) getContentPane()).getVisibleRect().contains(e.getPoint())) {
            System.out.println("in main panel.  not exiting");
        } else {
            System.out.println("out of main pane.  exiting");
            // dispose, not hide, so the frame's native resources are released as well.
            dispose();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void mousePressed(MouseEvent e) {
        // no-op
    }

    /** {@inheritDoc} */
    @Override
    public void mouseEntered(MouseEvent e) {
        // no-op
    }

    /** {@inheritDoc} */
    @Override
    public void mouseClicked(MouseEvent e) {
        // no-op
    }

    /** {@inheritDoc} */
    @Override
    public void mouseReleased(MouseEvent e) {
        // no-op
    }

    
    /** shows the frame for a manual test. */
    public static void main(String[] args) {
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), "System.out"));

        final JFrame parentWindo = new ClosingFrame();
        parentWindo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        parentWindo.pack();
        parentWindo.setVisible(true);
    }
}
