/*
 * Reads the saved client config from the app's private file named by the owner's fileName and
 * parses it with Gson. It runs as a Callable, so the owner can run it off the main thread.
 */
package app.interests;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

public final class ConfigReader<V> implements Callable {
    public final PersonalizationManager owner;

    @Override
    public Object call() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(owner.context.openFileInput(owner.fileName))) {
            return JsonParser.parseReader(reader);
        }
    }

    public ConfigReader(PersonalizationManager owner) {
        this.owner = owner;
    }
}
