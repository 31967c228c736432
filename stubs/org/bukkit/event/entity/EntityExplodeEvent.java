// Stand-in for the Bukkit API: an entity bursts, with the blocks it destroys and their drop yield.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Bukkit's event can also be cancelled.
 */
public class EntityExplodeEvent extends Event {
    private final Entity entity;
    private final List<Block> blocks;
    private float yield;

    public EntityExplodeEvent(Entity entity, List<Block> blocks, float yield) {
        this.entity = entity;
        this.blocks = blocks;
        this.yield = yield;
    }

    public Entity getEntity() {
        return entity;
    }

    public List<Block> blockList() {
        return blocks;
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}
