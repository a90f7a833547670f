/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package de.fenlatia.werwowas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.fenlatia.werwowas.permission.C2D_MESSAGE";
    }
}
