// Stand-in for the game client: stores settings by key and gives a config interface that answers
// each setting from the store, or with its default where none was set.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, String> values = new HashMap<>();

    /**
     * Settings are stored by key alone and no ConfigChanged is posted, unlike RuneLite, which also
     * keys each setting by its config group and posts that event on a change.
     */
    public void setConfiguration(String key, String value) {
        values.put(key, value);
    }

    public <T extends Config> T getConfig(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : values.get(item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            return convert(value, method.getReturnType());
        }));
    }

    private static Object convert(String value, Class<?> type) throws ReflectiveOperationException {
        if (type == int.class) {
            return Integer.parseInt(value);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException(value + " is no " + type.getSimpleName());
        }
        return type.getConstructor(String.class).newInstance(value);
    }
}
