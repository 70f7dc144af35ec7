package org.cytato.index.forwardindexnode;

import org.cytato.common.core.state.CYTATOWSHome;

/**
 * The context of the ForwardIndexNode resources: their home and the settings of the service.
 */
public class StatefulContext {

	private static final StatefulContext context = new StatefulContext();

	private final CYTATOWSHome home = new CYTATOWSHome();

	public static StatefulContext getContext() {
		return context;
	}

	public CYTATOWSHome getWSHome() {
		return home;
	}

	/**
	 * @return the setting of that name; true and false are given as a Boolean
	 */
	public Object getProperty(String name) {
		String value = ServiceContext.getContext().getSetting(name);
		return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? Boolean.valueOf(value) : value;
	}
}
