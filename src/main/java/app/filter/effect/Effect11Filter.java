/*
 * Pushes each color away from its luma by a factor of 1.6, raising saturation; a grey pixel stays
 * unchanged, and results clamp to 0..1.
 */
package app.filter.effect;

/** Vivid, drawn without textures. */
public class Effect11Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return clamp(mix(vec3(l),texel,1.6),0.0,1.0);}\n";
    }
}
