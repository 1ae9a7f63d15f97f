/*
 * A three-texture effect whose shader tone-maps each channel through a curve, lowers saturation
 * and contrast, shifts hue, multiplies in a position-sampled overlay at 90 percent of its alpha,
 * and tone-maps again; the constructor marks it as a main-call effect. The shader carries its own
 * colour helpers in GLSL.
 */
package app.filter.effect;

public class BrooklynFilter extends EffectFilter {
    public BrooklynFilter() {
        // true makes isCallEffect return true.
        super(true);
    }
    @Override
    public String[] getPaths() {
        // Three entries, as many as the extra samplers the shader reads; of those,
        // inputImageTexture3 is sampled by textureCoordinate and the other two by colour value.
        return new String[] {
                "textures/effects/brooklynCurves1.png",
                "textures/effects/filter_map_first.png",
                "textures/effects/brooklynCurves2.png",
        };
    }
    @Override
    public String getShaderSource() {
        // NCColorControl with (0.88, 0.03, 0.85) pulls each channel 12 percent toward gray, scales
        // its distance from 0.5 by 0.85 and adds 0.03, clamping after each step; a channel of 0.5
        // in a gray pixel ends at 0.53. NCHueAdjust subtracts hueAdjust from the YIQ hue, so
        // -0.0444 adds 0.0444 radians. NCMultiplyBlend with an opaque base gives (1-a)*base +
        // a*overlay*base; with overlay 0.8 at alpha 0.9 and base 0.5 that is 0.05 + 0.36 = 0.41.
        // The final mix weight of 1.0 returns the processed colour.
        return " // color control\n vec4 NCColorControl(vec4 color, float saturation, float brightness, float contrast)\n{\n    float gray =  0.2125 * color.r + 0.7154 * color.g + 0.0721 * color.b;\n    \n    color.rgb = vec3(saturation) * color.rgb + vec3(1.0-saturation) * vec3(gray);\n    color = clamp(color, vec4(0.0), vec4(1.0));\n    \n    color.rgb = vec3(contrast) * (color.rgb - vec3(0.5)) + vec3(0.5);\n    color = clamp(color, vec4(0.0), vec4(1.0));\n    \n    color.rgb = color.rgb + vec3(brightness);\n    color = clamp(color, vec4(0.0), vec4(1.0));\n    \n    return color;\n}\n \n // hue adjust\n vec4 NCHueAdjust(vec4 color, float hueAdjust)\n{\n    vec3 kRGBToYPrime = vec3(0.299, 0.587, 0.114);\n    vec3 kRGBToI = vec3(0.595716, -0.274453, -0.321263);\n    vec3 kRGBToQ = vec3(0.211456, -0.522591, 0.31135);\n    \n    vec3 kYIQToR   = vec3(1.0, 0.9563, 0.6210);\n    vec3 kYIQToG   = vec3(1.0, -0.2721, -0.6474);\n    vec3 kYIQToB   = vec3(1.0, -1.1070, 1.7046);\n    \n    float yPrime = dot(color.rgb, kRGBToYPrime);\n    float I = dot(color.rgb, kRGBToI);\n    float Q = dot(color.rgb, kRGBToQ);\n    \n    float hue = atan(Q, I);\n    float chroma  = sqrt (I * I + Q * Q);\n    \n    hue -= hueAdjust;\n    \n    Q = chroma * sin (hue);\n    I = chroma * cos (hue);\n    \n    color.r = dot(vec3(yPrime, I, Q), kYIQToR);\n    color.g = dot(vec3(yPrime, I, Q), kYIQToG);\n    color.b = dot(vec3(yPrime, I, Q), kYIQToB);\n    \n    return color;\n}\n \n // colorMatrix\n vec4 NCColorMatrix(vec4 color, float red, float green, float blue, float alpha, vec4 bias)\n{\n    color = color * vec4(red, green, blue, alpha) + bias;\n    \n    return color;\n}\n \n // multiply blend\n vec4 NCMultiplyBlend(vec4 overlay, vec4 base)\n{\n    vec4 outputColor;\n    \n    float a = overlay.a + base.a * (1.0 - overlay.a);\n    \n    //    // normal blend\n    //    outputColor.r = (base.r * base.a + overlay.r * overlay.a * (1.0 - base.a))/a;\n    //    outputColor.g = (base.g * base.a + overlay.g * overlay.a * (1.0 - base.a))/a;\n    //    outputColor.b = (base.b * base.a + overlay.b * overlay.a * (1.0 - base.a))/a;\n    \n    \n    // multiply blend\n    outputColor.rgb = ((1.0-base.a) * overlay.rgb * overlay.a + (1.0-overlay.a) * base.rgb * base.a + overlay.a * base.a * overlay.rgb * base.rgb) / a;\n    \n    \n    outputColor.a = a;\n    \n    return outputColor;\n}\n \nvec3 effect(vec3 texel){\n    vec4 originColor =  vec4(texel, 1.0);\n    vec4 color =  vec4(texel, 1.0);\n    \n    color.a = 1.0;\n    \n    // tone mapping\n    color.r = texture2D(inputImageTexture2, vec2(color.r, 0.0)).r;\n    color.g = texture2D(inputImageTexture2, vec2(color.g, 0.0)).g;\n    color.b = texture2D(inputImageTexture2, vec2(color.b, 0.0)).b;\n    \n    // color control\n    color = NCColorControl(color, 0.88, 0.03, 0.85);\n    \n    // hue adjust\n    color = NCHueAdjust(color, -0.0444);\n    \n    // normal blend\n    \n    // normal blend\n    vec4 bg2 = texture2D(inputImageTexture3, textureCoordinate);\n    bg2.a *= 0.9;\n    color = NCMultiplyBlend(bg2, color);\n    \n    // tone mapping\n    color = clamp(color, vec4(0.0), vec4(1.0));\n    color.r = texture2D(inputImageTexture4, vec2(color.r, 0.0)).r;\n    color.g = texture2D(inputImageTexture4, vec2(color.g, 0.0)).g;\n    color.b = texture2D(inputImageTexture4, vec2(color.b, 0.0)).b;\n    \n    color.rgb = mix(originColor.rgb, color.rgb, 1.0);\n    return color.rgb;\n}";
    }
}
