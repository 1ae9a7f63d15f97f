/*
 * Adds 0.12 to each channel and clamps, so 0.2 becomes 0.32 and 0.95 becomes 1.0.
 */
package app.filter.effect;

/** Bright, drawn without textures. */
public class Effect14Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel+0.12,0.0,1.0);}\n";
    }
}
