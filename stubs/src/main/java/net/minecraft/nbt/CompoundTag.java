// Stand-in for Minecraft's CompoundTag: a map of named values, printed as SNBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    /**
     * Entries keep insertion order here, so printing follows put order; Minecraft's CompoundTag
     * keeps them in a HashMap with no fixed order.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putByte(String key, byte value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void put(String key, CompoundTag value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public Set<String> keySet() { return values.keySet(); }
    public boolean isEmpty() { return values.isEmpty(); }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Number value ? value.intValue() : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return values.get(key) instanceof Number value ? value.longValue() : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return values.get(key) instanceof Number value ? value.floatValue() : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        return values.get(key) instanceof Number value ? value.doubleValue() : fallback;
    }

    public byte getByteOr(String key, byte fallback) {
        return values.get(key) instanceof Number value ? value.byteValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Number value ? value.byteValue() != 0 : fallback;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (builder.length() > 1) builder.append(',');
            // Keys are printed raw and never quoted, whereas Minecraft's SNBT output quotes a key
            // that holds characters outside its plain-key set, such as a space.
            builder.append(entry.getKey()).append(':');
            Object value = entry.getValue();
            if (value instanceof String text) {
                builder.append('"').append(text.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else if (value instanceof Byte b) {
                builder.append(b).append('b');
            } else if (value instanceof Long l) {
                builder.append(l).append('L');
            } else if (value instanceof Float f) {
                builder.append(f).append('f');
            } else if (value instanceof Double d) {
                builder.append(d).append('d');
            } else {
                builder.append(value);
            }
        }
        return builder.append('}').toString();
    }
}
