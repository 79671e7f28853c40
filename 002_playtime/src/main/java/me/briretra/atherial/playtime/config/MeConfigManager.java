package me.briretra.atherial.playtime.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads each MeConfig from its file in the plugin's data folder into its static fields.
 */
public class MeConfigManager {
    /**
     * The values the classes declare, kept from the first load, since the fields themselves
     * outlive a disable.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    private final JavaPlugin plugin;
    private final List<MeConfig> configs = new ArrayList<>();

    public MeConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load(MeConfig... meConfigs) {
        for (MeConfig meConfig : meConfigs) {
            for (Field field : getSettingFields(meConfig)) {
                DEFAULTS.putIfAbsent(field, getValue(field));
            }
            configs.add(meConfig);
        }
        reload();
    }

    /**
     * Reads every file into the fields; a setting the file lacks is written to it from the field.
     */
    public void reload() {
        for (MeConfig meConfig : configs) {
            File file = getFile(meConfig);
            YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
            for (Field field : getSettingFields(meConfig)) {
                String path = field.getName().replace('_', '.');
                if (yamlConfiguration.isSet(path)) {
                    setValue(field, yamlConfiguration.get(path));
                } else {
                    yamlConfiguration.set(path, getValue(field));
                }
            }
            try {
                yamlConfiguration.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts every setting back to its default and rewrites the files.
     */
    public void resetConfig() {
        for (MeConfig meConfig : configs) {
            getFile(meConfig).delete();
            for (Field field : getSettingFields(meConfig)) {
                setValue(field, DEFAULTS.get(field));
            }
        }
        reload();
    }

    public void unload() {
        configs.clear();
    }

    private File getFile(MeConfig meConfig) {
        return new File(plugin.getDataFolder(), meConfig.getName() + ".yml");
    }

    private static List<Field> getSettingFields(MeConfig meConfig) {
        List<Field> fields = new ArrayList<>();
        for (Field field : meConfig.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object getValue(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setValue(Field field, Object value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
