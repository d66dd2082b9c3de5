/*
 * Contract for plugins that attach to a ViewGroup for a publication with options and later detach.
 * Factories create the plugin instances.
 */
package ui.plugins;

import android.view.ViewGroup;

import app.model.Publication;

public interface ViewPlugin {

    void attach(ViewGroup el, Publication publication, PluginOptions options);

    void detach();


    public interface PluginOptions {
    }

    public interface PluginFactory {
        public ViewPlugin create();
    }
}
