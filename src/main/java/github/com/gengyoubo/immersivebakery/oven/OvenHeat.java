package github.com.gengyoubo.immersivebakery.oven;

public interface OvenHeat {
    /**
     * Duck interface on the oven: the highest temperature the item in this slot survives.
     */
    int immersiveBakery$mostTemperature(int slot);
}
