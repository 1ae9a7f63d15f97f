/*
 * Effect with no textures, getPaths null, whose effect returns texel unchanged.
 */
package app.filter.effect;

public class PassthroughFilter extends EffectFilter {

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){\n\t\treturn texel;\n}\n";
    }
}
