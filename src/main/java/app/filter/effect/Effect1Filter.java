/*
 * Replaces each channel with luma weighted 0.299, 0.587 and 0.114, so pure green becomes a grey of
 * 0.587.
 */
package app.filter.effect;

/** Grey scale, drawn without textures. */
public class Effect1Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return vec3(l);}\n";
    }
}
