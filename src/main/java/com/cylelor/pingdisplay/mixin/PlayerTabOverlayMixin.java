package com.cylelor.pingdisplay.mixin;

import com.cylelor.pingdisplay.PingDisplay;
import com.cylelor.pingdisplay.config.PingDisplayConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Hijacks the tab list ping icon (vanilla's green bars).
 *
 * <ul>
 *   <li>NUMBER_ONLY: replaces the bars with just the number.
 *   <li>With bars rendered: draws the number in addition to the vanilla bars (vanilla is left intact).
 * </ul>
 */
@Mixin(PlayerTabOverlay.class)
public class PlayerTabOverlayMixin {

    /**
     * Width of the vanilla ping bars, used to place the number relative to where the bars are
     * drawn.
     */
    @Unique
    private static final int VANILLA_BAR_WIDTH = 10;

    /** Widens the tab background fill so the (possibly wider) number lines fit. */
    @ModifyArgs(
            method = "extractRenderState",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;fill(IIIII)V")
    )
    private void pingdisplay$extendBackground(Args args) {
        int extra = PingDisplay.extraTabWidth();
        if (extra <= 0) return;
        // Index 2 is x2 of fill(x1, y1, x2, y2, color). Every fill call in extractRenderState gets
        // widened, not just one.
        int x2 = args.<Integer>get(2);
        args.set(2, x2 + extra);
    }

    /** NUMBER_ONLY mode: replace the bars with the number. */
    @Inject(method = "extractPingIcon", at = @At("HEAD"), cancellable = true)
    private void pingdisplay$beforePingIcon(GuiGraphicsExtractor g, int slotWidth, int x, int y,
                                            PlayerInfo playerInfo, CallbackInfo ci) {
        if (!PingDisplay.shouldModifyTabList()) return;
        if (PingDisplay.config.displayMode == PingDisplayConfig.DisplayMode.NUMBER_ONLY) {
            int latency = playerInfo.getLatency();
            // Same x the vanilla bars start at, so the number takes their place; slotWidth 80, x 0
            // gives 69.
            int pingX = slotWidth + x - VANILLA_BAR_WIDTH - 1;
            pingdisplay$drawText(g, pingX, y, latency);
            // Cancelling skips the vanilla bars, but only in NUMBER_ONLY mode; other modes fall
            // through to vanilla.
            ci.cancel();
        }
    }

    /** Bars rendered: draw the number right after the vanilla bars. */
    @Inject(method = "extractPingIcon", at = @At("RETURN"))
    private void pingdisplay$afterPingIcon(GuiGraphicsExtractor g, int slotWidth, int x, int y,
                                           PlayerInfo playerInfo, CallbackInfo ci) {
        if (!PingDisplay.shouldRenderBars()) return;
        int latency = playerInfo.getLatency();
        // Simplifies to slotWidth + x + 1, which is 2 pixels past the bars' right edge; slotWidth
        // 80, x 0 gives 81.
        int pingX = slotWidth + x - VANILLA_BAR_WIDTH - 1 + VANILLA_BAR_WIDTH + 2;
        pingdisplay$drawText(g, pingX, y, latency);
    }

    @Unique
    private void pingdisplay$drawText(GuiGraphicsExtractor g, int x, int y, int latency) {
        Font font = Minecraft.getInstance().font;
        String text = PingDisplay.formatPing(latency);
        int color = PingDisplay.getPingColor(latency);
        g.text(font, text, x, y, color, true);
    }
}
