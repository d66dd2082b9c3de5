package com.evsanor.pressreader.android.publications.model

/**
 * Kind of a navigation menu entry. Gson reads it from the "type" of each entry of the menu
 * configuration (raw/app_menu.json) by constant name, and NavigationMenu keys its default
 * entries (id, tab, title, icon, action) by name(), so the names are the configuration's words.
 */
enum class MenuItemType {
    HOME,
    CATALOG,
    LIBRARY,
    MORE,
    ACCOUNT,
    SUBSCRIPTIONS,
    WEBVIEW,
    SETTINGS,
    SEND_FEEDBACK,
    CUSTOMER_SUPPORT,
    ABOUT,
    BOOKMARKS,
    HOTSPOT,
    BLOG,
    HELP,
    ORDER
}
