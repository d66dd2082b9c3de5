package app.nav;

public final class NavigationMapping {
    // Maps each NavigationItem ordinal to its case number in switch statements.
    public static final int[] $SwitchMap$nav$NavigationMenu$NavigationItem = new int[NavigationMenu.NavigationItem.values().length];

    static {
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.HOME.ordinal()] = 1;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.MY_LIBRARY.ordinal()] = 2;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.MORE.ordinal()] = 3;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.LOCAL_STORE.ordinal()] = 4;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.BOOKMARKS.ordinal()] = 5;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.BOOKMARKS_ANON.ordinal()] = 6;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.HOTSPOT_MAP.ordinal()] = 7;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.ACCOUNTS.ordinal()] = 8;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.ACCOUNTS_TABLET.ordinal()] = 9;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.SETTINGS.ordinal()] = 10;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.ABOUT.ordinal()] = 11;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.BLOG.ordinal()] = 12;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.HELP_CENTER.ordinal()] = 13;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.SIGNIN.ordinal()] = 14;
        $SwitchMap$nav$NavigationMenu$NavigationItem[NavigationMenu.NavigationItem.EXIT.ordinal()] = 15;
    }
}
