/*
 * Keeps the game's menu background blur at 0. Every 100 client ticks it sets the live option
 * through reflection and rewrites the matching line of options.txt in the game directory, then
 * saves the options if either step made a change. A reflective lookup that fails gives null or
 * false, so that step is skipped without an error.
 */
package com.mitavex.wallet.client;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class MenuBlurFixer {
    private static final String OPTION_KEY = "menuBackgroundBlurriness:";
    private static final int DESIRED_VALUE = 0;
    private static final int CHECK_INTERVAL_TICKS = 100;

    /**
     * This counter is never reset, so only ticks where it reaches a multiple of 100 go past the
     * check.
     */
    private static int ticker;

    private MenuBlurFixer() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ticker++;
        if (ticker % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // A missing client instance or options object skips this round; the next check comes 100
        // ticks later.
        if (minecraft == null || minecraft.options == null) {
            return;
        }

        // The compound assignment always evaluates its right side, so the file is checked even
        // when the live option already changed.
        boolean changed = applyLiveOption(minecraft);
        try {
            changed |= ensureOptionFile();
        } catch (IOException ignored) {
            // options.txt may not be readable; keep the runtime fix anyway
        }

        if (changed) {
            saveOptions(minecraft);
        }
    }

    private static boolean applyLiveOption(Minecraft minecraft) {
        // The option object is reached through a public no-argument accessor found by name. If the
        // accessor is absent, nothing is changed.
        Object optionInstance = invokeNoArg(minecraft.options, "menuBackgroundBlurriness");
        if (optionInstance == null) {
            return false;
        }

        Integer current = readOptionValue(optionInstance);
        // A value that is not a Number reads as null, and a set is still attempted.
        if (current != null && current == DESIRED_VALUE) {
            return false;
        }

        return setOptionValue(optionInstance, DESIRED_VALUE);
    }

    private static Integer readOptionValue(Object optionInstance) {
        Object value = invokeNoArg(optionInstance, "get");
        if (value instanceof Number number) {
            return number.intValue();
        }
        return null;
    }

    private static boolean setOptionValue(Object optionInstance, int value) {
        // The first public one-argument set whose invocation succeeds wins. The int is passed
        // boxed as an Integer.
        for (Method method : optionInstance.getClass().getMethods()) {
            if (!method.getName().equals("set") || method.getParameterCount() != 1) {
                continue;
            }

            try {
                method.invoke(optionInstance, value);
                return true;
            } catch (ReflectiveOperationException ignored) {
                // Try next overload
            }
        }
        return false;
    }

    private static Object invokeNoArg(Object target, String methodName) {
        try {
            // getMethod only finds public methods, including inherited ones.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * The options save runs after the file edit has already been written.
     */
    private static void saveOptions(Minecraft minecraft) {
        try {
            Method saveMethod = minecraft.options.getClass().getMethod("save");
            saveMethod.invoke(minecraft.options);
        } catch (ReflectiveOperationException ignored) {
            // Ignore; options.txt is updated separately
        }
    }

    private static boolean ensureOptionFile() throws IOException {
        // When the file does not exist, the list starts empty. The key line is then appended and
        // the file is created.
        Path optionsFile = FMLPaths.GAMEDIR.get().resolve("options.txt");
        List<String> lines = Files.exists(optionsFile)
            ? Files.readAllLines(optionsFile, StandardCharsets.UTF_8)
            : new ArrayList<>();

        boolean found = false;
        boolean changed = false;

        // Every line with the prefix is normalised, so duplicate entries each become
        // menuBackgroundBlurriness:0.
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.startsWith(OPTION_KEY)) {
                continue;
            }

            found = true;
            String desired = OPTION_KEY + DESIRED_VALUE;
            if (!line.equals(desired)) {
                lines.set(i, desired);
                changed = true;
            }
        }

        if (!found) {
            lines.add(OPTION_KEY + DESIRED_VALUE);
            changed = true;
        }

        // For example, a line reading menuBackgroundBlurriness:5 is replaced, the file is written
        // and the method returns true. A file that already reads 0 is left untouched.
        if (changed) {
            Files.write(optionsFile, lines, StandardCharsets.UTF_8);
        }

        return changed;
    }
}
