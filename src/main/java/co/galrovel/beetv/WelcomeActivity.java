/*
 * Shows a full-screen welcome card for one check-in, then works through the shared queue
 * Utils.showList. onCreate picks a theme and layout from the venue id, reads the "checkin" intent
 * extra, registers three local broadcast receivers and calls setView. setView fills in the name,
 * message and photo, and arms a main-looper Handler that calls finishThisAct once the check-in
 * duration has passed. finishThisAct removes the current entry from the queue and either shows the
 * next entry's check-in or finishes the activity. Broadcasts can end a card early, and failures
 * are sent to a remote log service through phiLog.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.galrovel.beetv.CheckinGeneral.Checkin;
import co.galrovel.beetv.CheckinGeneral.User;
import co.galrovel.beetv.Model.PhiLogDto;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Model.Visitor;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends Activity {

    /**
     * User currently on screen. Only setView sets it, from checkin.getUser(), and the receivers
     * read it to decide on blocking.
     */
    private User shownUser;
    /**
     * Check-in being shown. It starts as the intent extra and is replaced by the head of
     * Utils.showList each time finishThisAct advances. Queue removal uses new ShowVO(checkin), so
     * it must match what was queued.
     */
    private Checkin checkin;
    /**
     * Timer that advances to the next check-in. setView clears and recreates it on every call, so
     * at most one advance is pending.
     */
    private Handler handler;
    private CircleImageView ivProfile;
    private AppCompatTextView tvName,tvMessage;
    private ImageView ivLogo;
    private View viewDummy;

    /**
     * Handles ACTION_FINISH: skips the current card only when the shown user is on the block list.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            blockUser();
        }
    };

    /**
     * Handles ACTION_NEXT: always skips the current card. When both the user id and the venue id
     * are known, it first reports the user as blocked to the server.
     */
    private final BroadcastReceiver nextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive while the activity is closing. Acting then would change the
            // queue or start requests for a screen that is gone.
            if (WelcomeActivity.this.isDestroyed() || WelcomeActivity.this.isFinishing()){
                return;
            }
            if (shownUser.getId() != null && Utils.getVenueId(WelcomeActivity.this) != null){
               blockUserInServer();
            }
            finishThisAct();
        }
    };

    /**
     * Handles ACTION_FINISH_WELCOME: drops the current entry from the queue and closes the
     * activity at once, without showing any check-ins still queued.
     */
    private final BroadcastReceiver celebrationFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WelcomeActivity.this.isDestroyed() || WelcomeActivity.this.isFinishing()){
                return;
            }
            if (checkin != null){
                Utils.showList.remove(new ShowVO(checkin));
            }
            WelcomeActivity.this.finish();
        }
    };

    /**
     * Compares the shown user's id with each blocked visitor's identifier and advances at the
     * first match. With no match, the card and its timer stay as they are.
     */
    private void blockUser() {
        if(WelcomeActivity.this.isDestroyed() || WelcomeActivity.this.isFinishing() || shownUser == null){
            return;
        }

        if (Utils.blockedVisitorList != null){
            try {
                for (final Visitor blockedVisitor : Utils.blockedVisitorList) {
                    // getId() is called on the left side, so a user without an id throws here. The
                    // catch below logs that and advances anyway.
                    if (shownUser.getId().equals(blockedVisitor.getIdentifier())) {
                        finishThisAct();
                        // break stops the loop after advancing, so finishThisAct runs at most once
                        // per broadcast even if the list holds duplicates.
                        break;
                    }
                }
            } catch (Exception e) {
               // Any exception here, including one from iterating the shared list, is logged and
               // the card is skipped rather than left on screen.
               getUserFailure(e,"blockUser");
               finishThisAct();
            }
        }
    }

    /**
     * Sends a Visitor built from the user id and venue id to the blockVisitor endpoint
     * asynchronously. The caller advances right after this call, so the callbacks only log.
     */
    private void blockUserInServer() {
        Visitor visitor = new Visitor(shownUser.getId(),Utils.getVenueId(this));
        FourSquareService retrofit = FourSquareService.rfBeeTV.create(FourSquareService.class);
        retrofit.blockVisitor(Utils.getPhiToken(this),visitor).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()){
                    // A successful block is logged at INFO through phiLog, which sets forceLogMail
                    // on the record.
                    phiLog("blockUserInServer","blockUserInServer / onResponse","INFO");

                }else {
                    if (response.errorBody() != null){
                        try {
                            // The error body is parsed as JSON and only its "error_code" field is
                            // logged. A body that is not JSON, or has no such field, throws, and
                            // that exception's stack trace is logged instead.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            getUserFailure(jsonObject.getString("error_code"),"blockUserInServer / onResponse");
                        } catch (Exception e) {
                            getUserFailure(e,"blockUserInServer / onResponse");
                        }
                    }else {
                        getUserFailure(response.toString(),"blockUserInServer / onResponse");
                    }
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Timeouts are dropped without logging; every other transport failure is logged
                // with its stack trace.
                if (t instanceof SocketTimeoutException){
                    return;
                }
                getUserFailure(t,"blockUserInServer / onFailure");
            }
        });
    }

    /**
     * Advances the queue: the current check-in is removed through ShowVO equality, then the new
     * head of Utils.showList is shown. Example: with queue [A, B] while A is on screen, A is
     * removed, B becomes checkin and setView rearms the timer. With queue [A], the list becomes
     * empty and the activity finishes. A head that has no check-in also ends the activity.
     */
    private void finishThisAct() {
        Utils.showList.remove(new ShowVO(checkin));
        if ((Utils.showList.isEmpty()) || (Utils.showList.get(0).getCheckin() == null)){
            finish();
        }else {
            checkin = Utils.showList.get(0).getCheckin();
            setView();
        }
    }
    /**
     * Turns a throwable into its full stack trace text, so it can go through the String overload
     * and be logged at ERROR.
     */
    private void getUserFailure(Throwable e,String methodName){
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        getUserFailure(writer.toString(),methodName);
    }

    /**
     * Binds the current checkin to the views and schedules the next advance. onCreate calls it,
     * and so does finishThisAct each time it moves to another entry.
     */
    private void setView(){

        if (WelcomeActivity.this.isDestroyed() || WelcomeActivity.this.isFinishing()){
            return;
        }

        shownUser = checkin.getUser();
        String specialMessage = checkin.getSpecialWelcomeMessage();
        tvName.setText(Utils.emojiConvertedText(shownUser.getFirstName()+ " " +shownUser.getLastName()));
        // The message row and the spacer view are switched as a pair: a non-empty special message
        // replaces the spacer, otherwise the spacer holds the layout.
        if (specialMessage != null && specialMessage.length() > 0){
            tvMessage.setText(Utils.emojiConvertedText(specialMessage));
            viewDummy.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        }else {
            tvMessage.setVisibility(View.GONE);
            viewDummy.setVisibility(View.VISIBLE);
        }
        // The photo URL is prefix + size + suffix. A user with no id gets an empty size segment.
        // Otherwise a screen wider than 1920 px requests "1400x1400" (for example, 3840 px wide),
        // and a screen exactly 1920 px wide requests "700x700".
        String imageType = shownUser.getId() == null ? "" : getResources().getDisplayMetrics().widthPixels > 1920 ? "1400x1400" : "700x700";

        Glide.with(this)
                .load(shownUser.getPhoto().getPrefix()+imageType+shownUser.getPhoto().getSuffix())
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .into(ivProfile);

        // The venue photo goes into the logo slot for every venue except three, whose layouts keep
        // their own logo. With no venue id, nothing is loaded.
        if (Utils.getVenueId(this) != null &&
                !Utils.getVenueId(this).equals(getString(R.string.hurda_venue_id)) &&
                !Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id)) &&
                !Utils.getVenueId(this).equals(getString(R.string.askadar_venue_id))){
            Glide.with(this)
                    .load(Utils.getVenuePhoto(this))
                    .into(ivLogo);
        }

        // Move on to the next check-in once the display duration has elapsed
        if (handler != null) {
            // Clearing pending messages stops the previous card's timer from also firing, which
            // would skip the new card early.
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Only message 2 is ever sent, with the delay from Utils.getCheckinDuration; any
                // other what value is ignored.
                if (msg.what == 2) {
                    if (WelcomeActivity.this.isDestroyed() || WelcomeActivity.this.isFinishing()){
                        return;
                    }
                    finishThisAct();
                }
            }
        };
        handler.sendEmptyMessageDelayed(2, Utils.getCheckinDuration(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and views inflate with it.
        // Each venue id maps to one theme, two ids share the Yesilcam theme, and a missing or
        // unknown id falls back to PhiThemeCompat.
        if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.mrgugar_venue_id)))
            setTheme(R.style.MrgugarThemeCompat);
        else if (Utils.getVenueId(this) != null  && Utils.getVenueId(this).equals(getString(R.string.phi_venue_id)))
            setTheme(R.style.PhiThemeCompat);
        else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.lion_venue_id)))
            setTheme(R.style.LionTheme);
        else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id)))
            setTheme(R.style.AlirThemeCompat);
        else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.katibim_venue_id)))
            setTheme(R.style.KatibimWelcomeThemeCompat);
        else if (Utils.getVenueId(this) != null && (Utils.getVenueId(this).equals(getString(R.string.yesilcam_venue_id)) || Utils.getVenueId(this).equals(getString(R.string.yesilcam_sultanbeyli))))
            setTheme(R.style.YesilcamThemeCompat);
        else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.hurda_venue_id)))
            setTheme(R.style.HurdaLoginCompat);
        else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.rio_garden_venue_id)))
            setTheme(R.style.RioThemeCompat);
        else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.askadar_venue_id)))
            setTheme(R.style.AskadarWelcomeCompat);
        else
            setTheme(R.style.PhiThemeCompat);

        super.onCreate(savedInstanceState);
        // Keeps the display awake while the welcome card is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Typeface fontLight,fontBold;

        // Layout and typefaces follow the same venue mapping. Every layout must provide the view
        // ids looked up below, and only the Lion layout uses system fonts.
        if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.phi_venue_id))){
            setContentView(R.layout.acivity_welcome_2);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }else if (Utils.getVenueId(this) != null  && Utils.getVenueId(this).equals(getString(R.string.lion_venue_id))){
            setContentView(R.layout.acivity_welcome_lion);
            fontLight = Typeface.DEFAULT;
            fontBold = Typeface.DEFAULT_BOLD;
        }else if (Utils.getVenueId(this) != null  && Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id))){
            setContentView(R.layout.acivity_welcome_alir);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.katibim_venue_id))){
            setContentView(R.layout.acivity_welcome_katibim);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/Anton.ttf");
        }else if (Utils.getVenueId(this) != null && (Utils.getVenueId(this).equals(getString(R.string.yesilcam_venue_id)) || Utils.getVenueId(this).equals(getString(R.string.yesilcam_sultanbeyli)))){
            setContentView(R.layout.acivity_welcome_yesilcam);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.hurda_venue_id))){
            setContentView(R.layout.acivity_welcome_hurda);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.rio_garden_venue_id))){
            setContentView(R.layout.acivity_welcome_rio);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.askadar_venue_id))){
            setContentView(R.layout.acivity_welcome_askadar);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }else {
            setContentView(R.layout.acivity_welcome_2);
            fontLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Regular.otf");
            fontBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        }

        // The check-in comes from the launching intent. setView below dereferences it, so the
        // activity expects this extra to be present.
        checkin = (Checkin) getIntent().getSerializableExtra("checkin");

        // Receivers are registered on the application context's local broadcast manager and
        // unregistered from the same instance in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver,new IntentFilter("co.galrovel.beetv.ACTION_FINISH"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(nextReceiver,new IntentFilter("co.galrovel.beetv.ACTION_NEXT"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(celebrationFinishReceiver,new IntentFilter("co.galrovel.beetv.ACTION_FINISH_WELCOME"));

        ivLogo = (ImageView) findViewById(R.id.ivLogoWelcome);
        ivProfile = (CircleImageView) findViewById(R.id.ivCheckinWelcome);
        tvName = (AppCompatTextView) findViewById(R.id.tvNameWelcome);
        tvMessage = (AppCompatTextView) findViewById(R.id.tvMessageWelcome);
        viewDummy = findViewById(R.id.dummyWelcome);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitleWelcome);

        tvName.setTypeface(fontBold);
        tvMessage.setTypeface(fontLight);
        tvTitle.setTypeface(fontBold);

        // Shows the first card and starts the first advance timer.
        setView();
    }


    @Override
    protected void onDestroy() {
        // Unregistering all three receivers stops broadcasts from calling into a destroyed
        // activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(nextReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(celebrationFinishReceiver);

        // Removing pending messages keeps finishThisAct from running after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Whenever this activity is destroyed and a main instance is set, MainActivity is told the
        // queue changed and refreshes its campaigns.
        if (MainActivity.mainActivity != null){
            MainActivity.mainActivity.showListChanged();
            MainActivity.mainActivity.getCampaigns();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips to the next queued check-in instead of closing, so the activity ends only
        // when the queue runs out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThisAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The app-wide flag tracks whether the welcome screen is in the foreground: it is cleared
        // on pause and set on resume.
        PhiApp.setWelcomeActivityCreated(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        PhiApp.setWelcomeActivityCreated(true);
        super.onResume();
    }

    /**
     * Sends a log record to the PhiRS service holding the level, the message, "ClassName / method"
     * and "venue name : venue id", with forceLogMail set on every record. The call is
     * fire-and-forget: the response is ignored, and a failure only prints its stack trace.
     */
    public void phiLog(String appMsg,String methodName,String logLevel){

        PhiLogDto logDto = new PhiLogDto(logLevel,appMsg,getClass().getSimpleName()+" / "+methodName,Utils.getVenueName(this)+" : "+Utils.getVenueId(this));
        logDto.setForceLogMail(true);
        FourSquareService retrofit = FourSquareService.rfPhiRS.create(FourSquareService.class);
        retrofit.savePhiLog(Utils.getPhiRSToken(this),logDto).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Logs a failure message at ERROR through phiLog.
     */
    private void getUserFailure(String message,String methodName) {
        phiLog(message,methodName,"ERROR");
    }
}
