// Stand-in for Minecraft (not the real game): a count of one item; used up, it reads as air.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    private final Item item;
    private int count = 1;

    public ItemStack(ItemLike item) { this.item = item.asItem(); }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return count; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { count -= amount; }

    public boolean isEmpty() { return count <= 0; }

    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.count = count;
        return copy;
    }
}
