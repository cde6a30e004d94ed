/*
 * Shows an error as two read-only text areas in a vertical split pane, with the message on top and
 * the exception's stack trace below. Every constructor first builds the empty areas through the
 * no-argument constructor and then fills them with setMessage and setException. setException
 * stores the exception and rewrites the trace text in one step.
 */
package com.weltevia.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ErrorPanel extends JPanel {

    /**
     * Read once when the class loads, from a throwaway text field that disables itself in an
     * instance initializer block.
     */
    private static final Color fieldBackground =
        new JTextField() {{ setEnabled(false); }}.getBackground();
    
    private final JTextArea messageArea;
    
    private final JTextArea traceArea;
    
    private Exception exception;
    
    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return messageArea.getText();
    }

    public ErrorPanel() {
        super(new BorderLayout());
        messageArea = new JTextArea();
        messageArea.setEditable(false);
        traceArea = new JTextArea();
        traceArea.setEditable(false);
        
        // render JTextAreas in a fashion consistent with disabled JTextFields
        messageArea.setBackground(fieldBackground);
        traceArea.setBackground(fieldBackground);
        messageArea.setBorder(BorderFactory.createEmptyBorder());

        final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            new JScrollPane(messageArea),
            new JScrollPane(traceArea));
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        add(splitPane, BorderLayout.CENTER);
    }
    
    public ErrorPanel(String pMessage) {
        this();
        setMessage(pMessage);
    }

    /**
     * The message is taken from the exception's toString, so pException must not be null here.
     */
    public ErrorPanel(Exception pException) {
        this();
        setMessage(pException.toString());
        setException(pException);
    }

    public ErrorPanel(String pMsg, Exception e) {
        this();
        setMessage(pMsg);
        setException(e);
    }

    /**
     * The trace is printed into a StringWriter. With a null exception the writer stays empty, so
     * the trace area is cleared.
     */
    public final void setException(Exception pException) {
        this.exception = pException;
        final StringWriter sw = new StringWriter();
        if (exception != null) {
            getException().printStackTrace(new PrintWriter(sw));
        }
        traceArea.setText(sw.toString());
    }

    public final void setMessage(String pMessage) {
        messageArea.setText(pMessage);
    }
    
    /**
     * Opens a demo window with a sample exception. Closing the window exits the JVM.
     */
    public static void main(String[] pArgs) {
        final JFrame testFrame = new JFrame(ErrorPanel.class.getName() + " Test");
        testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        testFrame.getContentPane().add(new ErrorPanel(new Exception("Test Exception")));
        testFrame.pack();
        testFrame.setVisible(true);
    }
}
