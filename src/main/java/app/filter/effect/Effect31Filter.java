/*
 * Discards color: green becomes luma times 1.3, clamped, and red and blue are fixed at 0.1, so a
 * luma of 0.5 gives (0.1,0.65,0.1).
 */
package app.filter.effect;

/** Night vision, drawn without textures. */
public class Effect31Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return clamp(vec3(0.1,l*1.3,0.1),0.0,1.0);}\n";
    }
}
