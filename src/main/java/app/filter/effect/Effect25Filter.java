/*
 * Raises each channel to the power 1.5, deepening darks; 0.25 becomes 0.125, while 0 and 1 stay
 * fixed.
 */
package app.filter.effect;

/** Deep, drawn without textures. */
public class Effect25Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return pow(texel,vec3(1.5));}\n";
    }
}
