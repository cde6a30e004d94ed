/*
 * Internal frame bound to one DocModel, titled with the model's name and created resizable,
 * closable, maximisable and iconifiable.
 */
package com.weltevia.util.swing.mdi;

import java.util.regex.Pattern;

import javax.swing.JInternalFrame;

public class DocFrame extends JInternalFrame
{
    private static String titleSuffixRegex;
                          static {
                              // Group 1 captures an optional literal '*', and group 2 captures a
                              // ': n' suffix such as the ': 2' that DesktopPanel appends.
                              titleSuffixRegex = "(" + Pattern.quote( "*" ) + "?).*(\\: \\d+)";
                          }

    /**
     * Fixed offset within {@link #getTitle() title} of {@link String#lastIndexOf unique suffix}.
     */
    private static int suffixOffset = 2;


    private final EditorContentPane content = new EditorContentPane();

    /**
     * @return the content
     */
    public EditorContentPane getContent() {
        return content;
    }


    private final DocModel model;

    /**
     * @return the model
     */
    public DocModel getModel() {
        return model;
    }


    public DocFrame( DocModel model )
    {
        super( model.getName(), true, true, true, true );

        this.model = model;

    }
}
