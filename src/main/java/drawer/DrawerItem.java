/*
 * Holds a drawer entry's icon resource id and label, which DrawerAdapter reads directly.
 */
package drawer;

/**
 * One entry of the navigation drawer: an icon and a name.
 */
public class DrawerItem {
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
