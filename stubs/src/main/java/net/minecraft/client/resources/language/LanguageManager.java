// Stand-in for the client's language setting.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected = "en_us";

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        this.selected = code;
    }
}
