/*
 * Turns one audio input into a raw PCM file at a target channel count and sample rate, running as
 * a Runnable on an executor. run first decodes the input's time range into the output file. It
 * then applies up to three conversions, each writing to a temporary cache file that is renamed
 * over the output. After each step, logStep records the file size and elapsed time and aborts if
 * the thread was interrupted. Errors are reported through info.hasError, and the shared latch is
 * counted down in every outcome so a waiting caller can continue.
 */
package app.media.audio;

import android.annotation.TargetApi;
import android.os.Build;

import app.util.DebugLog;
import app.media2.AudioInfo;
import app.media3.MediaUtils;
import app.util.Logger;
import app.storage.ImageFiles;

import app.util.AppUtils;

import java.io.File;
import java.nio.channels.ClosedByInterruptException;
import java.util.concurrent.CountDownLatch;

public class AudioAdjustTask implements Runnable {
  public StringBuilder log;
  public AudioInfo info;
  public int index;
  public File file;
  public long startTime;
  public CountDownLatch latch;
  public int targetChannels;
  public int targetSampleRate;

  public AudioAdjustTask(final CountDownLatch latch, final AudioInfo audioInfo, final int index,
                  final int targetChannels, final int targetSampleRate, final File pcmFile) {
    this.latch = latch;
    info = audioInfo;
    this.index = index;
    this.targetChannels = targetChannels;
    this.targetSampleRate = targetSampleRate;
    file = pcmFile;
    log = new StringBuilder(DebugLog.concat("AudioAdjust", index));
  }

  /**
   * Appends the index, step label, current file size and the milliseconds since the previous step.
   * It then throws if the interrupt flag is set; Thread.interrupted clears that flag. startTime is
   * reset last, so each entry measures only its own step.
   */
  public final void logStep(final String msg) throws InterruptedException {
    log.append(index + msg + AppUtils.formatFileSize(file.length())
        + " " + (System.currentTimeMillis() - startTime));
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
    startTime = System.currentTimeMillis();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void run() {
    String msg = DebugLog.builder(" targetChannel:").append(targetChannels)
        .append(" targetSampleRate:").append(targetSampleRate)
        .append(info.toString()).toString();
    log.append(msg);
    File tempPCM = ImageFiles.getCacheFile(
        "tmp_pcm" + index + ".pcm");
    startTime = System.currentTimeMillis();
    try {
      if (info.ready) {
        if (Thread.interrupted()) {
          throw new InterruptedException();
        }
        AppUtils.decodeAudioToPcm(info.path, file.getAbsolutePath(),
            info.startTimeUs, info.endTimeUs);
        logStep(" decodePCM:");
        int audioFormat = MediaUtils.estimateBitDepth(file.length(), info);
        log.append(" audioFormat:").append(audioFormat);
        msg = "audioFormat:" + audioFormat;
        // Only positive estimates other than 2 trigger upmixToStereo; an estimate of 2, zero or a
        // negative value leaves the decoded file untouched.
        if (audioFormat != 2 && audioFormat > 0) {
          MediaUtils.upmixToStereo(file.getAbsolutePath(), tempPCM.getAbsolutePath(), audioFormat);
          // Deleting first and then renaming makes the converted temp file replace the output
          // under the same path, so every later step reads from file. The same tempPCM path is
          // reused by each step.
          file.delete();
          tempPCM.renameTo(file);
        }
        logStep(" re-format:");
        if (info.channels != targetChannels) {
          // Only the source channel count is passed here; targetChannels is used only to decide
          // whether this step runs.
          MediaUtils.reduceChannels(file.getAbsolutePath(), tempPCM.getAbsolutePath(),
              info.channels);
          file.delete();
          tempPCM.renameTo(file);
        }
        logStep(" re-channels:");
        if (info.sampleRate != targetSampleRate) {
          // By this point the file has already been through the channel step, so the resample is
          // told to produce targetChannels.
          MediaUtils.transcodeFile(file.getAbsolutePath(), tempPCM.getAbsolutePath(),
              info.sampleRate, targetSampleRate, targetChannels);
          file.delete();
          tempPCM.renameTo(file);
        }
        logStep(" resample:");
        // hasError marks failure. It is set when the file is missing or empty after the last step.
        info.hasError = !file.exists() || file.length() <= 0;
      } else {
        // The empty file is created so the output path exists; the mixer still leaves this input
        // out because ready is false.
        log.append(" noAudio");
        file.createNewFile();
      }
    } catch (ClosedByInterruptException e) {
      e.printStackTrace();
      log.append(e.getMessage());
    } catch (InterruptedException e) {
      e.printStackTrace();
      log.append(e.getMessage());
    } catch (Throwable e) {
      e.printStackTrace();
      info.hasError = true;
      log.append(e.getMessage());
      Logger.log(log.toString());
      Logger.logError(e);
    } finally {
      // Runs in every outcome, so the temp file is removed and the mixer waiting on the latch is
      // released even when decoding fails.
      tempPCM.delete();
      latch.countDown();
      msg = DebugLog.appendTo(new StringBuilder(), index, " countDown");
      log.append(msg);
    }
  }
}
