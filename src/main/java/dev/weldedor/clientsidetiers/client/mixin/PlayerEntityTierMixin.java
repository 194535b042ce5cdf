/*
 * Prefixes a player's name with their tier on the client. It wraps the text returned by the name
 * method and passes it, with the player's UUID, to the shared tier table.
 */
package dev.weldedor.clientsidetiers.client.mixin;

import dev.weldedor.clientsidetiers.client.ClientSideTiersClient;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityTierMixin {
    /**
     * Injecting at RETURN with cancellable set lets setReturnValue replace the already built name.
     */
    @Inject(method = "method_5477", at = @At("RETURN"), cancellable = true)
    private void clientsidetiers$prefixName(CallbackInfoReturnable<class_2561> callback) {
        class_1657 player = (class_1657) (Object) this;
        // Until TIERS is set, or when the check fails, the original name passes through unchanged.
        if (player.method_73183().method_8608() && ClientSideTiersClient.TIERS != null) {
            callback.setReturnValue(ClientSideTiersClient.TIERS.prefix(player.method_5667(), callback.getReturnValue()));
        }
    }
}
