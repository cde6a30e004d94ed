package com.weltevia.util.swing.action;

import com.weltevia.util.swing.SwingAction;

import java.awt.Window;
import java.awt.event.KeyEvent;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.LogManager;
import org.apache.log4j.spi.HierarchyEventListener;
import org.apache.log4j.spi.LoggerRepository;

public class Log4jPrefsAction extends SwingAction
{
	/**
	 * Fetched once when the class loads and shared by every instance.
	 */
	private static final LoggerRepository loggerRepository = LogManager.getLoggerRepository();

	static
	{
		// A single listener is added to the shared repository when the class loads.
		loggerRepository.addHierarchyEventListener(new HierarchyEventListener() {
			@Override
			public void addAppenderEvent(Category category, Appender appender)
			{
			}

			@Override
			public void removeAppenderEvent(Category category, Appender appender)
			{

			}
		});
	}

	private static final String menuLabel = "Log4j...";
	private static final String shortDescription2 = "Log4j Preferences";
	private static final int mnemonicKey = KeyEvent.VK_4;

	/**
	 * Constructor that creates a javax.swing.Action for the Log4j preferences.
	 *
	 * @param window the owner window
	 */
	public Log4jPrefsAction(Window window)
	{
		super(menuLabel);
		// The label, mnemonic and tooltip are set directly here rather than through
		// Resources.configureAction.
		putValue(MNEMONIC_KEY, mnemonicKey);
		putValue(SHORT_DESCRIPTION, shortDescription2);
	}

	@Override
	public void execute()
	{
	}
}
