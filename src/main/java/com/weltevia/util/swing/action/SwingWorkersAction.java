package com.weltevia.util.swing.action;

import com.weltevia.util.swing.EnhancedSwingWorker;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.SwingWorkerTableModel;

import java.awt.Window;
import java.awt.event.KeyEvent;

/**
 * Action that launches a palette that displays details regarding swing workers.
 */
public class SwingWorkersAction extends SwingAction
{
	private static final String displayName = "Swing Workers";
	private static final int mnemonicKey = KeyEvent.VK_K;
	private static final String shortDescription3 = "Display Swing Worker data";

	private final SwingWorkerPalette palette;
	private final SwingWorkerTableModel tableModel;

	/**
	 * Constructor.
	 *
	 * @param window the window owner for this action
	 */
	public SwingWorkersAction(Window window)
	{
		// Each action gets its own fresh model; use the other constructor to share one.
		this(window, new SwingWorkerTableModel());
	}

	/**
	 * Constructor.
	 *
	 * @param window the window owner for this action
	 * @param tableModel the table model
	 */
	public SwingWorkersAction(Window window, SwingWorkerTableModel tableModel)
	{
		super(displayName);
		putValue(MNEMONIC_KEY, mnemonicKey);
		putValue(SHORT_DESCRIPTION, shortDescription3);
		this.tableModel = tableModel;
		// The palette is built once, eagerly, and reused. execute() only shows it again.
		palette = new SwingWorkerPalette(window, displayName, tableModel);
	}

    /**
     * Display the palette
     */
	@Override
	public void execute()
	{
		palette.setVisible(true);
	}

	/**
	 * Add a worker to the table model.
	 *
	 * @param worker the worker
	 */
	public void addWorker(EnhancedSwingWorker worker)
	{
		// The worker appears in the palette because the palette renders this same model.
		tableModel.addWorker(worker);
	}
}
