/*
 * Turns luma grey, raises contrast 1.4 times around 0.5 with clamping, then darkens up to 70%
 * between distances 0.35 and 0.75 from the center.
 */
package app.filter.effect;

/** Noir, drawn without textures. */
public class Effect35Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return vec3(clamp((l-0.5)*1.4+0.5,0.0,1.0))*(1.0-0.7*smoothstep(0.35,0.75,length(textureCoordinate-0.5)));}\n";
    }
}
