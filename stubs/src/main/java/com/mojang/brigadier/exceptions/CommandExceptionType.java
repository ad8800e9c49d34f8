// Small working replacement for Mojang brigadier, written for this project (not the original source).
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of CommandSyntaxException. */
public interface CommandExceptionType {
}
