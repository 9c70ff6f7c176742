// Stand-in for Minecraft 1.21.1: position, motion with block collision, and the per-tick hook.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float xRot;
    private float yRot;
    private boolean onGround;
    private boolean removed;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public int getId() { return id; }
    public Level level() { return level; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public AABB getBoundingBox() { return bb; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean onGround() { return onGround; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public boolean isRemoved() { return removed; }
    /**
     * Only not removed; the game's LivingEntity also needs health above zero, unmodelled here.
     */
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
    }

    public final void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double half = type.getWidth() / 2.0;
        bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    /**
     * The game's base tick (fire, portals, fluid pushing) is not modelled; subclasses add theirs.
     */
    public void tick() {
    }

    /**
     * Moves along y, then x, then z, each stopped by the first block in the way; a stopped axis
     * loses its velocity.
     */
    public void move(MoverType type, Vec3 movement) {
        // Ignores the MoverType and step-up, which the game uses for pistons and climbing.
        AABB box = getBoundingBox();
        double dy = collideAxis(box, 1, movement.y);
        // Always x before z; the game collides the larger horizontal move first.
        double dx = collideAxis(box.move(0, dy, 0), 0, movement.x);
        double dz = collideAxis(box.move(dx, dy, 0), 2, movement.z);
        onGround = movement.y < 0 && dy != movement.y;
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        Vec3 v = getDeltaMovement();
        setDeltaMovement(new Vec3(dx != movement.x ? 0 : v.x, dy != movement.y ? 0 : v.y, dz != movement.z ? 0 : v.z));
    }

    private double collideAxis(AABB box, int axis, double d) {
        if (d == 0) return 0;
        double low = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
        double high = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
        AABB swept = box.expandTowards(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        for (BlockPos pos : BlockPos.betweenClosedStream(swept).toList()) {
            // Treats any motion-blocking block as a full cube; the game uses each block's
            // collision shape.
            if (!level.getBlockState(pos).blocksMotion()) continue;
            int face = axis == 0 ? pos.getX() : axis == 1 ? pos.getY() : pos.getZ();
            if (d > 0 && face >= high - 1.0E-7) d = Math.min(d, face - high);
            else if (d < 0 && face + 1 <= low + 1.0E-7) d = Math.max(d, face + 1 - low);
        }
        return d;
    }

    /**
     * Checks the fluid now; the game's isInWater returns a flag updated during its base tick.
     */
    public boolean isInWater() {
        return isInFluid(Fluids.WATER);
    }

    public boolean isInLava() {
        return isInFluid(Fluids.LAVA);
    }

    private boolean isInFluid(Fluid fluid) {
        return BlockPos.betweenClosedStream(getBoundingBox()).anyMatch(pos -> level.getFluidState(pos).getType() == fluid);
    }
}
