// Stand-in for Minecraft's ShovelItem (net.minecraft.world.item), written from this mod's calls.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    /**
     * No path-making use here.
     */
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
