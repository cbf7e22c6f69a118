/*
 * Holds the single menu identifier as a compile-time integer constant.
 */
package photoalbum.res;

public abstract class menu {

    public static final int menu_photo_album = 2131558410;
}
