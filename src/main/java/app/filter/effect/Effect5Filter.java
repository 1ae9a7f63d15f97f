/*
 * Scales red by 1.1 and blue by 0.85 and adds small red and green offsets, so black becomes
 * (0.03,0.01,0).
 */
package app.filter.effect;

/** Warm, drawn without textures. */
public class Effect5Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*vec3(1.1,1.0,0.85)+vec3(0.03,0.01,0.0),0.0,1.0);}\n";
    }
}
