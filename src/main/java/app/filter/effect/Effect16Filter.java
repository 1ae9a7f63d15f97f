/*
 * Rounds each channel to the nearest quarter, giving five levels; for example, 0.6 becomes
 * floor(2.9)/4, which is 0.5.
 */
package app.filter.effect;

/** Posterize, drawn without textures. */
public class Effect16Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return floor(texel*4.0+0.5)/4.0;}\n";
    }
}
