/*
 * Runs a timed slideshow of the news entries in Utils.bvoList, then shows a weather image and a
 * currency image before closing. onCreate sets the weather and currency entries aside and feeds
 * the rest to a horizontal pager and a vertical list. A progress-bar animation sets the pace: each
 * time it ends, both lists advance one item and the animation restarts. When the last item is
 * reached, the weather and currency steps follow and then the activity finishes.
 */
package co.galrovel.beetv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Adapter.RVNewsHorizontalAdapter;
import co.galrovel.beetv.Adapter.RVNewsVerticalAdapter;
import co.galrovel.beetv.Model.BreakingNewsVO;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BreakingNewsActivity extends Activity {

    /**
     * Set in onCreate from the entries whose category matches. If several match, the last one in
     * Utils.bvoList wins, and null means that image step is skipped.
     */
    private BreakingNewsVO dovizVo;
    private BreakingNewsVO weatherVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated views pick
        // it up; an unknown or null venue id falls through to the default theme.
        if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.mrgugar_venue_id))) {
            setTheme(R.style.MrgugarThemeCompat);
        }else if (getString(R.string.lion_venue_id).equals(Utils.getVenueId(this))) {
            setTheme(R.style.LionThemeCompat);
        }else if (getString(R.string.alircafe_venue_id).equals(Utils.getVenueId(this))) {
            setTheme(R.style.AlirActThemeCompat);
        }else if (getString(R.string.yesilcam_venue_id).equals(Utils.getVenueId(this)) || getString(R.string.yesilcam_sultanbeyli).equals(Utils.getVenueId(this))) {
            setTheme(Utils.getYesilcamTheme(this));
        }else {
            setTheme(R.style.PhiThemeCompat);
        }

        super.onCreate(savedInstanceState);
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_breaking_news);

        final ImageView ivWeather = findViewById(R.id.iv_weather_news);
        final ImageView ivDoviz = findViewById(R.id.iv_doviz_news);

        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.news_bg_title), PorterDuff.Mode.SRC_IN);

        final RecyclerView rvNewsH = findViewById(R.id.rv_news_h);
        final RecyclerView rvNewsV = findViewById(R.id.rv_news_v);
        List<BreakingNewsVO> bvoList = new ArrayList<>();

        // Each entry's category must be non-null, since equalsIgnoreCase is called on it.
        for (BreakingNewsVO vo : Utils.bvoList) {
            if (vo.getCategory().equalsIgnoreCase("havadurumu")) {
                weatherVo = vo;
            } else if (vo.getCategory().equalsIgnoreCase("doviz")) {
                dovizVo = vo;
            } else {
                bvoList.add(vo);
            }
        }

        // Horizontal RV
        final RVNewsHorizontalAdapter rvNewsHAdapter = new RVNewsHorizontalAdapter(this, bvoList);
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rvNewsH);

        final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvNewsH.setLayoutManager(horizontalLayoutManager);
        rvNewsH.setAdapter(rvNewsHAdapter);

        // Vertical RV
        final RVNewsVerticalAdapter rvNewsVAdapter = new RVNewsVerticalAdapter(this, bvoList);
        final LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvNewsV.setLayoutManager(verticalLayoutManager);
        rvNewsV.setAdapter(rvNewsVAdapter);

        // Progress Bar starter
        final ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 1000);
        animation.setDuration(15000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try{
                    // The snapped item is taken as the current one. With no snapped view the
                    // position is treated as the last, which ends the slideshow.
                    final View centerView = snapHelper.findSnapView(horizontalLayoutManager);
                    int pos = centerView == null ? bvoList.size() - 1 : horizontalLayoutManager.getPosition(centerView);

                    // With 3 items, positions 0 and 1 advance to 1 and 2. Position 2 moves to the
                    // weather image, 30 seconds later to the currency image, and showDoviz closes
                    // the activity 30 seconds after that.
                    if(pos == bvoList.size() - 1){
                        if (weatherVo != null) {
                            ivWeather.setVisibility(View.VISIBLE);
                            Glide.with(BreakingNewsActivity.this).load(weatherVo.getImagePath()).into(ivWeather);
                            new Handler().postDelayed(
                                    () -> showDoviz(ivDoviz), 30000);
                        } else {
                            BreakingNewsActivity.this.finish();
                        }
                    }else {
                        rvNewsH.smoothScrollToPosition(pos + 1);
                        // The old and new rows are both refreshed so the highlight moves from one
                        // to the other. The vertical list then places the selected row 80 pixels
                        // below its top.
                        rvNewsVAdapter.setSelectedPosition(pos + 1);
                        rvNewsVAdapter.notifyItemChanged(pos);
                        rvNewsVAdapter.notifyItemChanged(pos+1);
                        verticalLayoutManager.scrollToPositionWithOffset(pos + 1,80);
                        // Handler is for each item position change interval
                        new Handler().postDelayed(() -> animation.start(), 300);
                    }
                }catch (Exception ignore){

                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    @Override
    protected void onPause() {
        // The PhiApp news flag is true only while this activity is between onResume and onPause.
        PhiApp.setNewsCreated(false);
        super.onPause();
        try {
            // The main screen is told to refresh when this one leaves the foreground; a failure
            // there is ignored, so pausing still completes.
            MainActivity.mainActivity.showListChanged();
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        PhiApp.setNewsCreated(true);
        super.onResume();
    }

    /**
     * Missing currency data, or an exception while showing it, closes the activity at once instead
     * of waiting 30 seconds.
     */
    private void showDoviz(ImageView ivDoviz) {
        if (dovizVo != null) {
            try {
                ivDoviz.setVisibility(View.VISIBLE);
                Glide.with(BreakingNewsActivity.this).load(dovizVo.getImagePath()).into(ivDoviz);
                new Handler().postDelayed(
                        this::finishActivity, 30000);
            } catch (Exception ignore) {
                BreakingNewsActivity.this.finish();
            }
        } else {
            BreakingNewsActivity.this.finish();
        }
    }

    private void finishActivity() {
        BreakingNewsActivity.this.finish();
    }

}
