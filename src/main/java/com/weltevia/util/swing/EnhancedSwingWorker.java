package com.weltevia.util.swing;

import com.weltevia.util.Sleeper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * <p>
 * A {@link javax.swing.SwingWorker} with methods and logging features aimed at alleviating certain aspects of
 * thread-related debugging.
 * </p>
 * <p/>
 */
public abstract class EnhancedSwingWorker<T, V> {

	private static final Logger LOG = Logger.getLogger(EnhancedSwingWorker.class);

	/**
	 * Delay value that results in no slow-down.
	 */
	public static final Map.Entry<Integer, Integer> NO_DELAY =
		new AbstractMap.SimpleImmutableEntry<Integer, Integer>(0, 0);

	/**
	 * Standard {@code state} {@link java.beans.PropertyChangeEvent} key.
	 */
	public static final String STATE_PROPERTY = "state";

	/**
	 * Read only in the constructor, so a change affects only workers created afterwards.
	 */
	private static boolean suppressingThreading = false;

	/**
	 * {@code false} for normal operation; {@code true} to suppress threading (useful for debugging).
	 *
	 * @return true if threading suppressed; else false
	 */
	public static boolean isSuppressingThreading() {
		return suppressingThreading;
	}

	/**
	 * {@code false} for normal operation; {@code true} to suppress threading (useful for debugging).
	 *
	 * @param pSuppressingThreading true to suppress all threading; default is false
	 */
	public static void setSuppressingThreading(boolean pSuppressingThreading) {
		suppressingThreading = pSuppressingThreading;
	}

	/** Wrapped {@link javax.swing.SwingWorker}. */
	private final SwingWorker<T, V> swingWorker;

	/** Property listeners. */
	private final Set<PropertyChangeListener> propertyListeners = new HashSet<PropertyChangeListener>();

	/** Slow-down delay passed to {@link Sleeper}. */
	private final Map.Entry<Integer, Integer> delay;

	/** {@link #doInBackground()} result. */
	private T result;
	/** Human-readable name for describe methods. */
	private final String name;
	/** Time object was created. */
	private final long createdTime = new Date().getTime();
	/** Time (if any) when {@link #execute()} executed. */
	private Long startTime;
	/** Time when {@link #doInBackground()} execution completed or was canceled. */
	private Long endTime;

	/**
	 * Gets the human-readable name.
	 *
	 * @return name, or null if none was given
	 */
	final String getName() {
		return name;
	}

	/**
	 * Gets time this instance was created.
	 *
	 * @return creation time
	 */
	final long getCreatedTime() {
		return createdTime;
	}

	/**
	 * Gets time {@link #doInBackground()} was started.
	 *
	 * @return execution start time
	 */
	final Long getStartTime() {
		return startTime;
	}

	/**
	 * Gets time {@link #doInBackground()} completed, if at all.
	 *
	 * @return execution end time
	 */
	final Long getEndTime() {
		return endTime;
	}

	/**
	 * Constructor.
	 *
	 * @see #EnhancedSwingWorker(String)
	 *      Deprecated - use other constructor instead
	 */
	@Deprecated
	public EnhancedSwingWorker() {
		this(null);
	}

	/**
	 * Constructor (no delay).
	 *
	 * @param pName human-readable name
	 */
	public EnhancedSwingWorker(String pName) {
		this(pName, NO_DELAY);
	}

	/**
	 * Constructor.
	 *
	 * @param pName  human-readable name
	 * @param pDelay slow-down delay applied before {@link #doInBackground()} executes
	 */
	public EnhancedSwingWorker(String pName, Map.Entry<Integer, Integer> pDelay) {
		this(pName, pDelay, true);
	}

	/**
	 * Constructor.
	 *
	 * @param pName        human-readable name
	 * @param pDelay       slow-down delay applied before {@link #doInBackground()} executes
	 * @param pMultithread {@code true} to run on a background thread (normal Swing {@link javax.swing.SwingWorker})
	 */
	public EnhancedSwingWorker(String pName, Map.Entry<Integer, Integer> pDelay, boolean pMultithread) {
		this.name = pName;
		this.delay = pDelay;

		// A null swingWorker marks on-thread mode. get, execute, cancel and isCancelled all branch
		// on it.
		if (pMultithread && !isSuppressingThreading()) {
			// Use the Swing-thread version
			this.swingWorker = new SwingWorker<T, V>() {
				@Override
				protected final T doInBackground() throws Exception {
					// The slow-down runs on the background thread, not the caller's.
					sleepForDelay();
					{

						T t = EnhancedSwingWorker.this.doInBackground();

						if (LOG.isDebugEnabled()) {
							LOG.debug(describe() + " complete");
						}

						return t;
					}
				}

				@Override
				protected final void done() {
					// SwingWorker calls done on the event dispatch thread. Events go to this
					// wrapper's own listeners, not SwingWorker's.
					if (!isCancelled()) {
						endTime = new Date().getTime();
						EnhancedSwingWorker.this.firePropertyChange(STATE_PROPERTY, StateValue.STARTED, StateValue.DONE);
					}
					EnhancedSwingWorker.this.done();
				}
			};
		} else {
			// No thread needed
			this.swingWorker = null;
		}
	}

	/**
	 * Adds-in property listener (e.g. {@code state} change).
	 *
	 * @param pListener {@link javax.swing.SwingWorker#addPropertyChangeListener(java.beans.PropertyChangeListener)}
	 *                  for details on {@code state} property.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		propertyListeners.add(pListener);
	}

	/**
	 * Removes property listener.
	 *
	 * @param pListener listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		propertyListeners.remove(pListener);
	}

	/**
	 * {@link javax.swing.SwingWorker#doInBackground()}-like method that provides hooks for threading-related
	 * features.
	 *
	 * @return result
	 * @throws Exception exception
	 */
	protected abstract T doInBackground() throws Exception;

	/**
	 * {@link javax.swing.SwingWorker#done()}-like method that provides hooks for threading-related features.
	 */
	protected void done() {
		// Do nothing
	}

	/**
	 * {@link javax.swing.SwingWorker#get()} wrapper to prevent starting extra threads.
	 *
	 * @return T delegate's return value
	 * @throws InterruptedException see underlying
	 * @throws ExecutionException   see underlying
	 */
	public final T get() throws InterruptedException, ExecutionException {
		// Calling get before execute only logs a warning. In threaded mode it then blocks in
		// swingWorker.get.
		if (startTime == null) {
			LOG.warn(name + " not yet executed");
		}

		if (swingWorker != null) {
			return swingWorker.get();
		}

		// In on-thread mode a result is returned only once endTime is set. Because cancel also
		// sets endTime, a cancelled instance returns the null result.
		if (endTime != null) {
			return result;
		}

		throw new RuntimeException();
	}

	/**
	 * {@link javax.swing.SwingWorker#execute()} wrapper to prevent reuse of single instance.
	 */
	public final synchronized void execute() {

		// In threaded mode, execute must be called on the event dispatch thread.
		assert SwingUtilities.isEventDispatchThread() || swingWorker == null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("Execute " + describe());
		}

		// startTime is the one-shot guard, so a second execute throws.
		if (startTime != null) {
			throw new IllegalStateException();
		}

		if (this.swingWorker == null && endTime != null) {
			return;
		}

		this.startTime = new Date().getTime();
		firePropertyChange(STATE_PROPERTY, SwingWorker.StateValue.PENDING, SwingWorker.StateValue.STARTED);

		// Runs synchronously in the caller. A failure is rethrown as RuntimeException, but the
		// finally block still records endTime, fires DONE and calls done first.
		if (this.swingWorker == null) {
			// Mimic execute using a single thread (on-thread)
			try {
				// Perform worker state change
				sleepForDelay();

				// Perform worker method
				this.result = doInBackground();

			} catch (Exception ex) {
				throw new RuntimeException("Execution exception", ex);
			} finally {
				// Perform worker state change
				endTime = new Date().getTime();
				firePropertyChange(STATE_PROPERTY, SwingWorker.StateValue.STARTED, SwingWorker.StateValue.DONE);
				done();
			}

		} else {
			// Execute normally using thread
			swingWorker.execute();
		}
	}

	/**
	 * {@link javax.swing.SwingWorker#cancel(boolean)} wrapper to ensure thread-intricacies apply.
	 *
	 * @param pMayInterruptIfRunning {@link javax.swing.SwingWorker#cancel(boolean)} for explanation
	 */
	public void cancel(boolean pMayInterruptIfRunning) {

		if (LOG.isDebugEnabled()) {
			LOG.debug("Cancel: " + describe());
		}

		// A non-null endTime means either completed or already cancelled.
		if (endTime != null) {
			LOG.warn(describe() + " already done");

		} else {

			// Cancel marks the worker done immediately, even if a background thread is still
			// running.
			this.endTime = new Date().getTime();

			if (swingWorker == null) {
				// On-thread execution
				LOG.info("Canceled from outside event queue?");

			} else {
				// Refer to SwingWorker for details on thread safety of this method
				swingWorker.cancel(pMayInterruptIfRunning);
			}

			// The old value is PENDING when execute never ran.
			firePropertyChange(STATE_PROPERTY,
				startTime == null ? SwingWorker.StateValue.PENDING : SwingWorker.StateValue.STARTED,
				SwingWorker.StateValue.DONE);
		}
	}

	/**
	 * Gets state value.
	 *
	 * @return state value
	 */
	public SwingWorker.StateValue getState() {
		// State is derived only from the timestamps: no start gives PENDING, start without end
		// gives STARTED, and any end gives DONE.
		return endTime == null ? startTime == null ? SwingWorker.StateValue.PENDING : SwingWorker.StateValue.STARTED
			: SwingWorker.StateValue.DONE;
	}

	/**
	 * Gets whether this instance has been canceled.
	 *
	 * @return true if this instance was canceled; else false
	 */
	public boolean isCancelled() {
		// Always false in on-thread mode.
		return (swingWorker != null && swingWorker.isCancelled());
	}

	/**
	 * Gets whether this instance has completed, with or without exception, or has been canceled.
	 *
	 * @return true if this instance has completed or was canceled; else false
	 * @see javax.swing.SwingWorker#isDone()
	 */
	public boolean isDone() {
		return (endTime != null);
	}

	/**
	 * Generates descriptive text.
	 *
	 * @return descriptive text
	 */
	final String describe() {
		// The identity hash tells apart unnamed or same-named instances in log lines.
		return name == null ? Integer.toString(System.identityHashCode(this)) : name + " (" + System
			.identityHashCode(this) + ')';
	}

	/**
	 * Passes the event off to underlying listeners.
	 *
	 * @param propertyName {@link javax.swing.SwingWorker#firePropertyChange(String, Object, Object)}
	 * @param oldValue     see description in base method
	 * @param newValue     see description in base method
	 */
	private void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);

		// Listeners run synchronously on the firing thread. They are held in a HashSet, so their
		// order is unspecified and a listener added twice is called once. A copy is walked, so a
		// listener may remove itself.
		for (PropertyChangeListener listener : this.propertyListeners.toArray(new PropertyChangeListener[0])) {
			listener.propertyChange(event);
		}

	}

	/**
	 * Sleeps according to the configured delay.
	 */
	private void sleepForDelay() {

		if (LOG.isDebugEnabled()) {
			LOG.debug("Pre-sleep: " + describe());
		}

		Sleeper.sleep(delay);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Post-sleep: " + describe());
		}
	}
}
