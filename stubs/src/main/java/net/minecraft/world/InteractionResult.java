// Stand-in for Minecraft's interaction results.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    SUCCESS_SERVER,
    CONSUME,
    PASS,
    FAIL;

    /** 1.20 shape: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    public boolean consumesAction() {
        return this == SUCCESS || this == SUCCESS_SERVER || this == CONSUME;
    }
}
