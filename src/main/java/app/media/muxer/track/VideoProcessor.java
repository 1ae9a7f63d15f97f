/*
 * Runs on its own thread to turn the recorder's photos into an H.264 stream. It starts the encoder
 * and hands it to MuxerTask, which polls that field until it is set. It then makes an offscreen GL
 * context current and steps the FrameListener through units sixtieths of a second for each photo.
 * Each frame is read back, converted to YUV and queued with a timestamp taken from its step count.
 * A failure or a stop sets the shared stopFlag, so MuxerTask stops waiting for an end of stream;
 * MuxerTask, not this class, releases the encoder.
 */
package app.media.muxer.track;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import app.media.codec.CodecSelector;
import app.media.muxer.CompositeRecorder;
import app.media.muxer.FrameListener;
import app.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders every frame of the recorder's photos through the FrameListener in an offscreen GL
 * context, reads it back and feeds it to an H.264 encoder as YUV420, end of stream flagged on the
 * last frame. MuxerTask drains the encoder.
 */
public class VideoProcessor implements Runnable {
    /**
     * Becomes true only as the last frame is queued.
     */
    public volatile boolean succeeded;
    public final CompositeRecorder recorder;
    public final MuxerTask muxerTask;
    public final FrameListener frameListener;
    public final AtomicBoolean stopFlag;
    public volatile boolean stopped;

    public VideoProcessor(CompositeRecorder recorder, MuxerTask muxerTask, FrameListener frameListener, AtomicBoolean stopFlag) {
        this.recorder = recorder;
        this.muxerTask = muxerTask;
        this.frameListener = frameListener;
        this.stopFlag = stopFlag;
    }

    /**
     * Read only while waiting for an encoder input buffer; there it ends run through an
     * InterruptedException.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        EGLDisplay display = null;
        try {
            int w = recorder.videoWidth, h = recorder.videoHeight;
            // The listener counts 1/60 s steps per photo and must meet 0 and the midpoint exactly.
            int units = Math.round(recorder.interval * 60);
            // Example: an interval of 2 s gives units 120, which divides by 4, so step is 2 and
            // the rate 30 fps, and the midpoint 60 falls on an even step. An interval of 1.5 s
            // gives 90; step 2 would skip the midpoint 45, so step is 1 and the rate 60 fps.
            int step = units % 4 == 0 ? 2 : 1;
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", w, h);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            // Four bits per pixel, so 1280 x 720 asks for 3,686,400 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, w * h * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 60 / step);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec encoder = CodecSelector.createEncoder(format, "video/avc", null);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // Set only after start(), so MuxerTask never drains a codec that has not started.
            muxerTask.encoder = encoder;
            // onFrameAvailable and glReadPixels below need this GL context current on this thread.
            display = makeCurrent(w, h);
            frameListener.stop();
            // A direct buffer for glReadPixels, copied each frame into the heap array that fill
            // indexes.
            ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
            byte[] pixels = new byte[w * h * 4];
            for (int photo = 0; photo < recorder.photoCount; photo++) {
                for (int n = 0; n < units; n += step) {
                    frameListener.onFrameAvailable(null, n);
                    rgba.rewind();
                    GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
                    rgba.rewind();
                    rgba.get(pixels);
                    int index;
                    do {
                        // Polls in 10 ms waits, so a stop or an interrupt is seen even while the
                        // encoder has no free input buffer.
                        if (stopped || Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Video stopped.");
                        }
                        index = encoder.dequeueInputBuffer(10000);
                    } while (index < 0);
                    // Example: with units 120 and step 2, n 118 gives 120 >= 120, so the last
                    // photo's frame at n 118 carries end of stream. Timestamps are
                    // (photo*units+n)*1e6/60 µs; photo 1, n 2 gives 2,033,333.
                    boolean last = photo == recorder.photoCount - 1 && n + step >= units;
                    succeeded = last; // before the end of stream lets the recorder check it
                    encoder.queueInputBuffer(index, 0, fill(encoder, index, pixels, w, h),
                            (photo * units + n) * 1000000L / 60, last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
            }
        } catch (Throwable e) {
            // Frees MuxerTask from its wait for the encoder and from its drain loop, since no end
            // of stream will come.
            stopFlag.set(true);
            Logger.logException(e);
        } finally {
            // Only the display is released here; eglTerminate also releases the context and
            // surface created on it in makeCurrent.
            if (display != null) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglTerminate(display);
            }
        }
    }

    /** An ES 2 context on a w x h pbuffer, current on this thread. */
    private static EGLDisplay makeCurrent(int w, int h) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the EGL major and minor version; eglChooseConfig below reuses it to
        // store the config count.
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for 8-bit RGBA that renders with ES 2 and supports pbuffers; only the first match
        // is kept.
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, version, 0);
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, w, EGL14.EGL_HEIGHT, h, EGL14.EGL_NONE}, 0);
        // A failure throws into run's catch, which sets stopFlag.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed.");
        }
        return display;
    }

    /** Writes the bottom-up RGBA frame as YUV420 into the input image, or as I420 into the buffer. */
    private static int fill(MediaCodec encoder, int index, byte[] rgba, int w, int h) {
        Image image = null;
        try {
            // getInputImage may throw or return null; either way the raw input buffer is used
            // instead.
            image = encoder.getInputImage(index);
        } catch (Exception ignored) {
        }
        if (image != null) {
            Image.Plane[] p = image.getPlanes();
            // V is addressed with the U plane's row and pixel strides.
            toYuv(rgba, w, h, p[0].getBuffer(), p[1].getBuffer(), p[2].getBuffer(), p[0].getRowStride(), p[1].getRowStride(), p[1].getPixelStride());
        } else {
            ByteBuffer buffer = encoder.getInputBuffer(index);
            buffer.clear();
            // Planar I420 layout: Y takes w*h bytes, U starts at w*h, V at w*h*5/4. For 4 x 2 that
            // is Y 0..7, U 8..9, V 10..11, 12 bytes in all.
            buffer.position(w * h);
            ByteBuffer u = buffer.slice();
            buffer.position(w * h * 5 / 4);
            ByteBuffer v = buffer.slice();
            buffer.rewind();
            toYuv(rgba, w, h, buffer, u, v, w, w / 2, 1);
        }
        // The same size goes to queueInputBuffer on both paths.
        return w * h * 3 / 2;
    }

    private static void toYuv(byte[] rgba, int w, int h, ByteBuffer y, ByteBuffer u, ByteBuffer v, int yRow, int cRow, int cPixel) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // glReadPixels gives rows bottom-up, so output row r reads source row h-1-r.
                int k = ((h - 1 - row) * w + col) * 4;
                int r = rgba[k] & 255, g = rgba[k + 1] & 255, b = rgba[k + 2] & 255;
                // Integer BT.601 limited-range conversion: white (255,255,255) gives Y 235 and U =
                // V = 128; black gives Y 16.
                y.put(row * yRow + col, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                // Chroma takes the top-left pixel of each 2 x 2 block, with no averaging.
                if ((row & 1) == 0 && (col & 1) == 0) {
                    // Example on the I420 path: row 2, col 4 gives 1*(w/2)+2.
                    int o = row / 2 * cRow + col / 2 * cPixel;
                    u.put(o, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put(o, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }
}
