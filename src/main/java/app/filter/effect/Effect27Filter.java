/*
 * Puts red through a smoothstep from 0.05 to 0.95, scales green by 1.05, and compresses blue into
 * 0.1..0.9, then clamps.
 */
package app.filter.effect;

/** Cross process, drawn without textures. */
public class Effect27Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(vec3(smoothstep(0.05,0.95,texel.r),texel.g*1.05,texel.b*0.8+0.1),0.0,1.0);}\n";
    }
}
