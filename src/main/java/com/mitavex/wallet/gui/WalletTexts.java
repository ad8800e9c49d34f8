/*
 * Holds every wallet UI string in Spanish and English under shared keys, fills them once in a
 * static block, and looks one up for a language with optional String.format arguments. Each put
 * call writes one key to both maps, so a caller of text needs only a language and a key, and a
 * missing key is shown as the key itself.
 */
package com.mitavex.wallet.gui;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WalletTexts {
    /**
     * Both maps are written only from the static block, through put, and are afterwards only read
     * by text.
     */
    private static final Map<String, String> ES = new HashMap<>();
    private static final Map<String, String> EN = new HashMap<>();

    static {
        // The title is the same in both languages but is still stored in both maps, so its lookup
        // never falls through to the key.
        put("title", "Mitavex Wallet", "Mitavex Wallet");

        // Keys are dotted groups by screen area; a key placed twice keeps only the later values,
        // since put overwrites.
        put("tab.home", "Inicio", "Home");
        put("tab.market", "Mercado", "Market");
        put("tab.shop", "VIP", "VIP");
        put("tab.history", "Historial", "History");
        put("lang", "Idioma", "Language");

        // Each %s is filled in order from the args passed to text; these two take one value each.
        put("balance.normal", "Saldo Normal: %s", "Normal Balance: %s");
        put("balance.vip", "Saldo VIP: %s", "VIP Balance: %s");

        put("deposit.normal", "Depositar Monedas", "Deposit Coins");
        put("deposit.vip", "Depositar VIP", "Deposit VIP");
        put("withdraw.normal", "Retirar Monedas", "Withdraw Coins");
        put("withdraw.vip", "Retirar VIP", "Withdraw VIP");
        put("deposit.short", "Depositar", "Deposit");
        put("withdraw.short", "Retirar", "Withdraw");
        put("deposit.vip.short", "Dep. VIP", "Dep. VIP");
        put("withdraw.vip.short", "Ret. VIP", "Wd. VIP");
        put("balance.title.normal", "Saldo Normal", "Normal Balance");
        put("balance.title.vip", "Saldo VIP", "VIP Balance");
        put("withdraw.breakdown.title", "Monedas a recibir", "Coins to receive");
        put("withdraw.amount", "Cantidad a retirar", "Amount to withdraw");
        put("withdraw.breakdown", "Desglose: %s", "Breakdown: %s");

        put("open.market", "Ir al Mercado", "Open Market");
        put("open.shop", "Tienda VIP", "VIP Shop");
        put("open.history", "Ver Historial", "View History");
        put("open.mine", "Mis Publicaciones", "My Listings");

        // The home lines hold no placeholders, so text returns them without formatting.
        put("home.line1", "Abre con la billetera o con /wallet.", "Open it with the wallet item or /wallet.");
        // The coin lines differ between languages only in their letters, not in their numbers.
        put("home.line2", "Monedas: C1 P10 D100 N1000.", "Coins: C1 S10 D100 N1000.");
        put("home.line3", "VIP usa Vip Coin para depositar y retirar.", "VIP uses Vip Coin for deposit and withdraw.");
        put("home.addons.none", "No hay addons instalados.", "No addons installed.");
        put("home.breakdown.hint", "Monedas que recibiras al retirar.", "Coins you will receive when withdrawing.");

        put("market.search", "Buscar", "Search");
        put("market.qty", "Cant.", "Qty");
        put("market.price", "Precio", "Price");
        put("market.filter", "Filtro", "Filter");
        put("market.view.all", "Ver todo", "View all");
        put("market.view.mine", "Ver mias", "View mine");
        put("market.list.normal", "Publicar", "Publish");
        put("market.list.vip", "Pub. VIP", "VIP Pub.");
        put("market.buy", "Comprar", "Buy");
        put("market.view", "Ver", "View");
        put("market.view.more", "Ver mas", "View more");
        // market.remove has the same Spanish word as withdraw.short, so the two keys read the same
        // in Spanish but differ in English.
        put("market.remove", "Retirar", "Remove");
        // Two placeholders take two args in order; passing fewer makes String.format throw, and
        // extra ones are ignored.
        put("market.page", "Pagina %s/%s", "Page %s/%s");
        put("market.tip", "Elige un item desde tu inventario para publicarlo.", "Choose an item from your inventory to publish it.");
        put("market.none", "Sin publicaciones para mostrar.", "No listings to show.");
        put("market.preview", "Vista previa de compra", "Purchase preview");
        put("market.preview.empty", "Selecciona una publicacion para ver que recibes.", "Select a listing to see what you get.");
        put("market.preview.hover", "Pasa el mouse sobre el item", "Hover the item for details");
        put("market.preview.item", "Objeto: %s", "Item: %s");
        put("market.preview.qty", "Cantidad: x%s", "Quantity: x%s");
        // The cost and price lines take two values each, also filled in order.
        put("market.preview.cost", "Costo: %s %s", "Cost: %s %s");
        put("market.preview.seller", "Vendedor: %s", "Seller: %s");

        put("shop.tip", "Tienda VIP del servidor", "Server VIP shop");
        put("shop.tip2", "Solo admins con OP pueden editar", "Only OP admins can edit");
        put("shop.buy", "Comprar", "Buy");
        put("shop.view.more", "Ver mas", "View more");
        put("shop.none", "No hay productos en la tienda.", "No shop products found.");
        put("shop.view", "Ver", "View");
        put("shop.preview", "Vista previa de producto", "Product preview");
        put("shop.preview.empty", "Selecciona un producto para ver la recompensa.", "Select a product to see the reward.");
        put("shop.preview.name", "Producto: %s", "Product: %s");
        put("shop.preview.reward", "Recompensa: %s", "Reward: %s");
        put("shop.preview.cost", "Precio: %s %s", "Price: %s %s");
        put("shop.preview.desc", "Detalle: %s", "Details: %s");

        // The detail keys repeat many market and shop preview strings under their own names, so
        // either set can change without affecting the other.
        put("detail.market.title", "Detalle de publicacion", "Listing details");
        put("detail.shop.title", "Detalle de producto", "Product details");
        put("detail.item", "Objeto: %s", "Item: %s");
        put("detail.product", "Producto: %s", "Product: %s");
        put("detail.qty", "Cantidad: x%s", "Quantity: x%s");
        put("detail.cost", "Costo: %s %s", "Cost: %s %s");
        put("detail.price", "Precio: %s %s", "Price: %s %s");
        put("detail.seller", "Vendedor: %s", "Seller: %s");
        put("detail.reward", "Recompensa: %s", "Reward: %s");
        put("detail.desc", "Descripcion: %s", "Description: %s");
        put("detail.hover", "Pasa el mouse por el item para ver sus datos.", "Hover the item to inspect it.");
        put("detail.close", "Cerrar", "Close");

        put("history.title", "Historial reciente", "Recent history");
        put("history.refresh", "Refrescar", "Refresh");
        put("history.none", "Sin movimientos todavia.", "No transactions yet.");
        put("protection.title", "Piedra de Proteccion", "Protection Stone");
        put("protection.owner", "Dueno: %s", "Owner: %s");
        // The position takes three args, filled in the order given.
        put("protection.pos", "Pos: %s, %s, %s", "Pos: %s, %s, %s");
        put("protection.break", "Romper", "Break");
        put("protection.place", "Colocar", "Place");
        put("protection.chests", "Cofres", "Chests");
        put("protection.hostiles", "Hostiles", "Hostiles");
        put("protection.pvp", "PvP", "PvP");
        put("protection.range", "Ver rango", "Show range");
        put("protection.on", "ON", "ON");
        put("protection.off", "OFF", "OFF");
        put("protection.close", "Cerrar", "Close");
        put("protection.enter", "Saludo entrada", "Enter greeting");
        put("protection.exit", "Saludo salida", "Exit greeting");
        put("protection.name", "Propiedad", "Property");
        put("protection.rename", "Renombrar", "Rename");
        put("protection.clearname", "Borrar", "Clear");
        put("protection.member", "Jugador", "Player");
        put("protection.addmember", "Agregar", "Add");
        put("protection.removemember", "Quitar", "Remove");
        put("protection.members", "Miembros", "Members");
        put("protection.members.none", "Sin miembros.", "No members.");
        put("protection.expiry", "Expira en", "Expires in");
        put("protection.expiry.vip", "No expira (VIP)", "No expiry (VIP)");
        put("protection.manage", "Gestion", "Manage");
        put("protection.refresh", "Refrescar", "Refresh");

        // The currency and reward labels are plain names with no placeholders.
        put("currency.normal", "Normal", "Normal");
        put("currency.vip", "VIP", "VIP");
        put("currency.all", "Todo", "All");

        put("reward.item", "Item", "Item");
        put("reward.kit", "Kit", "Kit");
        put("reward.command", "Comando", "Command");
        put("reward.permission", "Permiso", "Permission");
    }

    /**
     * The private constructor has no body; the class is used only through its static methods.
     */
    private WalletTexts() {
    }

    /**
     * Any language other than ES, including null, reads the English map.
     */
    public static String text(WalletLanguage language, String key, Object... args) {
        Map<String, String> map = language == WalletLanguage.ES ? ES : EN;
        // A key absent from the map is returned as its own text, so a typo such as "tab.hom" shows
        // on screen rather than failing.
        String template = map.getOrDefault(key, key);
        // With no args the template is returned as is, so a literal % stays. With args it is
        // formatted under Locale.ROOT, so the output does not change with the system locale, and a
        // missing key is used as the format string.
        return args.length == 0 ? template : String.format(Locale.ROOT, template, args);
    }

    /**
     * Writes the same key into both maps, so they always hold matching key sets; calling it again
     * with a key replaces both earlier values.
     */
    private static void put(String key, String es, String en) {
        ES.put(key, es);
        EN.put(key, en);
    }
}
