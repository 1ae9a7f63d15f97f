/*
 * Produces one WAV file from a list of audio inputs. call runs analyzeInputs first, which takes
 * the smallest channel count and sample rate across the inputs. It then runs mixAudio, which
 * starts one AudioAdjustTask per input on the executor and waits up to four minutes on a shared
 * latch. mixAudio then combines the resulting 16-bit little-endian PCM files into a cache PCM
 * file, summing them in mode 2 or concatenating them in mode 1, and wraps that file as WAV. The
 * per-input PCM files are removed in call's finally block, and call returns the WAV path, or null
 * when no input is usable or an exception was caught.
 */
package app.media.audio;

import android.media.AudioFormat;
import android.util.Pair;

import app.util.DebugLog;
import app.media2.AudioInfo;
import app.media3.MediaUtils;
import app.util.Logger;
import app.storage.ImageFiles;

import app.util.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioMixer implements Callable {
  public StringBuilder log = new StringBuilder("AudioMixer");
  public File[] pcmFiles;
  public AudioAdjustTask[] tasks;
  public ExecutorService executor;
  public boolean[] hasAudio;
  public int minChannels;
  public int minSampleRate;
  /**
   * Read once in mixAudio: 2 selects summing through mixSamples, 1 selects concatenation, and any
   * other value writes no samples before the WAV step.
   */
  public volatile int mixMode;
  public List<AudioInfo> audioInfos;

  public AudioMixer(List<AudioInfo> infoList, ExecutorService executorService,
                    final int audioMixMode) {
    executor = executorService;
    audioInfos = infoList;
    mixMode = audioMixMode;
  }

  /**
   * Must run before mixAudio, because minChannels and minSampleRate become the conversion targets
   * for every task and the WAV header values.
   */
  public final void analyzeInputs() {
    Pair<Integer, Integer> minFormat = MediaUtils.minFormat(audioInfos, log);
    minChannels = minFormat.first;
    minSampleRate = minFormat.second;
    String msg = DebugLog.builder("minChannels:").append(minChannels).toString();
    msg = "minSampleRate:" + minSampleRate;
    log.append(" minSampleRate:").append(minSampleRate);
    log.append(" minChannels:").append(minChannels);
    log.append(" numOfAudio:").append(audioInfos.size());
  }

  public final String mixAudio() throws Exception {
    String msg;
    String mixedAudio = null;
    int numOfAudio = audioInfos.size();
    // An empty list throws. A list in which no input is ready returns null without starting any
    // task.
    if (numOfAudio == 0) {
      throw new RuntimeException("numOfAudio==0");
    }
    boolean allAudioInfoUnready = true;
    for (AudioInfo info : audioInfos) {
      if (info.ready) {
        allAudioInfoUnready = false;
        break;
      }
    }
    if (allAudioInfoUnready) {
      return null;
    }
    pcmFiles = new File[numOfAudio];
    tasks = new AudioAdjustTask[numOfAudio];
    CountDownLatch latch = new CountDownLatch(numOfAudio);
    for (int i = 0; i < numOfAudio; i++) {
      pcmFiles[i] = ImageFiles.getCacheFile("pcm" + i + ".pcm");
      tasks[i] = new AudioAdjustTask(latch, audioInfos.get(i), i, minChannels, minSampleRate,
          pcmFiles[i]);
      executor.execute(tasks[i]);
    }
    log.append(" await():");
    // The timeout throws, so call logs the failure and returns null.
    boolean await = latch.await(4, TimeUnit.MINUTES);
    log.append(await);
    msg = "await() " + await;
    if (!await) {
      throw new RuntimeException("Process audio takes too long time");
    }
    hasAudio = new boolean[numOfAudio];
    float[] volumes = new float[numOfAudio];
    FileInputStream[] inputStreams = new FileInputStream[numOfAudio];
    boolean allHasError = true;
    int maxLength = 0;
    int longestAudioIndex = 0;
    float volumeSum = 0;
    for (int i = 0; i < numOfAudio; i++) {
      AudioInfo info = audioInfos.get(i);
      msg = DebugLog.builder("hasAudio:").append(info.ready).append(" hasError:").append(info.hasError)
          .toString();
      log.append(String.format(" [%s:%s, %s, %s, %s] ",
          i, info.ready, info.hasError, info.startTimeUs, info.endTimeUs));
      // An input is mixed only if it was ready, its task did not set hasError, and its PCM file
      // exists.
      hasAudio[i] = info.ready && !info.hasError && pcmFiles[i].exists();
      if (hasAudio[i]) {
        inputStreams[i] = new FileInputStream(pcmFiles[i].getAbsolutePath());
        // Only usable inputs add to volumeSum, which mixSamples uses to scale each volume to a
        // share of the total.
        volumeSum += (volumes[i] = info.volume);
        // The longest input is chosen by requested time range, not by PCM file length, and the
        // strict comparison keeps the earlier index on a tie. Example: ranges 0–5,000,000 and
        // 2,000,000–10,000,000 µs give durations of 5,000,000 and 8,000,000, so index 1 is chosen.
        int durationUs = info.endTimeUs - info.startTimeUs;
        if (durationUs > maxLength) {
          maxLength = durationUs;
          longestAudioIndex = i;
        }
        allHasError = false;
      }
    }
    // No input passed the hasAudio test, so mixedAudio is still null here.
    if (allHasError) {
      log.append(" allError");
      return mixedAudio;
    }
    File mixPCM = ImageFiles.getCacheFile("out_pcm.pcm");
    FileOutputStream fos = new FileOutputStream(mixPCM.getAbsolutePath());
    BufferedOutputStream outputStream = new BufferedOutputStream(fos, 0x10000);
    long startTime = System.currentTimeMillis();
    try {
      log.append(" mixing");
      // Mode 2 mixes all tracks together, mode 1 writes the tracks one after another.
      if (mixMode == 2) {
        mixSamples(volumes, volumeSum, longestAudioIndex, inputStreams, outputStream);
      } else if (mixMode == 1) {
        final int buffSize = 0x10000;
        byte[] buffer = new byte[buffSize];
        int read = 0;
        for (int index = 0; index < pcmFiles.length; ++index) {
          if (!hasAudio[index]) {
            continue;
          }
          while (!Thread.interrupted() && (read = inputStreams[index].read(buffer)) > 0) {
            // Each byte pair is read as a signed little-endian 16-bit sample, scaled by the raw,
            // unnormalised volume, and clamped to the short range. Example: bytes 0x00,0x40 give
            // 16384; with volume 2.5 the compound assignment truncates to 40960, which is clamped
            // to 32767. A trailing odd byte in a read is skipped.
            for (int i = 0; i < read - 1; i = i + 2) {
              int out = (short) ((buffer[i] & 0xff) | (buffer[i + 1] & 0xff) << 8);
              out *= volumes[index];
              if (out > Short.MAX_VALUE) {
                out = Short.MAX_VALUE;
              } else if (out < Short.MIN_VALUE) {
                out = Short.MIN_VALUE;
              }
              outputStream.write((byte) (out & 0xff));
              outputStream.write((byte) (out >>> 8 & 0xff));
            }
          }
        }
      }
    } finally {
      // Runs even if mixing throws. Only the streams opened for inputs with hasAudio set are
      // closed, since the other slots are null.
      outputStream.flush();
      fos.close();
      outputStream.close();
      for (int i = 0; i < inputStreams.length; i++) {
        if (hasAudio[i]) {
          inputStreams[i].close();
        }
      }
      long time = System.currentTimeMillis() - startTime;
      msg = DebugLog.builder("mixing time:").append(time).toString();
      log.append(" time:").append(time);
    }
    log.append(" pcm2wav");
    File tempWav = ImageFiles.getCacheFile("out_wav.wav");
    // The channel mask follows minChannels: 2 selects stereo, and any other count selects mono.
    final int channelMask = minChannels == 2 ? AudioFormat.CHANNEL_IN_STEREO
        : AudioFormat.CHANNEL_IN_MONO;
    AppUtils.writeWavFile(minSampleRate, channelMask, minChannels, mixPCM.getAbsolutePath(), tempWav.getAbsolutePath());
    // The intermediate PCM file is removed once the WAV copy exists; the WAV file itself is left
    // for the caller.
    mixPCM.delete();
    mixedAudio = tempWav.getAbsolutePath();
    log.append(tempWav.getAbsolutePath());
    log.append(DebugLog.builder(" size:").append(tempWav.length()).toString());
    return mixedAudio;
  }

  /**
   * Dumps the mixer log followed by each task's log. tasks stays null until mixAudio creates it,
   * hence the check.
   */
  public void logTasks() {
    Logger.log(log.toString());
    if (tasks != null) {
      for (AudioAdjustTask task : tasks) {
        if (task != null) {
          Logger.log(task.log.toString());
        }
      }
    }
  }

  @Override
  public Object call() throws Exception {
    String path = null;
    try {
      analyzeInputs();
      path = mixAudio();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
      log.append(e.getMessage());
      logTasks();
    } finally {
      deleteTempFiles();
    }
    String msg = " call() path:" + path;
    return path;
  }

  /**
   * Removes only the per-input PCM files; the output WAV returned by mixAudio is kept.
   */
  public final void deleteTempFiles() {
    if (pcmFiles != null) {
      for (File pcm : pcmFiles) {
        if (pcm.exists()) {
          pcm.delete();
        }
      }
    }
  }

  /**
   * Mixes all tracks sample by sample, each weighted by its share of the summed volume;
   * shorter tracks restart from the beginning until the longest one ends.
   */
  public final void mixSamples(float[] volumes, float volumeSum, int longestAudioIndex,
                          FileInputStream[] inputStreams, BufferedOutputStream outputStream)
      throws IOException {
    int out;
    final int buffSize = 0x10000;
    int[] read = new int[volumes.length];
    boolean finished = false;
    byte[][] buff = new byte[volumes.length][buffSize];
    for (int i = 0; i < volumes.length; i++) {
      // Turns each volume into its share of the total so the weights add up to 1. Example: volumes
      // 1.0 and 0.5 give a sum of 1.5 and weights of about 0.667 and 0.333.
      volumes[i] /= volumeSum;
      String msg = DebugLog.builder("volume:").append(volumes[i]).append(" length:").append(volumes.length).toString();
    }
    // Each pass reads one buffer per usable input. The pass ends the mix when the longest input
    // reaches end of file, and any other input that runs out is reopened from its start, so
    // shorter tracks loop.
    while (!Thread.interrupted()) {
      for (int j = 0; j < pcmFiles.length; j++) {
        if (!hasAudio[j]) {
          continue;
        }
        read[j] = inputStreams[j].read(buff[j]);
        if (read[j] == -1) { // Reach end of the file.
          if (j == longestAudioIndex) {
            finished = true;
            break;
          } else {
            inputStreams[j].close();
            inputStreams[j] = new FileInputStream(pcmFiles[j].getAbsolutePath());
            read[j] = inputStreams[j].read(buff[j]);
          }
        }
      }
      if (finished) {
        return;
      }
      // buff[0].length is buffSize for every row. A sample is written only if at least one input
      // has bytes at offset i, so an input with a shorter read drops out for the rest of the
      // buffer without reweighting the others. Example: with read[0]=65536 and read[1]=1000, past
      // byte 1000 only input 0 contributes, still at its share.
      for (int i = 0; i < buff[0].length - 1; i += 2) {
        boolean shouldWrite = false;
        out = 0;
        for (int j = 0; j < buff.length; j++) {
          if (hasAudio[j] && i < read[j]) {
            int value = (short) ((buff[j][i] & 0xff) | (buff[j][i + 1] & 0xff) << 8);
            // out is an int, so the compound assignment truncates the running sum to an int after
            // each input is added.
            out += value * volumes[j];
            shouldWrite = true;
          }
        }
        if (!shouldWrite) {
          continue;
        }
        if (out > Short.MAX_VALUE) {
          out = Short.MAX_VALUE;
        } else if (out < Short.MIN_VALUE) {
          out = Short.MIN_VALUE;
        }
        outputStream.write((byte) (out & 0xff));
        outputStream.write((byte) (out >>> 8 & 0xff));
      }
    }
  }
}
