// Stand-in for a data component type: a named key for a value kept on an ItemStack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
    @Override
    public String toString() {
        return name;
    }
}
