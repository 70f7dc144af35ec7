/*
 * Stand-in for the container's fault that retrying will not mend.
 */
package org.cytato.common.core.faults;

public class CYTATOUnrecoverableFault extends CYTATOFault {

	private static final long serialVersionUID = 1L;

	public CYTATOUnrecoverableFault(String[] messages) {
		super(messages);
	}
}
