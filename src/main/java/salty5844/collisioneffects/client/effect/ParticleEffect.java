package salty5844.collisioneffects.client.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import salty5844.collisioneffects.client.util.GlobalParticleCapacity;
import salty5844.collisioneffects.client.util.ParticleVisuals;
import salty5844.collisioneffects.client.util.TextureSelection;

/**
 * The screen particles of one effect. Each particle holds one unit of GlobalParticleCapacity until
 * it expires or is cleared, and fades out linearly over its lifetime like a bug splat.
 */
public abstract class ParticleEffect {
    private static final String MOD_ID = "collision-effects";
    private static final int TEXTURE_VARIANTS = 3;
    private static final int TEXTURE_SIZE = 16;
    /**
     * The player moves this far between two touch particles, so standing still against a mob adds
     * none after the first.
     */
    private static final double TOUCH_STEP_BLOCKS = 0.75;

    /**
     * x and y are the top-left corner and move by vx and vy pixels a second of elapsed time. fall
     * and sway move a particle by its age instead: fall pixels a second down, and a sideways swing
     * of sway pixels.
     */
    protected static final class Particle {
        public float x, y, vx, vy, fall, sway, rotation;
        public boolean flipX, flipY;
        public Identifier texture;
        public long spawnTime, lifetimeMs;
    }

    protected final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * How many particles a hit or other one-off event throws.
     */
    protected final int burst;
    private final List<Identifier> textures = new ArrayList<>();
    private final float size;
    private final long lifetimeMs;
    private final float speed;
    private final boolean byAge;
    private Identifier lastTexture;
    private float spawnAccumulator = 0f;
    private double lastTouchX = Double.NaN, lastTouchY, lastTouchZ;
    private Entity lastProjectile;

    /**
     * The textures are textures/&lt;folder&gt;/1.png to 3.png, drawn size pixels wide. Particles slide
     * down at about speed pixels a second, by elapsed time or, with byAge, by age with a sideways
     * swing.
     */
    protected ParticleEffect(String folder, float size, long lifetimeMs, float speed, int burst, boolean byAge) {
        for (int i = 1; i <= TEXTURE_VARIANTS; i++) {
            textures.add(Identifier.fromNamespaceAndPath(MOD_ID, "textures/" + folder + "/" + i + ".png"));
        }
        this.size = size;
        this.lifetimeMs = lifetimeMs;
        this.speed = speed;
        this.burst = burst;
        this.byAge = byAge;
    }

    /**
     * Adds a particle at x, y unless the global capacity is used up. Rotation falls in [-10, 10)
     * degrees and each axis is flipped with a 50% chance, as for bug splats.
     */
    private Particle spawn(float x, float y, long now) {
        if (!GlobalParticleCapacity.tryAcquire()) return null;
        Identifier texture = TextureSelection.popRandomAvoidingRepeat(new ArrayList<>(textures), random, lastTexture, t -> t);
        Particle particle = new Particle();
        particle.texture = Objects.requireNonNull(texture);
        particle.x = x;
        particle.y = y;
        particle.rotation = random.nextFloat() * 20f - 10f;
        particle.flipX = random.nextBoolean();
        particle.flipY = random.nextBoolean();
        particle.spawnTime = now;
        particle.lifetimeMs = lifetimeMs;
        particles.add(particle);
        lastTexture = particle.texture;
        return particle;
    }

    protected void tick(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                        boolean enabled, boolean allowView, boolean freeze, int count) {
        tick(graphics, now, elapsedSeconds, width, height, enabled, allowView, freeze, count, 1f, 0f);
    }

    /**
     * One frame of the contract every effect follows: disabled holds nothing, hidden or frozen
     * spawns nothing. The count new particles land anywhere on screen. speedScale multiplies their speed, and
     * airflow pushes them away from the centre: a particle at the left edge moves airflow pixels a
     * second to the left, one at the centre not at all.
     */
    protected void tick(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                        boolean enabled, boolean allowView, boolean freeze, int count, float speedScale, float airflow) {
        if (!enabled) {
            clear();
            return;
        }
        for (int i = 0; i < count && allowView && !freeze; i++) {
            Particle particle = spawn(random.nextFloat() * Math.max(1f, width - size), random.nextFloat() * Math.max(1f, height - size), now);
            if (particle == null) break;
            float particleSpeed = speed * speedScale * (0.5f + random.nextFloat());
            if (byAge) {
                particle.fall = particleSpeed;
                particle.sway = size / 4f;
            } else {
                particle.vy = particleSpeed;
            }
            particle.vx = airflow * (particle.x + size / 2f - width / 2f) / (width / 2f);
        }
        advance(graphics, now, elapsedSeconds, freeze, allowView);
    }

    /**
     * How many particles a rate gives this frame. The fraction carries over between frames, as in
     * the bug splats' accumulator: 50 a second over a 0.05 s frame gives 2 and keeps 0.5.
     */
    protected int takeSpawns(float perSecond, float elapsedSeconds) {
        spawnAccumulator += perSecond * elapsedSeconds;
        int count = (int) spawnAccumulator;
        spawnAccumulator -= count;
        return count;
    }

    /**
     * True once per TOUCH_STEP_BLOCKS the player moves while touching; a new contact counts at
     * once.
     */
    protected boolean touchStep(Entity touching, double x, double y, double z) {
        if (touching == null) {
            lastTouchX = Double.NaN;
            return false;
        }
        double dx = x - lastTouchX, dy = y - lastTouchY, dz = z - lastTouchZ;
        if (!Double.isNaN(lastTouchX) && dx * dx + dy * dy + dz * dz < TOUCH_STEP_BLOCKS * TOUCH_STEP_BLOCKS) return false;
        lastTouchX = x;
        lastTouchY = y;
        lastTouchZ = z;
        return true;
    }

    /**
     * True on the first frame a projectile overlaps the player, so one that overlaps for several
     * frames gives one burst.
     */
    protected boolean newProjectile(Entity projectile) {
        boolean isNew = projectile != null && projectile != lastProjectile;
        lastProjectile = projectile;
        return isNew;
    }

    /**
     * Moves the particles (not while frozen), drops the expired ones with their capacity, and
     * draws the rest when the view allows.
     */
    private void advance(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, boolean freeze, boolean allowView) {
        int before = particles.size();
        particles.removeIf(p -> now - p.spawnTime >= p.lifetimeMs);
        GlobalParticleCapacity.release(before - particles.size());
        for (Particle particle : particles) {
            if (!freeze) {
                particle.x += particle.vx * elapsedSeconds;
                particle.y += particle.vy * elapsedSeconds;
            }
            if (!allowView) continue;
            float age = (now - particle.spawnTime) / 1000f;
            float swing = particle.sway * (float) Math.sin(age * 3f + particle.rotation);
            ParticleVisuals.drawParticle(graphics, particle.x + swing, particle.y + particle.fall * age, size,
                    particle.rotation, particle.flipX, particle.flipY, particle.texture, TEXTURE_SIZE,
                    ParticleVisuals.textureArgb(1f - age * 1000f / particle.lifetimeMs));
        }
    }

    public void clear() {
        GlobalParticleCapacity.release(particles.size());
        particles.clear();
        lastTexture = null;
        spawnAccumulator = 0f;
        lastTouchX = Double.NaN;
        lastProjectile = null;
    }
}
