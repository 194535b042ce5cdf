/*
 * Prefixes each player list entry with the tier looked up by that entry's profile id, replacing
 * the name the list method returned.
 */
package dev.weldedor.clientsidetiers.client.mixin;

import dev.weldedor.clientsidetiers.client.ClientSideTiersClient;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public abstract class PlayerListHudTierMixin {
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void clientsidetiers$prefixPlayerListName(class_640 entry, CallbackInfoReturnable<class_2561> callback) {
        // Unlike the entity mixin, this makes no extra check; only a null TIERS leaves the name as
        // returned.
        if (ClientSideTiersClient.TIERS != null) {
            callback.setReturnValue(ClientSideTiersClient.TIERS.prefix(entry.method_2966().id(), callback.getReturnValue()));
        }
    }
}
