/*
 * Applies 3t²−2t³ per channel, darkening darks and brightening lights; 0, 0.5 and 1 stay fixed,
 * and 0.25 becomes about 0.156.
 */
package app.filter.effect;

/** Soft contrast, drawn without textures. */
public class Effect33Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return texel*texel*(3.0-2.0*texel);}\n";
    }
}
