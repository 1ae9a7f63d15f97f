/*
 * Replaces each channel with 1 minus itself, so 0.2 becomes 0.8 and white becomes black.
 */
package app.filter.effect;

/** Negative, drawn without textures. */
public class Effect4Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return 1.0-texel;}\n";
    }
}
