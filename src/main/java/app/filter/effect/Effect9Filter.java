/*
 * Maps each channel into 0.18..0.88, so black becomes 0.18 and white becomes 0.88.
 */
package app.filter.effect;

/** Faded, drawn without textures. */
public class Effect9Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return texel*0.7+0.18;}\n";
    }
}
