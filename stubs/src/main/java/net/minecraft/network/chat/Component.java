// Stand-in for Minecraft's chat component: plain text; translatable keys resolve through the lang files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> {
            String pattern = Language.translate(key);
            Object[] plain = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                plain[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            try {
                // Patterns go through String.format here, which accepts any specifier; Minecraft's
                // translatable text handles only %s, %n$s and %%.
                return args.length == 0 ? pattern : String.format(pattern, plain);
            } catch (java.util.IllegalFormatException exception) {
                return pattern;
            }
        });
    }

    default MutableComponent copy() {
        return literal(getString());
    }
}
