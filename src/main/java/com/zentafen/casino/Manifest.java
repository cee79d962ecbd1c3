/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.zentafen.casino;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zentafen.casino.permission.C2D_MESSAGE";
    }
}
