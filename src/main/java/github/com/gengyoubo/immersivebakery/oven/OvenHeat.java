package github.com.gengyoubo.immersivebakery.oven;

public interface OvenHeat {
    /**
     * Duck interface on the oven; the caller supplies the fallback.
     */
    int immersiveBakery$mostTemperature(int fallback);
}
