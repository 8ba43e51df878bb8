/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.sollelio.nxttrivia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sollelio.nxttrivia.permission.C2D_MESSAGE";
    }
}
