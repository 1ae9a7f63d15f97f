/*
 * Picks and creates Android MediaCodec encoders and decoders for a format, and reads codec
 * capabilities. On Lollipop and later, createEncoder and createDecoder ask the shared
 * regular-codec list for a codec that matches the whole MediaFormat. On older releases they call
 * getEncoderCodecName or getDecoderCodecName instead: these read a per-MIME-type name cache and,
 * on a miss, scan every installed codec through findEncoderNameByType or findDecoderNameByType,
 * which fill the cache. If no name is found, or creating a codec by name throws, both create
 * methods fall back to creating a codec by MIME type.
 */
package app.media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import app.util.DebugLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static android.os.Build.VERSION.SDK_INT;

public class CodecSelector {

    /**
     * Null below Lollipop and read only on the SDK_INT >= LOLLIPOP branches. REGULAR_CODECS lists
     * only codecs meant for ordinary buffer-to-buffer encoding or decoding.
     */
    public static MediaCodecList codecList;
    static {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        }
    }

    /**
     * Any exception from the name lookup or from createByCodecName is caught, and its message is
     * appended to debugLogs, so a failure there only leads to the by-type fallback. Only the
     * fallback's IOException reaches the caller.
     */
    public static MediaCodec createEncoder(MediaFormat mediaFormat, String mimeType, StringBuilder debugLogs) throws IOException{
        MediaCodec encoder = null;

        try {
            String name = null;

            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This matches the full format, such as size and frame rate. It returns null when
                // no encoder supports that format, which sends control to the by-type fallback
                // below.
                name = codecList.findEncoderForFormat(mediaFormat);

            } else {
                name = getEncoderCodecName(mimeType);

            }

            if (name != null) {
                encoder = MediaCodec.createByCodecName(name);

                if(debugLogs != null){
                    debugLogs
                            .append(" encoderByName:")
                            .append(name);
                }

                String logMessage = "encoderByName:" + name;

            }
        } catch (Exception e){
            e.printStackTrace();
            if(debugLogs != null){
                debugLogs.append(e.getMessage());
            }
        }

        // Reached when no name was found or when creation by name threw.
        if(encoder == null) {
            encoder = MediaCodec.createEncoderByType(mimeType);

            if(debugLogs != null){
                debugLogs
                        .append(" encoderByType:")
                        .append(encoder.getName());
            }

            DebugLog.message("encoderByType:").append(encoder.getName()).toString();
        }

        return encoder;
    }

    /**
     * Follows the same flow as createEncoder, except that the by-type fallback runs only when
     * mimeType is non-null.
     */
    public static MediaCodec createDecoder(MediaFormat mediaFormat, String mimeType, StringBuilder debugLogs) throws IOException{
        MediaCodec decoder = null;

        try {
            String name = null;

            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                name = codecList.findDecoderForFormat(mediaFormat);

            } else {
                name = getDecoderCodecName(mimeType);

            }

            if (name != null) {
                decoder = MediaCodec.createByCodecName(name);

                if(debugLogs != null){
                    debugLogs
                            .append(" decoderByName:")
                            .append(name);
                }

                String logMessage = "decoderByName:" + name;
            }
        } catch (Exception e){
            e.printStackTrace();
            if(debugLogs != null){
                debugLogs.append(e.getMessage());
            }
        }

        // With a null mimeType and no name found, the method returns null, so callers must check
        // the result.
        if(decoder == null && mimeType != null) {
            decoder = MediaCodec.createDecoderByType(mimeType);

            if(debugLogs != null){
                debugLogs
                        .append(" decoderByType:")
                        .append(decoder.getName());
            }

            DebugLog.message("decoderByType:").append(decoder.getName()).toString();
        }

        return decoder;
    }

    /**
     * Works only on Marshmallow and later; below that it always returns false. KEY_PROFILE and
     * KEY_LEVEL are written into format only when the encoder advertises exactly this profile and
     * level pair, so on a false return the format is left unchanged. For example, a codec that
     * lists AVCProfileHigh with AVCLevel41 does not match a request for AVCProfileHigh with
     * AVCLevel31.
     */
    public static boolean trySetProfileLevel(MediaCodec encoder, String mimeType, MediaFormat format, int profile, int level){
        if (SDK_INT >= Build.VERSION_CODES.M) {
            try {
                MediaCodecInfo.CodecProfileLevel[] levels = encoder.getCodecInfo().getCapabilitiesForType(mimeType).profileLevels;
                if(levels == null) {
                    return false;
                }

                for (MediaCodecInfo.CodecProfileLevel profileLevel : levels) {
                    if (profileLevel.profile == profile && profileLevel.level == level){
                        format.setInteger(MediaFormat.KEY_PROFILE, profile);
                        format.setInteger(MediaFormat.KEY_LEVEL, level);

                        return true;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Returns the upper end of the encoder's video bitrate range in bits per second. It returns -1
     * when anything in the chain throws, for example when mimeType is an audio type and
     * getVideoCapabilities yields null.
     */
    public static int getMaxBitrate(MediaCodec encoder, String mimeType){
        try {
            return encoder.getCodecInfo().getCapabilitiesForType(mimeType).getVideoCapabilities().getBitrateRange().getUpper();
        } catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Both maps go from a MIME type, as the caller passed it, to a chosen codec name. They are
     * written only after a successful scan, so a type with no matching codec is scanned again on
     * every call.
     */
    public static final Map<String, String> decoderNameCache = new HashMap<>();
    public static final Map<String, String> encoderNameCache = new HashMap<>();

    /**
     * Returns null for a null mimeType. Being synchronized on the class keeps two callers on this
     * path from scanning and writing the cache at the same time.
     */
    public static synchronized String getEncoderCodecName(String mimeType) {
        String codecName = null;

        String logMessage = "getEncoderCodecName() mimeType:" + mimeType;

        if (mimeType != null) {
            if (encoderNameCache.containsKey(mimeType)) {
                codecName = encoderNameCache.get(mimeType);

                String cachedMessage = "\t\t codecName:" + codecName;

            } else {
                codecName = findEncoderNameByType(mimeType);

            }
        }

        return codecName;
    }

    /**
     * Walks the codec list in index order and skips decoders and ".secure" variants. Each later
     * match overwrites an earlier one, so the last non-OMX.google match wins, and an OMX.google
     * match is used only when there is no other. For example, the list [OMX.google.h264.encoder,
     * OMX.hw.avc.encoder] yields OMX.hw.avc.encoder.
     */
    public static String findEncoderNameByType(String mimeType) {
        String preferredName = null;
        String googleName = null;
        for (int i = 0, l = MediaCodecList.getCodecCount(); i < l; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = mediaCodecInfo.getName();

            boolean isOK = mediaCodecInfo.isEncoder();

            if (isOK && !codecName.endsWith(".secure")) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                int typeCount = supportedTypes.length;

                for (int j = 0; j < typeCount; ++j) {
                    String supportedType = supportedTypes[j];
                    // The comparison ignores case, but the cache key below keeps the caller's
                    // spelling.
                    if (supportedType.equalsIgnoreCase(mimeType)) {

                        String codecMessage = "\t\t codecName:" + codecName;
                        String typeMessage = "\t\t supportedType:" + supportedType;
                        // Prefer non-Google codecs, keep an OMX.google one as fallback
                        if (codecName.startsWith("OMX.google")) {
                            googleName = codecName;
                        } else {
                            preferredName = codecName;
                        }
                    }
                }
            }
        }

        if (preferredName == null) {
            preferredName = googleName;
        }

        // A null result is not cached.
        if (preferredName != null) {
            String resultMessage = "codecName:" + preferredName;
            encoderNameCache.put(mimeType, preferredName);
        }

        return preferredName;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "audio/" when isAudio is
     * true, or with "video/" otherwise. It returns -1 when no track matches. The extractor still
     * has to be told to select the returned track.
     */
    public static int selectTrackIndex(MediaExtractor extractor, boolean isAudio) {
        String mime;
        int numTracks = extractor.getTrackCount();

        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            mime = format.getString(MediaFormat.KEY_MIME);

            if(isAudio){
                if (mime.startsWith("audio/")) {

                    return i;
                }
            } else {
                if (mime.startsWith("video/")) {

                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Mirrors getEncoderCodecName, but uses the decoder cache and the decoder scan.
     */
    public static synchronized String getDecoderCodecName(String mimeType) {
        String codecName = null;

        String logMessage = "getDecoderCodecName() mimeType:" + mimeType;

        if (mimeType != null) {
            if (decoderNameCache.containsKey(mimeType)) {
                codecName = decoderNameCache.get(mimeType);

                String cachedMessage = "\t\t codecName:" + codecName;
            } else {
                codecName = findDecoderNameByType(mimeType);
            }

        }

        return codecName;
    }

    /**
     * Uses the same last-match, non-Google-first selection as findEncoderNameByType, but applies a
     * stricter filter before matching types.
     */
    public static String findDecoderNameByType(String mimeType) {
        String preferredName = null;
        String googleName = null;

        for (int i = 0, l = MediaCodecList.getCodecCount(); i < l; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = mediaCodecInfo.getName();
            // A codec passes only if it is a decoder, is not a ".secure" variant, and is not one
            // of the named software audio decoders. CIPAACDecoder is excluded only below Lollipop;
            // the other names are excluded on every release.
            boolean isOK = !mediaCodecInfo.isEncoder() && !codecName.endsWith(".secure") && (SDK_INT >= Build.VERSION_CODES.LOLLIPOP || !"CIPAACDecoder".equals(codecName)) && !"CIPMP3Decoder".equals(codecName) && !"CIPVorbisDecoder".equals(codecName) && !"AACDecoder".equals(codecName) && !"MP3Decoder".equals(codecName);
            // Skip the VP8 decoder on some older Samsung devices
            if (isOK && SDK_INT <= Build.VERSION_CODES.KITKAT) {
                String device = Build.DEVICE;
                // On KitKat and older, OMX.SEC.vp8.dec is rejected on Samsung devices whose name
                // starts with d2 or serrano, so VP8 falls back to another decoder there.
                if (device != null && (device.startsWith("d2") || Build.DEVICE.startsWith("serrano")) && "samsung".equals(Build.MANUFACTURER) && codecName.equals("OMX.SEC.vp8.dec")) {
                    isOK = false;
                }
            }

            if (isOK) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                int typeCount = supportedTypes.length;

                for (int j = 0; j < typeCount; ++j) {
                    String supportedType = supportedTypes[j];
                    if (supportedType.equalsIgnoreCase(mimeType)) {
                        String codecMessage = "\t\t codecName:" + codecName;
                        String typeMessage = "\t\t supportedType:" + supportedType;
                        // Prefer non-Google codecs, keep an OMX.google one as fallback
                        if (codecName.startsWith("OMX.google")) {
                            googleName = codecName;
                        } else {
                            preferredName = codecName;
                        }
                    }
                }
            }
        }

        // The OMX.google match is taken only when no other codec matched.
        if (preferredName == null) {
            preferredName = googleName;
        }

        if (preferredName != null) {
            String resultMessage = "codecName:" + preferredName;
            decoderNameCache.put(mimeType, preferredName);
        }

        return preferredName;
    }
}
