/*
 * Holds one y_2 config object, set once in the constructor.
 */
package analytics;

import d9.y_2;

public class ConfigHolder {

    public final y_2 config;

    public ConfigHolder(y_2 config) {
        this.config = config;
    }
}
