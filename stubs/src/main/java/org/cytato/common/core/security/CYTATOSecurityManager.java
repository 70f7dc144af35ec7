/*
 * Stand-in for the container's security manager; the stand-in container checks no credentials.
 */
package org.cytato.common.core.security;

public interface CYTATOSecurityManager {
}
