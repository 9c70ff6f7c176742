/*
 * Mixin on PathNavigation with no members, so it alters no behaviour.
 */
package com.alvizo.heracles.mixin;

import net.minecraft.world.entity.ai.navigation.PathNavigation;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PathNavigation.class)
public class PathNavigationMixin {
}
