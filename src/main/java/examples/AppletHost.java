package examples;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does a browser's part for the project's applets, which no browser hosts any more: creates the
 * applet named by the first argument, calls init() and start(), shows it in a frame, and calls
 * stop() and destroy() when the frame closes. An optional second argument is the document URL the
 * applet reads (default: the working folder).
 */
public final class AppletHost implements AppletStub {
    private final URL documentBase;
    private final JFrame frame;

    private AppletHost(URL documentBase, JFrame frame) {
        this.documentBase = documentBase;
        this.frame = frame;
    }

    /**
     * Like a browser's applet thread, init() and start() run off the event thread.
     */
    public static void main(String[] args) throws Exception {
        URL documentBase = args.length > 1 ? new URL(args[1]) : new File(".").toURI().toURL();
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        JFrame frame = new JFrame(args[0]);
        applet.setStub(new AppletHost(documentBase, frame));
        applet.init();
        SwingUtilities.invokeAndWait(() -> {
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    applet.stop();
                    applet.destroy();
                }
            });
            frame.add(applet);
            frame.setSize(640, 480);
            frame.setVisible(true);
        });
        applet.start();
    }

    public boolean isActive() {
        return frame.isDisplayable();
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return documentBase;
    }

    public String getParameter(String name) {
        return null;
    }

    /** No browser: there is no context to show documents in. */
    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
        frame.setSize(width, height);
    }
}
