// Stand-in for the Bukkit API: values under dotted paths, with defaults for the paths a file lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    /** Takes every value of the given configuration as a default. */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults.clear();
        copy(defaults.values, "", this.defaults);
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public boolean isSet(String path) {
        return find(values, path) != null;
    }

    public void set(String path, Object value) {
        // A null value is kept as a null entry, unlike Bukkit, where set with null removes the
        // path.
        put(values, path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    /** A value set here, else def: the defaults are not asked. */
    public boolean getBoolean(String path, boolean def) {
        return find(values, path) instanceof Boolean value ? value : def;
    }

    /** A new list each time, empty when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> entries) {
            for (Object entry : entries) {
                // Every entry becomes text, null and maps too, unlike Bukkit, which keeps only
                // strings and primitive wrappers.
                list.add(String.valueOf(entry));
            }
        }
        return list;
    }

    /** The values as nested maps, over the defaults when withDefaults is true. */
    protected Map<String, Object> getValues(boolean withDefaults) {
        Map<String, Object> all = new LinkedHashMap<>();
        // The flag picks whether defaults come in; in Bukkit's public getValues it picks deep or
        // shallow, and copyDefaults decides on defaults.
        if (withDefaults) {
            copy(defaults, "", all);
        }
        copy(values, "", all);
        return all;
    }

    private static void copy(Map<?, ?> from, String prefix, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (value instanceof Map<?, ?> section) {
                copy(section, prefix + key + ".", to);
            } else {
                put(to, prefix + key, value);
            }
        });
    }

    private static Object find(Map<?, ?> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) {
                return null;
            }
            value = section.get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        map.put(keys[keys.length - 1], value);
    }
}
