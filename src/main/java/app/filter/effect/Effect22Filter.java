/*
 * Multiplies blue by 1.3, red by 0.9 and green by 0.95, then clamps, so a blue above about 0.77
 * reaches 1.0.
 */
package app.filter.effect;

/** Blue, drawn without textures. */
public class Effect22Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*vec3(0.9,0.95,1.3),0.0,1.0);}\n";
    }
}
