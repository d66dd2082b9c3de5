/*
 * Value pairing two drawable resource ints: the normal icon and the selected icon. Equality and
 * hashing depend on both ints.
 */
package app.navigation;


public final class MenuIcon {

    public final int icon;
    public final int iconSelected;

    public MenuIcon(int icon, int iconSelected) {
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MenuIcon) {
                MenuIcon that = (MenuIcon) other;
                if (this.icon == that.icon && this.iconSelected == that.iconSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For icon=2 and iconSelected=3 this gives 2*31+3=65; large ids wrap around.
        return this.icon * 31 + this.iconSelected;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MenuIcon(icon=");
        builder.append(this.icon);
        builder.append(", iconSelected=");
        return builder.append(this.iconSelected).append(")").toString();
    }
}
