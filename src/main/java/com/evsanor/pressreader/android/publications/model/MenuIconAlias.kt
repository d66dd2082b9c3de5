package com.evsanor.pressreader.android.publications.model

/**
 * Icon names a navigation menu entry may give in its "iconName" (MenuItem.icon); NavigationMenu keys
 * its drawable pairs by [value]. A name not listed here falls back to the entry type's own icon.
 */
enum class MenuIconAlias(val value: String) {
    HOME("home"),
    CATALOG("catalog"),
    PRINT_EDITION("print_edition"),
    LIBRARY("library"),
    MORE("more"),
    ACCOUNT("account"),
    SUBSCRIPTIONS("subscriptions"),
    WEBVIEW("webview"),
    SETTINGS("settings"),
    WEATHER1("weather1"),
    WEATHER2("weather2"),
    SEND_FEEDBACK("send_feedback"),
    CUSTOMER_SUPPORT("customer_support"),
    ABOUT("about")
}
