/*
 * Wraps one MediaRecorder that captures the microphone into an AMR-NB file. Callers prepare with a
 * file, then start, then poll getMaxAmplitude, and finish with delete. delete stops and releases
 * the recorder and removes the file. decibel is only a value stored for the caller; nothing here
 * computes it.
 */
package light.pasdnoq.start.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音机：用 MediaRecorder 录到文件，供分贝测试读取振幅
 */
public class AudioRecorder {
    private MediaRecorder mediaRecorder;
    private File file;
    private float decibel;

    //准备录音到指定文件
    public void prepare(File file) throws IOException {
        this.file = file;
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        mediaRecorder.prepare();
    }

    //开始录音，失败时返回false
    public boolean start() {
        // Calling start before prepare, or after delete, reports false instead of throwing.
        if (mediaRecorder == null) {
            return false;
        }
        try {
            mediaRecorder.start();
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    //上次读取以来的最大振幅
    public float getMaxAmplitude() {
        // Returns 0 when no recorder exists, so polling after delete reads as silence.
        return mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
    }

    public float getDecibel() {
        return decibel;
    }

    public void setDecibel(float decibel) {
        this.decibel = decibel;
    }

    //停止录音并删除文件
    public void delete() {
        if (mediaRecorder != null) {
            try {
                // stop throws if the recorder never started; catching it lets release and file
                // deletion still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
