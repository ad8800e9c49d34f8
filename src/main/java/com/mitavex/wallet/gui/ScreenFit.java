package com.mitavex.wallet.gui;

/**
 * Escala responsive de los menus Wallet.
 *
 * <p>La escala se ajusta por pantalla real. El menu intenta ser lo mas grande posible sin cortarse.
 */
public final class ScreenFit {

    private static final float MIN_SCALE = 0.35F;
    private static final float MAX_SCALE = 3.00F;

    private ScreenFit() { }

    /**
     * Non-positive sizes give 1.0. Example at 1920×1080 with the 360×294 panel at level 3: width
     * 4.37, height 3.01, margin limit 3.65; 3.01 then snaps down to 3.0.
     */
    public static float scale(int screenWidth, int screenHeight, int panelWidth, int panelHeight) {
        if (panelWidth <= 0 || panelHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) return 1.0F;

        // The level is already clamped to 1..5; level 3 and anything unlisted use 0.82.
        int level = WalletClientState.uiScaleLevel();

        // Margen segun el nivel de escala. Los niveles altos llenan mas la pantalla.
        float fillFraction = switch (level) {
            case 1 -> 0.62F;
            case 2 -> 0.72F;
            case 4 -> 0.90F;
            case 5 -> 0.97F;
            default -> 0.82F;
        };

        float scaleToWidth = (screenWidth * fillFraction) / panelWidth;
        float scaleToHeight = (screenHeight * fillFraction) / panelHeight;

        // Regla dura: nunca cortar el menu. Con niveles altos se acerca al borde, pero no lo sale.
        float scaleToFitWithMargin = Math.min(
                (screenWidth - 8.0F) / panelWidth,
                (screenHeight - 8.0F) / panelHeight
        );

        // The 8-unit margin keeps at least 4 units free on each side at every level.
        float scale = Math.min(scaleToWidth, Math.min(scaleToHeight, scaleToFitWithMargin));

        // Pasos de 1/8 solo cuando hay aumento.
        if (scale > 1.0F) {
            // Only enlargements snap to eighths and never drop below 1.0; shrinking scales stay
            // unrounded.
            scale = Math.max(1.0F, (float) Math.floor(scale * 8.0F) / 8.0F);
        }

        // This 0.35..3.0 clamp has the last word over the fit rules above.
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

}
