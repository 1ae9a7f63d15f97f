/*
 * Thresholds luma at 0.5: at or above gives white, below gives black, so a luma of 0.49 turns
 * black.
 */
package app.filter.effect;

/** Black and white, drawn without textures. */
public class Effect17Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return vec3(step(0.5,l));}\n";
    }
}
