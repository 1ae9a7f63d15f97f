/*
 * Multiplies red by 1.25 and green and blue by 0.95, then clamps, so a red of 0.9 reaches 1.0.
 */
package app.filter.effect;

/** Red, drawn without textures. */
public class Effect19Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*vec3(1.25,0.95,0.95),0.0,1.0);}\n";
    }
}
