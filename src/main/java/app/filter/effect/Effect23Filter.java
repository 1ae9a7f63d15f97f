/*
 * Multiplies red by 1.15, green by 0.85 and blue by 1.2, then clamps each channel to 0..1.
 */
package app.filter.effect;

/** Purple, drawn without textures. */
public class Effect23Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*vec3(1.15,0.85,1.2),0.0,1.0);}\n";
    }
}
