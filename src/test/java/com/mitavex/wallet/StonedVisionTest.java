/*
 * Applies the stoned_vision effect with argument 2 and checks that the HUD draws a full-screen
 * tinted fill plus band lines (7 printed lines in all). After 20 ticks the third line has changed,
 * so the bands move. After another 20 ticks the effect has ended and nothing is drawn.
 */
package com.mitavex.wallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import consolehost.ConsoleHost;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StonedVisionTest {
    @TempDir
    Path run;

    @Test
    void effectTintsTheHudWithSwayingBandsUntilItEnds() {
        ConsoleHost host = ConsoleHost.start(run, "Alice", line -> { });
        assertEquals(List.of("hud: 0 drawn"), host.execute("hud"));
        host.execute("effect nicktalewallet:stoned_vision 2");
        List<String> first = host.execute("hud");
        assertEquals("  fill #0500FFF0 @0,0 480x270", first.get(1));
        assertEquals(7, first.size());
        host.execute("tick 20");
        assertNotEquals(first.get(2), host.execute("hud").get(2));
        host.execute("tick 20");
        assertEquals(List.of("hud: 0 drawn"), host.execute("hud"));
        host.quit();
    }
}
