/*
 * Each output channel is a weighted sum of the input channels, clamped, so white becomes about
 * (1.0,1.0,0.94) because only the blue row sums below one.
 */
package app.filter.effect;

/** Sepia, drawn without textures. */
public class Effect3Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(vec3(dot(texel,vec3(0.393,0.769,0.189)),dot(texel,vec3(0.349,0.686,0.168)),dot(texel,vec3(0.272,0.534,0.131))),0.0,1.0);}\n";
    }
}
