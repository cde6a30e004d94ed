/*
 * Listener that eval() creates once per fork and attaches to the null child and to every other
 * child solver of that fork. Before an accepted event reaches the owning strategy's
 * notifyAccepted, it puts into the accepted source's assignment-option map each solicitor of the
 * owning branch that the map lacks, copying the owning branch's option set for it. accepted is
 * synchronized, so completions arriving from concurrent child solvers are handled one at a time.
 */
package com.weltevia.monique.engine;

import java.util.Iterator;
import java.util.Map;

class PruneAndForkStrategy$2 extends PruneAndForkStrategy$EventForwarder {

	/**
	 * Taken from PruneAndForkStrategy's assertion status, so the size check below runs only when
	 * assertions are enabled for that class.
	 */
	private static boolean assertionsDisabled = !PruneAndForkStrategy.class.desiredAssertionStatus();

	@Override
	public synchronized void accepted(PruneAndForkEvent e) {
		Map sourceAssignments = e.getSource().getAllAssignmentOptions();
		Iterator iterator = strategy.getBranch().getAllAssignmentOptions().entrySet().iterator();
		java.util.Map.Entry e1;
		do
		{
			if(!iterator.hasNext())
				break;
			e1 = (java.util.Map.Entry)iterator.next();
			// Only absent keys are filled; a solicitor already in the source map keeps its own
			// options.
			if(!sourceAssignments.containsKey(e1.getKey()))
			{
				if(PruneAndForkStrategy.log.isDebugEnabled())
					PruneAndForkStrategy.log.debug((new StringBuilder()).append("Missing solicitor: ").append(e1.getKey()).toString());
				sourceAssignments.put(e1.getKey(), e1.getValue());
			}
		} while(true);
		if(!PruneAndForkStrategy$2.assertionsDisabled && sourceAssignments.size() != strategy.getBranch().getAllAssignmentOptions().size())
			throw new AssertionError();
		super.accepted(e);
	}

	/**
	 * Fills any missing source assignments.
	 */
	private void fillMissingOptions(Map source) {
		Iterator iterator = strategy.getBranch().getAllAssignmentOptions().entrySet().iterator();
		java.util.Map.Entry e;
		do
		{
			if(!iterator.hasNext())
				break;
			e = (java.util.Map.Entry)iterator.next();
			if(!source.containsKey(e.getKey()))
			{
				if(PruneAndForkStrategy.log.isDebugEnabled())
					PruneAndForkStrategy.log.debug((new StringBuilder()).append("Missing solicitor: ").append(e.getKey()).toString());
				source.put(e.getKey(), e.getValue());
			}
		} while(true);
		if(!PruneAndForkStrategy$2.assertionsDisabled && source.size() != strategy.getBranch().getAllAssignmentOptions().size())
			throw new AssertionError();
		else
			return;
	}

	PruneAndForkStrategy$2(PruneAndForkStrategy pfs) {
		super(pfs, (byte)0);
		strategy = pfs;
	}

	private PruneAndForkStrategy strategy;

}
