package examples;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;

import javax.swing.JButton;

import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.JXMultiSplitPane;

/**
 * A fancier layout with nested rows and columns.  Note that the initial layout is encoded in the
 * file Example4.xml and read by the initialize() method, see that file and the MultiSplitLayout
 * documentation for details on the XML encoding.  This example also illustates saving the layout
 * bounds and restoring them when the example is next run.
 */
public class Example4 extends Example {
    private JXMultiSplitPane splitPane = null;

    protected @Override void initialize(final String[] ignoreArgs) {
        super.initialize(ignoreArgs);

        splitPane = new JXMultiSplitPane();
        MultiSplitLayout mslayout = splitPane.getMultiSplitLayout();

        // Stays null if the saved layout is missing or cannot be read, which selects the built-in
        // model below.
        MultiSplitLayout.Node modelRoot = null;
        final String inputFileName = "Example4.xml";
        XMLDecoder d = null;
        InputStream in = null;

        try {
            in = openResourceInput(inputFileName);
            d = new XMLDecoder(in);
            // Any decoding problem becomes an Error, which the Throwable catch turns into the
            // fallback path.
            d.setExceptionListener(new ErrorExceptionListener());
            modelRoot = (MultiSplitLayout.Node) d.readObject();
            // Closed only after a good read: closing a decoder that failed parses it again.
            d.close();
        } catch (Throwable ignore) {
            // After a failed read the stream itself is closed instead of the decoder.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeIgnore) {
                }
            }
        }

        if (modelRoot == null) {
            // The outer column holds a row that takes all the extra height (weight=1.0), with
            // "bottom" beneath it. The row holds left, a three-leaf middle column, and right.
            final String s = "(COLUMN (ROW weight=1.0 left (COLUMN middle.top middle middle.bottom) right) bottom)";
            modelRoot = MultiSplitLayout.parseModel(s);
        } else {
            // A restored layout keeps its saved geometry: the dividers stay fixed and the
            // preferred size comes from the saved root bounds.
            mslayout.setFloatingDividers(false);
            splitPane.setPreferredSize(modelRoot.getBounds().getSize());
        }

        mslayout.setModel(modelRoot);
        // Every name added here must exist as a leaf in both the XML model and the fallback model.
        splitPane.add(new JButton("Left Column"), "left");
        splitPane.add(new JButton("Right Column"), "right");
        splitPane.add(new JButton("Bottom Row"), "bottom");
        splitPane.add(new JButton("Middle Column Top"), "middle.top");
        splitPane.add(new JButton("Middle"), "middle");
        splitPane.add(new JButton("Middle Bottom"), "middle.bottom");

        Container contentPane = mainFrame.getContentPane();
        contentPane.add(splitPane, BorderLayout.CENTER);
    }

    protected @Override void quit() {
        super.quit();

        // Uses the same name that initialize() reads, so the next run restores these bounds.
        final String outputFileName = "Example4.xml";
        XMLEncoder e = null;

        try {
            e = new XMLEncoder(openResourceOutput(outputFileName));
            // Each node's bounds are written as a single four-argument Rectangle constructor call.
            e.setPersistenceDelegate(Rectangle.class,
                new RectanglePersistenceDelegate());
            e.setExceptionListener(new ErrorExceptionListener());
            e.writeObject(splitPane.getMultiSplitLayout().getModel());
        } catch (Exception ignore) {
        } finally {
            if (e != null) {
                e.close();
            }
        }
    }

    public static void main(String[] args) {
        launch(Example4.class, args);
    }

    /**
     * Turns any reported encoder or decoder exception into an Error.
     */
    static final class ErrorExceptionListener implements ExceptionListener {
        public void exceptionThrown(Exception e) {
            throw new Error(e);
        }
    }

    static final class RectanglePersistenceDelegate extends DefaultPersistenceDelegate {
        public RectanglePersistenceDelegate() {
            super(new String[]{"x", "y", "width", "height"});
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            final Rectangle r = (Rectangle) oldInstance;
            // The argument order must match the property names passed to super: x, y, width,
            // height.
            Object[] ctorArgs = new Object[]{r.x, r.y, r.width, r.height};
            return new Expression(oldInstance, oldInstance.getClass(), "new", ctorArgs);
        }
    }

}
