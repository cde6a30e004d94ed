package examples;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

import org.jdesktop.application.Application;

/**
 * Base of the examples: an application with one main frame. A subclass fills
 * {@link #mainFrame} in {@link #initialize(String[])}; closing the frame quits the application.
 * Its files live in the application's local storage folder.
 */
public abstract class Example extends Application {

    /** the example's window, shown by {@link #startup()}. */
    protected JFrame mainFrame;

    /** {@inheritDoc} Creates the main frame, which quits the application when it is closed. */
    @Override
    protected void initialize(final String[] args) {
        mainFrame = new JFrame(getClass().getSimpleName());
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit(e);
            }
        });
    }

    /**
     * {@inheritDoc} Shows the main frame at its preferred size, or at 640 x 480 where that is
     * larger: packed tight, the panes sit at their minimum sizes and no divider could move.
     */
    @Override
    protected void startup() {
        mainFrame.pack();
        mainFrame.setSize(Math.max(mainFrame.getWidth(), 640), Math.max(mainFrame.getHeight(), 480));
        mainFrame.setVisible(true);
    }

    /** {@inheritDoc} Calls {@link #quit()}. */
    @Override
    protected void shutdown() {
        quit();
        super.shutdown();
    }

    /** Runs when the application exits: closes the main frame. */
    protected void quit() {
        mainFrame.dispose();
    }

    /** Opens the named file of the application's local storage for reading. */
    protected InputStream openResourceInput(final String name) throws IOException {
        return getContext().getLocalStorage().openInputFile(name);
    }

    /** Opens the named file of the application's local storage for writing. */
    protected OutputStream openResourceOutput(final String name) throws IOException {
        return getContext().getLocalStorage().openOutputFile(name);
    }
}
