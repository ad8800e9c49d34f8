/*
 * Lets common network code trigger client-only handlers: each static entry point names a method
 * and its exact parameter types, and dispatch looks that method up on the client handler class by
 * reflection and invokes it. On a non-client distribution every call returns without doing
 * anything.
 */
package com.mitavex.wallet.network;

import java.lang.reflect.Method;
import java.util.List;

import net.neoforged.fml.loading.FMLEnvironment;

final class ClientPacketBridge {
    private static final String HANDLER_CLASS = "com.mitavex.wallet.client.ClientPacketHandlers";

    private ClientPacketBridge() {
    }

    static void openWallet() {
        dispatch("openWallet", new Class<?>[0]);
    }

    static void applyWalletSync(WalletSyncPayload payload) {
        dispatch("applyWalletSync", new Class<?>[]{WalletSyncPayload.class}, payload);
    }

    static void showServerAnnouncement(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        dispatch("showServerAnnouncement", new Class<?>[]{boolean.class, String.class, String.class, List.class, byte[].class}, enabled, id, title, lines, imageBytes);
    }

    static void openProtectionScreen(ProtectionViewPayload payload) {
        dispatch("openProtectionScreen", new Class<?>[]{ProtectionViewPayload.class}, payload);
    }

    // Client handlers are resolved reflectively so that this class never links against client-only code.
    private static void dispatch(String methodName, Class<?>[] parameterTypes, Object... args) {
        // A dedicated server returns here before any class lookup, so these calls do nothing
        // there.
        if (!FMLEnvironment.getDist().isClient()) {
            return;
        }

        try {
            Class<?> handler = Class.forName(HANDLER_CLASS);
            // getMethod matches the name and the exact parameter types, so the target must be
            // public; invoking with a null receiver requires it to be static.
            Method method = handler.getMethod(methodName, parameterTypes);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            // Lookup failures and exceptions thrown inside the handler, which arrive as
            // InvocationTargetException, both surface as this unchecked exception.
            throw new RuntimeException("Failed to dispatch client packet handler: " + methodName, e);
        }
    }
}
