// Stand-in for Minecraft 1.21.1: the client's copy of a level; it ticks its entities and block entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    @Override
    public List<Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public void tickEntities() {
        tickEntityList();
        tickBlockEntities();
    }
}
