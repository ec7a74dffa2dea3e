package unnamed;

import java.util.Set;

/**
 * A chained preferences writer: content(key, value) calls queue values, apply() stores them all
 * in the background.
 */
public interface PrefsContentEditor {
    PrefsContentEditor content(String key, String value);

    PrefsContentEditor content(String key, int value);

    PrefsContentEditor content(String key, long value);

    PrefsContentEditor content(String key, float value);

    PrefsContentEditor content(String key, double value);

    PrefsContentEditor content(String key, boolean value);

    PrefsContentEditor content(String key, Set<String> value);

    void apply();
}
