/*
 * Inverts each channel at or above 0.5 and keeps lower ones, so 0.8 becomes 0.2 while 0.3 stays
 * 0.3.
 */
package app.filter.effect;

/** Solarize, drawn without textures. */
public class Effect30Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return mix(texel,1.0-texel,step(0.5,texel));}\n";
    }
}
