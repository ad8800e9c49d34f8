package com.mitavex.wallet.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

public final class ModCommands {
    private ModCommands() {
    }

    /**
     * Single place that adds the /coin, /wallet and protection trees to the dispatcher.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        CoinCommand.register(dispatcher);
        WalletCommand.register(dispatcher);
        ProtectionCommand.register(dispatcher);
    }
}
