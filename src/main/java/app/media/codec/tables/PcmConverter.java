/*
 * Reads exactly length bytes and derives the output frame count from the rate ratio. It then
 * interpolates each channel of every output frame between the two nearest input frames and writes
 * the whole result in one call.
 */
package app.media.codec.tables;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resamples 16-bit little-endian interleaved PCM from one rate to another by linear interpolation;
 * the constructor does the whole conversion.
 */
public class PcmConverter {

    public PcmConverter(InputStream in, OutputStream out, int rateIn, int rateOut, int bytesIn, int bytesOut,
                        int channels, int length, double attenuation, int dither, boolean quiet) throws IOException {
        byte[] src = new byte[length];
        new DataInputStream(in).readFully(src);
        int framesIn = length / (2 * channels);
        // For example, 1000 frames converted from 44100 to 22050 give 500 output frames. The long
        // cast keeps the product from overflowing int.
        int framesOut = (int) ((long) framesIn * rateOut / rateIn);
        byte[] dst = new byte[framesOut * 2 * channels];
        for (int f = 0; f < framesOut; f++) {
            double pos = (double) f * rateIn / rateOut;
            int i = (int) pos;
            double frac = pos - i;
            // Clamping j to the last frame lets the final output frames reuse it instead of
            // reading past the end.
            int j = Math.min(i + 1, framesIn - 1);
            for (int c = 0; c < channels; c++) {
                double s = sample(src, i, c, channels) * (1 - frac) + sample(src, j, c, channels) * frac;
                int v = (int) Math.round(s);
                int o = (f * channels + c) * 2;
                dst[o] = (byte) v;
                dst[o + 1] = (byte) (v >> 8);
            }
        }
        out.write(dst);
    }

    private static int sample(byte[] b, int frame, int channel, int channels) {
        int o = (frame * channels + channel) * 2;
        // The low byte comes first, and the short cast keeps the result in the signed 16-bit
        // range.
        return (short) ((b[o] & 255) | (b[o + 1] << 8));
    }
}
