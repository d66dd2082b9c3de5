/*
 * Builds a fixed lookup table once, at class load, from each NavigationItem ordinal to a case
 * number from 1 to 15, so code can branch on an item through an int switch. The table is indexed
 * by ordinal(), which is read at runtime. Reordering the enum constants therefore still gives each
 * constant the right number.
 */
package app.nav;

public final class NavigationMapping {
    // Maps each NavigationItem ordinal to its case number in switch statements.
    public static final int[] $SwitchMap$nav$NavigationMenu$NavigationItem = new int[NavigationBarHost.NavigationItem.values().length];

    static {
        // The array has one slot per enum constant. A constant not listed below keeps the default
        // 0, which matches none of the numbers 1 to 15.
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.HOME.ordinal()] = 1;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.MY_LIBRARY.ordinal()] = 2;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.MORE.ordinal()] = 3;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.LOCAL_STORE.ordinal()] = 4;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.BOOKMARKS.ordinal()] = 5;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.BOOKMARKS_ANON.ordinal()] = 6;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.HOTSPOT_MAP.ordinal()] = 7;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.ACCOUNTS.ordinal()] = 8;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.ACCOUNTS_TABLET.ordinal()] = 9;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.SETTINGS.ordinal()] = 10;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.ABOUT.ordinal()] = 11;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.BLOG.ordinal()] = 12;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.HELP_CENTER.ordinal()] = 13;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.SIGNIN.ordinal()] = 14;
        // The numbers run without gaps from 1 to 15; a newly listed constant would take 16.
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationBarHost.NavigationItem.EXIT.ordinal()] = 15;
    }
}
