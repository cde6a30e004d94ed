package com.weltevia.util.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button capable of being inserted in a tool bar: it removes margins and uses its
 * text as its tool tip text
 * 
 */
public class ToolBarToggleButton extends JToggleButton
{

  public ToolBarToggleButton( final Action pAction )
  {
    super( pAction );
    if ( getToolTipText() == null ) setToolTipText( (String) pAction.getValue( Action.NAME ) );
    // Same zero margin as ToolBarButton.
    setMargin( ToolBarButton.NO_MARGIN );
  }

  public ToolBarToggleButton( final String pText, final Icon pIcon )
  {
    super( pText, pIcon );
    setMargin( ToolBarButton.NO_MARGIN );
  }

  /**
   * Text, including an action's name, becomes only the tool tip; no label is shown.
   */
  public void setText( final String pText )
  {
    setToolTipText( pText );
  }
}
