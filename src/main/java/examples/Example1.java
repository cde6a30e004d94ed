/*
 * Builds a JXMultiSplitPane whose model is one Split holding two named leaves with a divider
 * between them, puts a button in each leaf and places the pane in the centre of the main frame.
 */
package examples;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.JXMultiSplitPane;

/**
 * Two-column layout with no weights horizontal resizing only.
 */
public class Example1 extends Example {

    protected @Override void initialize(final String[] ignore) {
        super.initialize(ignore);

        // The leaf names are the keys that the add calls below use to place components.
        List children = Arrays.asList(
            new MultiSplitLayout.Leaf("left"),
            new MultiSplitLayout.Divider(),
            new MultiSplitLayout.Leaf("right")
        );

        MultiSplitLayout.Split modelRoot = new MultiSplitLayout.Split();
        modelRoot.setChildren(children);

        JXMultiSplitPane multiSplitPane = new JXMultiSplitPane();
        multiSplitPane.getMultiSplitLayout().setModel(modelRoot);

        // The string constraint binds each button to the model leaf of the same name.
        multiSplitPane.add(new JButton("Left Component"), "left");
        multiSplitPane.add(new JButton("Right Component"), "right");

        Container contentPane = mainFrame.getContentPane();
        contentPane.add(multiSplitPane, BorderLayout.CENTER);
    }

    public static void main(String[] args) {
        launch(Example1.class, args);
    }
}
