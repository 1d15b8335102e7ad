// Stand-in for NeoForge's ModConfigSpec: keys with defaults,
// read from a night-config Config once the loader hands it in.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModConfigSpec {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private Config config;

    /** Takes the loaded config, first writing into it each key it lacks with its default. */
    public void acceptConfig(Config config) {
        defaults.forEach((path, value) -> {
            // Fills only missing keys, while NeoForge also corrects invalid values.
            if (!config.contains(path)) config.set(path, value);
        });
        this.config = config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            spec.defaults.put(path, defaultValue);
            return new ConfigValue<>(spec, path, defaultValue);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            spec.defaults.put(path, defaultValue);
            return new BooleanValue(spec, path, defaultValue);
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final ModConfigSpec spec;
        private final String path;
        private final T defaultValue;

        ConfigValue(ModConfigSpec spec, String path, T defaultValue) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            // Gives the default before any config is accepted, where NeoForge throws.
            return spec.config == null ? defaultValue : spec.config.getOrElse(path, defaultValue);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec spec, String path, boolean defaultValue) {
            super(spec, path, defaultValue);
        }
    }
}
