// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument value from the reader, leaving the cursor just after it. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
