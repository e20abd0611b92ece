/*
 * Runs a timed lucky draw. It flashes random entries from the passed LuckyTableVO's list and slows
 * down as it goes, then always reveals the list's first entry next to a swinging winner image.
 * After 1.5 times the check-in duration it removes the matching ShowVO from Utils.showList and
 * finishes. numberHandler drives the ticks and the reveal, and handler drives the close. onDestroy
 * cancels both and calls MainActivity.openBorsaPanel(true). The PhiApp lucky-table flag is true
 * only between onResume and onPause.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.galrovel.beetv.Model.LuckyTableVO;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

public class LuckyTableActivity extends Activity {

    /**
     * Created only after the reveal, so it is still null if the activity is destroyed earlier,
     * which is why onDestroy checks it.
     */
    private Handler handler;
    /**
     * Carries every number tick and the 2000 ms wait before the swing, so clearing it in onDestroy
     * stops the whole sequence.
     */
    private final Handler numberHandler = new Handler();

    /**
     * Counts setRandomNumber calls, and the 80th call ends the cycling.
     */
    private int count;
    private TextView tvLucky;
    private ImageView ivPerson, ivSeciliyor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_lucky_table);

        Typeface tfMedium = Typeface.createFromAsset(this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");

        ivPerson = findViewById(R.id.ivWinnerPerson);
        ivSeciliyor = findViewById(R.id.ivSeciliyor);

        tvLucky = findViewById(R.id.tvLuckyNumber);
        tvLucky.setTypeface(tfMedium);

        // The list inside this extra must be non-empty, because nextInt(0, 0) throws
        // IllegalArgumentException.
        LuckyTableVO vo = (LuckyTableVO) getIntent().getSerializableExtra("lucky");

        // Reset before the first tick so the delay schedule always starts at its slowest step.
        count = 0;
        setRandomNumber(vo);

        Animation animImageBottom = AnimationUtils.loadAnimation(this, R.anim.tutorail_scalate_top);
        ivSeciliyor.startAnimation(animImageBottom);
    }

    @Override
    protected void onDestroy() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        numberHandler.removeCallbacksAndMessages(null);
        MainActivity.mainActivity.openBorsaPanel(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the draw cannot be dismissed, while other keys keep their
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        PhiApp.setLuckyTableCreated(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        PhiApp.setLuckyTableCreated(true);
        super.onResume();
    }

    private void setRandomNumber(LuckyTableVO vo) {
        count++;

        // nextInt's upper bound is exclusive, so the index stays in [0, size).
        int random = ThreadLocalRandom.current().nextInt(0, vo.getSelectLuckyTable().size());
        tvLucky.setText(vo.getSelectLuckyTable().get(random));

        // Calls 1 to 79 each schedule the next call, and call 80 shows the result.
        if(count < 80) {

            int howLong;

            // Delays speed up in steps: calls 1–20 wait 900 ms, 21–40 wait 700, 41–60 wait 500 and
            // 61–79 wait 300. That gives 18000 + 14000 + 10000 + 5700 = 47700 ms of cycling before
            // the result.
            if (count > 60)
                howLong = 300;
            else if (count > 40)
                howLong = 500;
            else if (count > 20)
                howLong = 700;
            else
                howLong = 900;

            numberHandler.postDelayed(
                    new Runnable() {
                        public void run() {
                            setRandomNumber(vo);
                        }
                    }, howLong);
        }
        else {
            ivSeciliyor.clearAnimation();
            ivSeciliyor.setVisibility(View.INVISIBLE);

            tvLucky.setVisibility(View.INVISIBLE);

            Animation scalAnim = AnimationUtils.loadAnimation(this, R.anim.tutorail_scalate);

            // The shown result is element 0, whatever random entries flashed before it.
            tvLucky.setText(vo.getSelectLuckyTable().get(0));
            tvLucky.setVisibility(View.VISIBLE);
            tvLucky.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tutorail_scalate_top_number));
            ivPerson.setVisibility(View.VISIBLE);
            ivPerson.startAnimation(scalAnim);

            numberHandler.postDelayed(
                    new Runnable() {
                        public void run() {
                            // Each 3000 ms run swings up to 10 degrees and back three times, and a
                            // repeat count of 6 gives seven runs in total.
                            CycleInterpolator cycleInterpolator = new CycleInterpolator(3f);
                            // The pivot sits at 47% of the image's width and 5% of its height.
                            RotateAnimation animation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.47f, Animation.RELATIVE_TO_SELF, 0.05f); // 10 is The angle to rotate to
                            animation.setStartOffset(500);
                            animation.setDuration(3000);
                            animation.setRepeatCount(6);
                            animation.setInterpolator(cycleInterpolator);
                            ivPerson.startAnimation(animation);

                            handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    if(msg.what == 2){
                                        // Skips the close if the activity is already going away,
                                        // so it is not finished twice.
                                        if (!isDestroyed() && !isFinishing()) {
                                            // Removes the list entry equal to a ShowVO built from
                                            // this same vo.
                                            Utils.showList.remove(new ShowVO(vo));
                                            finish();
                                        }
                                    }
                                }
                            };
                            // The delay is 1.5 times the check-in duration with integer division.
                            // For example, 10000 gives 15000 ms and 3001 gives 3001 + 1500 = 4501
                            // ms.
                            handler.sendEmptyMessageDelayed(2, Utils.getCheckinDuration(LuckyTableActivity.this) + (Utils.getCheckinDuration(LuckyTableActivity.this) / 2));
                        }
                    }, 2000);

        }
    }
}
