// Stand-in for Minecraft's DiggerItem (net.minecraft.world.item), written from this mod's calls.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    private final float attackDamageBaseline;
    private final float attackSpeed;

    /**
     * No mineable-block tag, mining speed or attribute modifiers here, unlike Minecraft.
     */
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Item.Properties properties) {
        super(tier, properties);
        this.attackDamageBaseline = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    public float m_43299_() { return attackDamageBaseline; }
}
