/*
 * Multiplies green by 1.2 and red and blue by 0.95, then clamps, so a green above about 0.83
 * reaches 1.0.
 */
package app.filter.effect;

/** Green, drawn without textures. */
public class Effect20Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*vec3(0.95,1.2,0.95),0.0,1.0);}\n";
    }
}
