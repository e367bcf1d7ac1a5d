// Stand-in for Minecraft 26.1's GuiGraphicsExtractor: records each draw instead of rendering it. A blit
// records the centre and side of its quad after the pose, and flags a texture with no file under
// assets/<namespace>/<path> on the classpath as missing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    /** texture is null for a fill; alpha is the top byte of argb over 255. */
    public record Drawn(Identifier texture, float x, float y, float width, float height, int argb, boolean missing) {
        public float alpha() { return (argb >>> 24) / 255f; }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() { return pose; }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight, int argb) {
        Vector2f centre = pose.transformPosition(x + width / 2f, y + height / 2f, new Vector2f());
        float scale = (float) Math.sqrt(Math.abs(pose.determinant()));
        boolean missing = GuiGraphicsExtractor.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) == null;
        drawn.add(new Drawn(texture, centre.x, centre.y, width * scale, height * scale, argb, missing));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Vector2f corner = pose.transformPosition(x1, y1, new Vector2f());
        drawn.add(new Drawn(null, corner.x, corner.y, x2 - x1, y2 - y1, argb, false));
    }
}
