/*
 * Global, mutable map from a string key to a plugin factory, shared through a static field.
 */
package ui.plugins;

import java.util.HashMap;

public class PluginRegistry {

    public static HashMap<String, ViewPlugin.PluginFactory> factories = new HashMap<>();
}
