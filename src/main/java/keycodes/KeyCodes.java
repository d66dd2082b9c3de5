package keycodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import logging.Logger;

/**
 * Key codes handed to a reader in a file (one "name=code" a line): the keys of the device that the
 * reader maps to its actions.
 */
public final class KeyCodes {
    private static final Map<String, Integer> codes = new HashMap<>();

    private KeyCodes() {
    }

    /** Reads the file; names with a code that is not a number are skipped. */
    public static void loadFrom(File file) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            Logger.error("KeyCodes", "Key codes not read", e);
            return;
        }
        synchronized (codes) {
            for (String name : properties.stringPropertyNames()) {
                try {
                    codes.put(name, Integer.parseInt(properties.getProperty(name).trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /** The code loaded for the name, or fallback. */
    public static int get(String name, int fallback) {
        synchronized (codes) {
            Integer code = codes.get(name);
            return code != null ? code : fallback;
        }
    }
}
