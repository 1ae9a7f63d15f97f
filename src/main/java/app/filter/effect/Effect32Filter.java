/*
 * Multiplies by a tint blended along textureCoordinate.y, from (1.2,0.9,0.7) at y 0 to
 * (0.9,0.9,1.1) at y 1, then clamps.
 */
package app.filter.effect;

/** Sunset, drawn without textures. */
public class Effect32Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp(texel*mix(vec3(1.2,0.9,0.7),vec3(0.9,0.9,1.1),textureCoordinate.y),0.0,1.0);}\n";
    }
}
