// Stand-in for Minecraft 1.21.1: the items the stand-in world uses.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item();
    public static final Item COAL = new Item();
    public static final Item STICK = new Item();
    public static final Item RAW_IRON = new Item();
    public static final Item IRON_INGOT = new Item();
    public static final Item RAW_GOLD = new Item();
    public static final Item GOLD_INGOT = new Item();
}
