/*
 * Raises each channel to the power 0.7, lifting darks; 0.25 becomes about 0.38, while 0 and 1 stay
 * fixed.
 */
package app.filter.effect;

/** Lift, drawn without textures. */
public class Effect24Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return pow(texel,vec3(0.7));}\n";
    }
}
