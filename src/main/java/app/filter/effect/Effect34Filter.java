/*
 * Averages the pixel half and half with a luma-driven gradient from (0,0.5,0.6) in shadows to
 * (1,0.6,0.3) in highlights, then clamps.
 */
package app.filter.effect;

/** Teal and orange, drawn without textures. */
public class Effect34Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return clamp(mix(vec3(0.0,0.5,0.6),vec3(1.0,0.6,0.3),l)*0.5+texel*0.5,0.0,1.0);}\n";
    }
}
