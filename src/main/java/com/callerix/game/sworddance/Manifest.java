/*
 * Holds the permission name for receiving C2D messages in this package.
 */
package com.callerix.game.sworddance;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.callerix.game.sworddance.permission.C2D_MESSAGE";
    }
}
