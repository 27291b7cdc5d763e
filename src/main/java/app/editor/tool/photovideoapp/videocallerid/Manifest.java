/*
 * Holds the package-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package app.editor.tool.photovideoapp.videocallerid;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "app.editor.tool.photovideoapp.videocallerid.permission.C2D_MESSAGE";
    }
}
