/*
 * Builds the GLSL for one slideshow transition. The constructor keeps a row index, and
 * getShaderSource joins the HEAD helpers with that row's body into a transition function, which
 * getCallCode calls with both texels, the coordinate and blendAlpha as progress. Most rows come
 * from small builders that splice a field, direction or amplitude expression into a fixed body.
 * The code only compiles inside a host shader that declares the textures, coordinate functions and
 * variables these strings use.
 */
package app.slideshow.gl.effect.transition;

import android.graphics.Bitmap;

import app.filter.Filter;

/**
 * A transition drawn by BlendFilter: texel goes from the outgoing photo a (blendAlpha 0) to the
 * incoming photo b (blendAlpha 1). The index picks one row of the table: most rows reveal b where
 * a field over the picture falls below the progress; the others move, zoom, blur or ripple the
 * photos. It uses no texture of its own.
 */
public class BlendTransition implements Filter {
    /**
     * trA and trB sample the outgoing and incoming photo at any point q, through srcCoord and
     * desCoord from the host shader. trIn is 1 inside the unit square and 0 outside. trRand gives
     * a fixed value from 0 up to 1 for each q, so Dissolve and Blocks look the same on every
     * frame.
     */
    static final String HEAD = "vec3 trA(vec2 q){return texture2D(inputImageTexture1, srcCoord(q.x,q.y)).rgb;}\n"
            + "vec3 trB(vec2 q){return texture2D(inputImageTexture7, desCoord(q.x,q.y)).rgb;}\n"
            + "float trIn(vec2 q){return step(0.0,q.x)*step(q.x,1.0)*step(0.0,q.y)*step(q.y,1.0);}\n"
            + "float trRand(vec2 q){return fract(sin(dot(q,vec2(12.9898,78.233)))*43758.5453);}\n";
    /**
     * The angle from the centre, as a fraction of a turn, runs clockwise from the top (top 0,
     * right 0.25, bottom 0.5, left -0.25), and the offset moves the start. Clock 3 at the right
     * edge gives fract(0.25+0.75)=0, so its sweep starts at 3 o'clock.
     */
    static final String CLOCK = "fract(atan(uv.x-0.5,0.5-uv.y)/6.28318+%s)";
    /**
     * Squeezes the ramp into 0.05..0.95 and adds a sine of ±0.05 along the other axis, so the edge
     * wobbles while the field stays within 0..1.
     */
    static final String WAVE = "clamp(%s*0.9+0.05+0.05*sin(%s*25.0),0.0,1.0)";

    /** Name and GLSL body of vec3 transition(vec3 a, vec3 b, vec2 uv, float p), by index. */
    static final String[][] TABLE = {
            {"Origin", "return p<0.5?a:b;"},
            {"Fade", "return mix(a,b,p);"},
            {"Fade black", "return p<0.5?mix(a,vec3(0.0),p*2.0):mix(vec3(0.0),b,p*2.0-1.0);"},
            {"Fade white", "return p<0.5?mix(a,vec3(1.0),p*2.0):mix(vec3(1.0),b,p*2.0-1.0);"},
            reveal("Wipe right", "uv.x"),
            reveal("Wipe left", "1.0-uv.x"),
            reveal("Wipe down", "uv.y"),
            reveal("Wipe up", "1.0-uv.y"),
            reveal("Wipe down right", "(uv.x+uv.y)/2.0"),
            reveal("Wipe down left", "(1.0-uv.x+uv.y)/2.0"),
            reveal("Wipe up right", "(uv.x+1.0-uv.y)/2.0"),
            reveal("Wipe up left", "(2.0-uv.x-uv.y)/2.0"),
            slide("Slide right", "1.0,0.0"),
            slide("Slide left", "-1.0,0.0"),
            slide("Slide down", "0.0,1.0"),
            slide("Slide up", "0.0,-1.0"),
            slide("Slide down right", "1.0,1.0"),
            slide("Slide down left", "-1.0,1.0"),
            slide("Slide up right", "1.0,-1.0"),
            slide("Slide up left", "-1.0,-1.0"),
            push("Push right", "1.0,0.0"),
            push("Push left", "-1.0,0.0"),
            push("Push down", "0.0,1.0"),
            push("Push up", "0.0,-1.0"),
            push("Push down right", "1.0,1.0"),
            push("Push down left", "-1.0,1.0"),
            push("Push up right", "1.0,-1.0"),
            push("Push up left", "-1.0,-1.0"),
            uncover("Uncover right", "1.0,0.0"),
            uncover("Uncover left", "-1.0,0.0"),
            uncover("Uncover down", "0.0,1.0"),
            uncover("Uncover up", "0.0,-1.0"),
            uncover("Uncover down right", "1.0,1.0"),
            uncover("Uncover down left", "-1.0,1.0"),
            uncover("Uncover up right", "1.0,-1.0"),
            uncover("Uncover up left", "-1.0,-1.0"),
            reveal("Circle open", "length(uv-0.5)/0.7072"),
            reveal("Circle close", "1.0-length(uv-0.5)/0.7072"),
            reveal("Circle top left", "length(uv)/1.4143"),
            reveal("Circle top right", "length(uv-vec2(1.0,0.0))/1.4143"),
            reveal("Circle bottom left", "length(uv-vec2(0.0,1.0))/1.4143"),
            reveal("Circle bottom right", "length(uv-1.0)/1.4143"),
            reveal("Diamond open", "abs(uv.x-0.5)+abs(uv.y-0.5)"),
            reveal("Diamond close", "1.0-abs(uv.x-0.5)-abs(uv.y-0.5)"),
            reveal("Box open", "2.0*max(abs(uv.x-0.5),abs(uv.y-0.5))"),
            reveal("Box close", "1.0-2.0*max(abs(uv.x-0.5),abs(uv.y-0.5))"),
            reveal("Clock 12", String.format(CLOCK, "1.0")),
            reveal("Clock 3", String.format(CLOCK, "0.75")),
            reveal("Clock 6", String.format(CLOCK, "0.5")),
            reveal("Clock 9", String.format(CLOCK, "0.25")),
            reveal("Counter clock 12", "1.0-" + String.format(CLOCK, "1.0")),
            reveal("Counter clock 3", "1.0-" + String.format(CLOCK, "0.75")),
            reveal("Counter clock 6", "1.0-" + String.format(CLOCK, "0.5")),
            reveal("Counter clock 9", "1.0-" + String.format(CLOCK, "0.25")),
            reveal("Blinds 4", "fract(uv.x*4.0)"),
            reveal("Blinds 8", "fract(uv.x*8.0)"),
            reveal("Blinds 16", "fract(uv.x*16.0)"),
            reveal("Shutters 4", "fract(uv.y*4.0)"),
            reveal("Shutters 8", "fract(uv.y*8.0)"),
            reveal("Shutters 16", "fract(uv.y*16.0)"),
            reveal("Checker 4", "(mod(floor(uv.x*4.0)+floor(uv.y*4.0),2.0)+fract(uv.x*4.0))/2.0"),
            reveal("Checker 8", "(mod(floor(uv.x*8.0)+floor(uv.y*8.0),2.0)+fract(uv.x*8.0))/2.0"),
            reveal("Checker 12", "(mod(floor(uv.x*12.0)+floor(uv.y*12.0),2.0)+fract(uv.x*12.0))/2.0"),
            reveal("Dissolve", "trRand(uv)"),
            reveal("Blocks 10", "trRand(floor(uv*10.0))"),
            reveal("Blocks 20", "trRand(floor(uv*20.0))"),
            reveal("Blocks 40", "trRand(floor(uv*40.0))"),
            reveal("Doors open", "2.0*abs(uv.x-0.5)"),
            reveal("Barn open", "2.0*abs(uv.y-0.5)"),
            reveal("Doors close", "1.0-2.0*abs(uv.x-0.5)"),
            reveal("Barn close", "1.0-2.0*abs(uv.y-0.5)"),
            reveal("Wave right", String.format(WAVE, "uv.x", "uv.y")),
            reveal("Wave left", String.format(WAVE, "(1.0-uv.x)", "uv.y")),
            reveal("Wave down", String.format(WAVE, "uv.y", "uv.x")),
            reveal("Wave up", String.format(WAVE, "(1.0-uv.y)", "uv.x")),
            {"Zoom in", "return mix(trA((uv-0.5)/(1.0+p)+0.5),b,p);"},
            {"Zoom out", "return mix(a,trB((uv-0.5)/(2.0-p)+0.5),p);"},
            {"Cross zoom", "return mix(trA((uv-0.5)/(1.0+p)+0.5),trB((uv-0.5)/(2.0-p)+0.5),p);"},
            {"Grow", "vec2 q=(uv-0.5)/max(p,0.001)+0.5;return trIn(q)>0.5?trB(q):a;"},
            {"Shrink", "vec2 q=(uv-0.5)/max(1.0-p,0.001)+0.5;return trIn(q)>0.5?trA(q):b;"},
            blur("Blur fade", "1.0"),
            blur("Blur fade strong", "2.0"),
            blur("Blur fade heavy", "4.0"),
            pixelate("Pixelate", "20.0"),
            pixelate("Pixelate fine", "60.0"),
            ripple("Ripple", "vec2(k*sin(uv.y*30.0+p*20.0),0.0)"),
            ripple("Ripple vertical", "vec2(0.0,k*sin(uv.x*30.0+p*20.0))"),
            squeeze("Squeeze", "vec2((uv.x-0.5)/max(k,0.001)+0.5,uv.y)"),
            squeeze("Squeeze vertical", "vec2(uv.x,(uv.y-0.5)/max(k,0.001)+0.5)"),
            reveal("Stripes 4", "fract((uv.x+uv.y)*2.0)"),
            reveal("Stripes 8", "fract((uv.x+uv.y)*4.0)"),
            reveal("Random columns", "trRand(vec2(floor(uv.x*20.0),1.0))"),
            reveal("Random rows", "trRand(vec2(1.0,floor(uv.y*20.0)))"),
            reveal("Cross open", "2.0*min(abs(uv.x-0.5),abs(uv.y-0.5))"),
            reveal("Fan 6", "fract(atan(uv.x-0.5,0.5-uv.y)/6.28318*6.0+6.0)"),
            reveal("Fan 12", "fract(atan(uv.x-0.5,0.5-uv.y)/6.28318*12.0+12.0)"),
            reveal("Rings 4", "fract(length(uv-0.5)/0.7072*4.0)"),
            reveal("Rings 8", "fract(length(uv-0.5)/0.7072*8.0)"),
            reveal("Mosaic", "(floor(uv.x*8.0)+floor(uv.y*8.0))/14.0"),
            reveal("Mosaic back", "1.0-(floor(uv.x*8.0)+floor(uv.y*8.0))/14.0"),
            ripple("Ripple circle", "normalize(uv-0.5+0.0001)*k*sin(length(uv-0.5)*40.0-p*30.0)"),
            reveal("Light first", "dot(a,vec3(0.299,0.587,0.114))"),
    };

    /** b shows where the field f (0..1) is below the progress, with a soft edge. */
    static String[] reveal(String name, String f) {
        // At p 0 the mix weight is never above 0, so a fills the picture; at p 1 it is at least 1
        // for f up to 1, so b does. Example: f 0.5 starts turning to b at p 0.476 and is all b at
        // p 0.524. The circle rows divide by about the centre-to-corner distance (0.7071) or the
        // diagonal (1.4142) to keep f near 0..1.
        return new String[]{name, "float f=" + f + ";return mix(a,b,clamp((p*1.05-f)/0.05,0.0,1.0));"};
    }

    /** b slides in along d over a. */
    static String[] slide(String name, String d) {
        // At p 0, q lies a full unit away along d, outside the square, so a shows; at p 1, q
        // equals uv and b fills the picture. Slide right shows b where uv.x < p, so its right edge
        // moves in from the left.
        return new String[]{name, "vec2 q=uv+vec2(" + d + ")*(1.0-p);return trIn(q)>0.5?trB(q):a;"};
    }

    /** b pushes a out along d. */
    static String[] push(String name, String d) {
        // Like slide for b, but a is drawn shifted by d*p instead of standing still.
        return new String[]{name, "vec2 d=vec2(" + d + ");vec2 q=uv+d*(1.0-p);return trIn(q)>0.5?trB(q):trA(uv-d*p);"};
    }

    /** a slides out along d, uncovering b. */
    static String[] uncover(String name, String d) {
        // a is drawn shifted by d*p; where the shifted point leaves the unit square, b shows
        // through.
        return new String[]{name, "vec2 q=uv-vec2(" + d + ")*p;return trIn(q)>0.5?trA(q):b;"};
    }

    /** A fade through a blur whose radius peaks halfway. */
    static String[] blur(String name, String k) {
        // The radius blurV*k*sin(p*pi) is 0 at both ends and largest at p 0.5. Each photo averages
        // its centre with four samples at 0, 90, 180 and 270 degrees, hence the division by 5.
        return new String[]{name, "float r=blurV*" + k + "*sin(p*3.14159);vec3 x=a;vec3 y=b;"
                + "for(int i=0;i<4;i++){vec2 o=r*vec2(cos(float(i)*1.5708),sin(float(i)*1.5708));x+=trA(uv+o);y+=trB(uv+o);}"
                + "return mix(x/5.0,y/5.0,p);"};
    }

    /** Cells of 1/n at the midpoint, the photos switching there. */
    static String[] pixelate(String name, String n) {
        // The cell size k/n grows to 1/n at p 0.5 and shrinks back. q is the centre of uv's cell,
        // and below k 0.01 uv is used as it is, which avoids dividing by zero at the ends.
        return new String[]{name, "float k=sin(p*3.14159);vec2 q=k<0.01?uv:(floor(uv*" + n + "/k)+0.5)*k/" + n + ";"
                + "return mix(trA(q),trB(q),step(0.5,p));"};
    }

    /** A fade through a wave offset o, using the amplitude k. */
    static String[] ripple(String name, String o) {
        // k peaks at 0.03 at p 0.5 and is 0 at both ends, so the offset o, which uses k, vanishes
        // at the start and end.
        return new String[]{name, "float k=0.03*sin(p*3.14159);vec2 q=uv+" + o + ";return mix(trA(q),trB(q),p);"};
    }

    /** a folds to a line at the midpoint, then b unfolds. */
    static String[] squeeze(String name, String q) {
        // k runs from 1 down to 0 at p 0.5 and back up to 1; dividing by k stretches the sampling
        // about the centre, and points outside the square come out black through trIn.
        return new String[]{name, "float k=abs(1.0-2.0*p);vec2 q=" + q + ";return trIn(q)*(p<0.5?trA(q):trB(q));"};
    }

    /**
     * Row of TABLE, from 0 to 101; the constructor does not check it.
     */
    public final int index;

    public BlendTransition(int index) {
        this.index = index;
    }

    @Override
    public String getShaderSource() {
        // An index outside TABLE throws ArrayIndexOutOfBoundsException here and in getName, not in
        // the constructor.
        return HEAD + "vec3 transition(vec3 a, vec3 b, vec2 uv, float p){" + TABLE[index][1] + "}\n";
    }

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getCallCode() {
        // Reads srcTexel, desTexel, s, t and blendAlpha and writes texel, all from the host
        // shader, with blendAlpha as the progress p.
        return "texel=transition(srcTexel,desTexel,vec2(s,t),blendAlpha);\n";
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return TABLE[index][0];
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public String getThumbPath() {
        // Asset path built from the row index, e.g. index 12 gives thumbs/transitions/12.png.
        return "thumbs/transitions/" + index + ".png";
    }
}
