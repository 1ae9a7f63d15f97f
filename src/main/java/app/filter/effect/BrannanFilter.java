/*
 * A fixed five-texture effect whose shader runs the pixel through a curve lookup, a saturation
 * matrix, a centre-weighted blend, another curve, a half-strength luminance-indexed blend and a
 * final curve; the constructor marks it as a main-call effect.
 */
package app.filter.effect;

public class BrannanFilter extends EffectFilter {
    public BrannanFilter() {
        // Passing true makes isCallEffect return true; the no-argument base constructor would
        // leave it false.
        super(true);
    }
    @Override
    public String[] getPaths() {
        // Five entries, as many as the extra samplers the shader reads, inputImageTexture2 through
        // inputImageTexture6.
        return new String[] {
                "textures/effects/brannanProcess.png",
                "textures/effects/brannanBlowout.png",
                "textures/effects/brannanContrast.png",
                "textures/effects/brannanLuma.png",
                "textures/effects/brannanScreen.png"
        };
    }
    @Override
    public String getShaderSource() {
        // Each per-channel lookup reads x = channel value, y = 0.5. The centre blend uses d =
        // |2*uv-1|^2 and mix(sampled, texel, smoothstep(0,1,d)): at the centre d = 0, so the
        // inputImageTexture3 lookup replaces the texel fully; at a corner d = 2, so the texel is
        // kept. The inputImageTexture5 step looks up by luminance .3r+.59g+.11b and averages that
        // colour with the texel.
        return " mat3 saturateMatrix = mat3(\n                            1.105150,\n                            -0.044850,\n                            -0.046000,\n                            -0.088050,\n                            1.061950,\n                            -0.089200,\n                            -0.017100,\n                            -0.017100,\n                            1.132900);\n \n vec3 luma = vec3(.3, .59, .11);\n vec3 effect(vec3 texel){\n     vec2 lookup;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     texel = saturateMatrix * texel;\n     \n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec3 sampled;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture3, lookup).b;\n     float value = smoothstep(0.0, 1.0, d);\n     texel = mix(sampled, texel, value);\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture4, lookup).b;\n     \n     \n     lookup.x = dot(texel, luma);\n     texel = mix(texture2D(inputImageTexture5, lookup).rgb, texel, .5);\n\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n\t\treturn texel;\n}\n";
    }
}
