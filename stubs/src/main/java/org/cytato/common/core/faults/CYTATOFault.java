/*
 * Stand-in for the container's service fault: an Axis fault whose text is the given messages.
 */
package org.cytato.common.core.faults;

import org.apache.axis.AxisFault;

public class CYTATOFault extends AxisFault {

	private static final long serialVersionUID = 1L;

	public CYTATOFault(String[] messages) {
		super(String.join("; ", messages));
	}
}
