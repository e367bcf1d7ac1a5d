package salty5844.collisioneffects.client.util;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class TextureSelection {
    private TextureSelection() {}

    /**
     * Removes random entries from the list until one has a texture other than last, and returns it.
     * Null when only repeats were left, for example a one-texture list whose texture was drawn last.
     */
    public static <T> T popRandomAvoidingRepeat(List<T> candidates, Random random, Identifier last, Function<T, Identifier> texture) {
        while (!candidates.isEmpty()) {
            T candidate = candidates.remove(random.nextInt(candidates.size()));
            if (!texture.apply(candidate).equals(last)) return candidate;
        }
        return null;
    }
}
