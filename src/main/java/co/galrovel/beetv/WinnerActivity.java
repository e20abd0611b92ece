/*
 * Shows the winner, or else the leader, of the CampaignVO passed as the "campaign" extra, with
 * name, photo, campaign and prize, then closes after Utils.getCheckinDuration. The timer and the
 * Back key both close it through finishThisAct, which drops the campaign's ShowVO from
 * Utils.showList; onDestroy cancels the timer and calls MainActivity.mainActivity.showListChanged.
 * PhiApp's winner flag is true only while the activity is resumed.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Model.Visitor;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

// Full-screen scene for a queued campaign winner
public class WinnerActivity extends Activity {

    private CampaignVO campaignVO;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.PhiThemeCompat);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_winner);

        Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");

        CircleImageView ivPhoto = (CircleImageView) findViewById(R.id.ivWinnerPhoto);
        TextView tvName = (TextView) findViewById(R.id.tvWinnerName);
        TextView tvCampaign = (TextView) findViewById(R.id.tvWinnerCampaign);
        TextView tvPrize = (TextView) findViewById(R.id.tvWinnerPrize);
        tvName.setTypeface(fontBold);
        tvCampaign.setTypeface(fontLight);
        tvPrize.setTypeface(fontBold);

        campaignVO = (CampaignVO) getIntent().getSerializableExtra("campaign");
        // Without the extra the activity closes at once, before the timer exists, so handler stays
        // null and nothing is removed from Utils.showList.
        if (campaignVO == null) {
            finish();
            return;
        }

        // If both are null, the name and photo keep their layout defaults.
        Visitor winner = campaignVO.getWinner() != null ? campaignVO.getWinner() : campaignVO.getLeader();
        if (winner != null) {
            tvName.setText(Utils.emojiConvertedText("Tebrikler " + winner.getName()));
            // Displays wider than 1920 px get 1400x1400, others 700x700: a 3840 px screen gets
            // 1400x1400, exactly 1920 gets 700x700. The size sits between prefix and suffix with
            // no separator.
            String imageType = getResources().getDisplayMetrics().widthPixels > 1920 ? "1400x1400" : "700x700";
            try {
                Glide.with(this)
                        .load(winner.getPhotoPrefix() + imageType + winner.getPhotoSuffix())
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                        .into(ivPhoto);
            } catch (Exception ignore) {
            }
        }
        if (campaignVO.getName() != null) {
            tvCampaign.setText(Utils.emojiConvertedText(campaignVO.getName() + " kampanyasının kazananı"));
        }
        if (campaignVO.getPrize() != null) {
            tvPrize.setText(Utils.emojiConvertedText("Ödül: " + campaignVO.getPrize()));
        }

        // Leave the scene once the display duration has elapsed
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> finishThisAct(), Utils.getCheckinDuration(this));
    }

    /**
     * Builds a fresh ShowVO for this campaign and removes it from Utils.showList, so whether the
     * queued entry goes depends on how that list matches ShowVO objects.
     */
    private void finishThisAct() {
        if (campaignVO != null) {
            Utils.showList.remove(new ShowVO(campaignVO));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default Back handling, so only finishThisAct closes the scene.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThisAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        PhiApp.setWinnerActivityCreated(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        PhiApp.setWinnerActivityCreated(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops the pending finish Runnable, so closing early by Back leaves nothing queued
            // for a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.showListChanged();
        }
        super.onDestroy();
    }
}
