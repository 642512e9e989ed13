/*
 * Mod entry point. When the mod loader constructs this class, the constructor calls the
 * player-immersion network's static register method, then each station's and the sieve's, one
 * after another. No state is kept besides the mod id constant.
 */
package github.com.gengyoubo.immersivebakery;

import github.com.gengyoubo.immersivebakery.api.player.PlayerImmersionNetwork;
import github.com.gengyoubo.immersivebakery.basket.BreadBasketStation;
import github.com.gengyoubo.immersivebakery.blender.BlenderStation;
import github.com.gengyoubo.immersivebakery.box.CakeBoxStation;
import github.com.gengyoubo.immersivebakery.bread.BreadStation;
import github.com.gengyoubo.immersivebakery.cake.CakeStation;
import github.com.gengyoubo.immersivebakery.cup.CupStation;
import github.com.gengyoubo.immersivebakery.dough.DoughStation;
import github.com.gengyoubo.immersivebakery.fermentation.FermentationStation;
import github.com.gengyoubo.immersivebakery.kiln.KilnStation;
import github.com.gengyoubo.immersivebakery.moka.MokaPotStation;
import github.com.gengyoubo.immersivebakery.oven.OvenStation;
import github.com.gengyoubo.immersivebakery.pizza.PizzaStation;
import github.com.gengyoubo.immersivebakery.rack.BreadRackStation;
import github.com.gengyoubo.immersivebakery.sieve.FlourSieve;
import github.com.gengyoubo.immersivebakery.storage.CupboardStation;
import github.com.gengyoubo.immersivebakery.tank.TankStation;
import github.com.gengyoubo.immersivebakery.toaster.ToasterStation;

import net.minecraftforge.fml.common.Mod;

@Mod(ImmersiveBakery.MOD_ID)
public final class ImmersiveBakery {
    public static final String MOD_ID = "immersive_bakery";
    public ImmersiveBakery() {
        // These calls run once, in the order listed, each time the loader constructs the mod
        // class, with the network before every station.
        PlayerImmersionNetwork.register();
        ToasterStation.register();
        OvenStation.register();
        FermentationStation.register();
        BlenderStation.register();
        BreadRackStation.register();
        MokaPotStation.register();
        KilnStation.register();
        DoughStation.register();
        TankStation.register();
        CupStation.register();
        BreadStation.register();
        CakeBoxStation.register();
        CakeStation.register();
        BreadBasketStation.register();
        CupboardStation.register();
        FlourSieve.register();
        PizzaStation.register();
    }
}
