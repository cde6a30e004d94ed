package com.weltevia.util.preferences;

import java.util.prefs.Preferences;

/**
 * To interface with the <code>OptionsPanel</code>, a class must be able to
 * load its state from, and write its state to, a preferences node.
 */
public interface OptionsModel {

  /**
	 * Write the state of the implementing class to the given node.
	 * @param pNode  The preference node to which the implementing class should
	 * write its state.
	 */
	public void writeToDataStore(Preferences pNode);
  /**
	 * Read the state of the implementing class from the given node.
	 * @param pNode  The preference node from which the implementing class should
	 * retrieve its state.
	 */
	public void readFromDataStore(Preferences pNode);

}
