/*
 * A five-texture effect whose shader applies a curve, mixes in half of a luminance-indexed colour
 * and boosts saturation, then runs a distance-indexed 2D lookup, a centre-weighted blend and a
 * final curve; the constructor marks it as a main-call effect.
 */
package app.filter.effect;

public class EarlybirdFilter extends EffectFilter {
    public EarlybirdFilter() {
        super(true);
    }
    @Override
    public String[] getPaths() {
        // Five entries, as many as the extra samplers inputImageTexture2 through
        // inputImageTexture6 that the shader reads.
        return new String[] {
                "textures/effects/earlyBirdCurves.png",
                "textures/effects/earlybirdOverlayMap.png",
                "textures/effects/vignetteMap.png",
                "textures/effects/earlybirdBlowout.png",
                "textures/effects/earlybirdMap.png"
        };
    }
    @Override
    public String getShaderSource() {
        // The inputImageTexture3 step reads all three channels at one x, the luminance
        // .3r+.59g+.11b, and mixes the result in at 0.5 before the saturation matrix.
        // inputImageTexture4 is read as a 2D table with x = d = |2*uv-1|^2 and y = channel. The
        // weight smoothstep(0, 1.25, d^1.35/1.65) is 0 at the centre, so the inputImageTexture5
        // lookup replaces the texel there; at a corner d = 2 gives about 2.55/1.65 = 1.55, past
        // 1.25, so the texel is kept.
        return " const mat3 saturate = mat3(\n                            1.210300,\n                            -0.089700,\n                            -0.091000,\n                            -0.176100,\n                            1.123900,\n                            -0.177400,\n                            -0.034200,\n                            -0.034200,\n                            1.265800);\n const vec3 rgbPrime = vec3(0.25098, 0.14640522, 0.0); \n const vec3 desaturate = vec3(.3, .59, .11);\n vec3 effect(vec3 texel){\n     vec2 lookup;    \n     lookup.y = 0.5;\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     \n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     \n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     float desaturatedColor;\n     vec3 result;\n     desaturatedColor = dot(desaturate, texel);\n     \n     \n     lookup.x = desaturatedColor;\n     result.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = desaturatedColor;\n     result.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = desaturatedColor;\n     result.b = texture2D(inputImageTexture3, lookup).b;\n     \n     texel = saturate * mix(texel, result, .5);\n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     \n     vec3 sampled;\n     lookup.y = .5;\n     \n     /*\n      lookup.x = texel.r;\n      sampled.r = texture2D(inputImageTexture4, lookup).r;\n      \n      lookup.x = texel.g;\n      sampled.g = texture2D(inputImageTexture4, lookup).g;\n      \n      lookup.x = texel.b;\n      sampled.b = texture2D(inputImageTexture4, lookup).b;\n      \n      float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n      texel = mix(texel, sampled, value);\n      */\n     \n     //---\n     \n     lookup = vec2(d, texel.r);\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.y = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.y = texel.b;\n     texel.b\t= texture2D(inputImageTexture4, lookup).b;\n     float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n     \n     //---\n     \n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture5, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture5, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture5, lookup).b;\n     texel = mix(sampled, texel, value);\n     \n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n\t\treturn texel;\n}\n";
    }
}
