package com.elnetia.peecemaker;

import java.security.Permission;

/**
 * Turns System.exit into an Exit exception while installed, so that a run sees the app end
 * instead of losing its JVM.
 */
final class ExitTrap extends SecurityManager {
    static final class Exit extends RuntimeException {
        Exit(int status) {
            super("System.exit(" + status + ")");
        }
    }

    static void install() {
        System.setSecurityManager(new ExitTrap());
    }

    static void remove() {
        System.setSecurityManager(null);
    }

    /** The Exit in t's causes, or null. */
    static Exit exitIn(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof Exit) {
                return (Exit) t;
            }
        }
        return null;
    }

    @Override
    public void checkExit(int status) {
        throw new Exit(status);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
