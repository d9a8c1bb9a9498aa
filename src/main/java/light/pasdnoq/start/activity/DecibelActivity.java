/*
 * Measures sound level with the microphone. startRecording prepares an AudioRecorder that writes
 * temp.amr in the app's files directory and, if recording starts, begins a main-thread handler
 * loop. Every 100 ms the handler reads the recorder's max amplitude and turns it into decibels. It
 * then updates the current, min, max and average readouts, rotates the gauge pointer and schedules
 * itself again. onDestroy removes pending messages and then calls the recorder's delete.
 */
package light.pasdnoq.start.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.HashMap;

import light.pasdnoq.start.App;
import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.start.ad.AdBaseActivity;
import light.pasdnoq.start.util.AudioRecorder;
import light.pasdnoq.start.util.FileUtils;

public final class DecibelActivity extends AdBaseActivity {
    private final int messageWhat = 4097;
    private final long messageInterval = 100;
    /**
     * The handler runs on the main looper so it can change views directly; its messages use
     * messageWhat so onDestroy can remove them.
     */
    private final Handler sampleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            amplitude = recorder.getMaxAmplitude();
            // A reading of zero or of 1000000 and above skips the update but still schedules the
            // next sample.
            if (amplitude > 0 && amplitude < 1000000) {
                // Used as the dB factor and as the reading at which the pointer stands at 0 degrees
                float reference = 20;
                // Computes 20 * log10(amplitude): amplitude 1000 gives 60 dB and amplitude 1 gives
                // 0 dB.
                recorder.setDecibel((float) Math.log10(amplitude) * reference);
                float rotation = 0.0f;
                // Zero also means "no reading yet", so the first valid sample sets both min and
                // max.
                if (minDecibel == 0.0f || minDecibel > recorder.getDecibel()) {
                    minDecibel = recorder.getDecibel();
                    TextView tv_decibel_min = (TextView) findView(ViewIds.tvDecibelMin);
                    tv_decibel_min.setText(String.valueOf((int) minDecibel));
                }
                if (maxDecibel == 0.0f || maxDecibel < recorder.getDecibel()) {
                    maxDecibel = recorder.getDecibel();
                    TextView tv_decibel_max = (TextView) findView(ViewIds.tvDecibelMax);
                    tv_decibel_max.setText(String.valueOf((int) maxDecibel));
                }
                TextView tv_decibel_average = (TextView) findView(ViewIds.tvDecibelAverage);
                // The average shown is the midpoint of min and max, not a mean over all samples;
                // the int cast truncates it.
                tv_decibel_average.setText(String.valueOf((int) ((minDecibel + maxDecibel) / 2)));
                TextView tv_decibel = (TextView) findView(ViewIds.tvDecibel);
                tv_decibel.setText(String.valueOf((int) recorder.getDecibel()));
                // 2.25 degrees per dB, capped at 270 degrees above 120 dB
                if (recorder.getDecibel() < reference) {
                    // Below 20 dB the angle counts back from 360, so 14 dB gives 360 - 6 * 2.25 =
                    // 346.5; 60 dB gives 40 * 2.25 = 90; exactly 20 dB leaves rotation at 0.
                    rotation = 360 - (reference - recorder.getDecibel()) * 2.25f;
                } else if (recorder.getDecibel() > reference) {
                    rotation = recorder.getDecibel() > 120 ? 270.0f
                            : (recorder.getDecibel() - reference) * 2.25f;
                }
                ImageView iv_decibel_pointer = (ImageView) findView(ViewIds.ivDecibelPointer);
                iv_decibel_pointer.setRotation(rotation);
            }
            // The next sample is scheduled on every message, so the loop runs until onDestroy
            // removes it.
            sendEmptyMessageDelayed(messageWhat, messageInterval);
        }
    };
    /**
     * The first sample overwrites this starting value.
     */
    private float amplitude = 10000.0f;
    private final AudioRecorder recorder = new AudioRecorder();
    private float minDecibel;
    private float maxDecibel;
    private HashMap viewCache;

    private final void startRecording() {
        App context = App.getContext();
        // An exception from prepare or start shows the busy-or-permission dialog; a false result
        // from start shows the start-failure dialog.
        File file = FileUtils.createFile(context.getFilesDir().getPath() + "/temp.amr");
        try {
            this.recorder.prepare(file);
            if (this.recorder.start()) {
                // Sampling begins only after start reports success, and the first sample comes 100
                // ms later.
                this.sampleHandler.sendEmptyMessageDelayed(this.messageWhat, this.messageInterval);
            } else {
                showTimedDialog((QMUITopBarLayout) findView(ViewIds.topBar), "启动录音失败");
            }
        } catch (Exception e) {
            showTimedDialog((QMUITopBarLayout) findView(ViewIds.topBar), "录音机已被占用或录音权限被禁止");
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_decibel;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("分贝测试");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DecibelActivity.this.finish();
            }
        });
        startRecording();
        showAds((FrameLayout) findView(ViewIds.flContainer));
    }

    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending samples are removed before the recorder is deleted, so the handler doesn't read
        // it afterwards.
        this.sampleHandler.removeMessages(this.messageWhat);
        this.recorder.delete();
    }
}
