/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package ua.com.britetro.mariupol;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ua.com.britetro.uzhgorod.permission.C2D_MESSAGE";
    }
}
