package com.weltevia.util.swing;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button capable of being inserted in a tool bar: it removes margins and uses its
 * text as its tool tip text
 * 
 */
public class ToolBarButton extends JButton
{
  /**
   * Shared with ToolBarToggleButton.
   */
  static final Insets NO_MARGIN = new Insets( 0, 0, 0, 0 );

  public ToolBarButton( final Action pAction )
  {
    super( pAction );
    // Swing then sets the tool tip from the action's short description; without one, the name stays.
    if ( getToolTipText() == null ) setToolTipText( (String) pAction.getValue( Action.NAME ) );
    setMargin( NO_MARGIN );
  }

  public ToolBarButton( final String pText, final Icon pIcon )
  {
    super( pText, pIcon );
    setMargin( NO_MARGIN );
  }

  /**
   * Text, including an action's name, becomes only the tool tip; no label is shown.
   */
  public void setText( final String pText )
  {
    setToolTipText( pText );
  }
}
