/*
 * Writes a config element as UTF-8 JSON text to the owner's private file, which is the same file
 * ConfigReader parses. It runs as a Callable on an I/O thread after a config is fetched.
 */
package app.interests;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public final class ConfigWriter<V> implements Callable {
    public final PersonalizationManager owner;
    public final JsonElement config;

    public ConfigWriter(PersonalizationManager owner, JsonElement config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public Object call() throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, so each write replaces the file's earlier content
        // instead of appending to it.
        try (FileOutputStream outputStream = owner.context.openFileOutput(owner.fileName, 0)) {
            String json = config.toString();
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes);
        }
        // Unit is returned because Single.fromCallable does not accept a null result.
        return kotlin.Unit.INSTANCE;
    }
}
