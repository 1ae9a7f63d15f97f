/*
 * Scales red by 0.88 and blue by 1.12 and adds small green and blue offsets, so black becomes
 * (0,0.01,0.03).
 */
package app.filter.effect;

/** Cool, drawn without textures. */
public class Effect6Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*vec3(0.88,1.0,1.12)+vec3(0.0,0.01,0.03),0.0,1.0);}\n";
    }
}
