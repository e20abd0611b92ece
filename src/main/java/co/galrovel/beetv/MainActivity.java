/*
 * Runs a full-screen venue display. It picks a theme and layout for the stored venue id, then
 * keeps several things cycling, each on its own Handler timer: posts, a right-hand pager of
 * hashtag, campaign, history and astrology pages, a bottom ticker, announcements, weather and live
 * scores. Retrofit callbacks fill the shared lists in Utils and chain further requests. A
 * per-minute time-tick receiver launches scheduled activity, news, cinema and story screens as
 * child activities, whose results come back through onActivityResult and onRestart. When
 * Utils.isPlatinum is true, posts are drawn one at a time into fixed views, with an
 * EasyVideoPlayer for video; otherwise a horizontal snapping RecyclerView scrolls through them.
 * Timer fields are cancelled before being re-armed and cleared together by removeHandlers, the
 * paused flag holds back most of the rotation, and logging goes to a remote endpoint through the
 * phiLog methods.
 */
package co.galrovel.beetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArraySet;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import az.openweatherapi.OWService;
import az.openweatherapi.listener.OWRequestListener;
import az.openweatherapi.model.OWResponse;
import az.openweatherapi.model.gson.common.Coord;
import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.utils.OWSupportedUnits;

import co.galrovel.beetv.Adapter.HashtagAdapter;
import co.galrovel.beetv.Adapter.RVPostAdapter;
import co.galrovel.beetv.CustomViews.MarqueeView2;
import co.galrovel.beetv.CustomViews.NonSwipeableViewPager;
import co.galrovel.beetv.InstaGeneral.InsAnonymousRequestUtil;
import co.galrovel.beetv.Model.ActivityVO;
import co.galrovel.beetv.Model.AnnouncementVO;
import co.galrovel.beetv.Model.AstroDto;
import co.galrovel.beetv.Model.BorsaVO;
import co.galrovel.beetv.Model.BreakingNewsVO;
import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Model.CinemaDTO;
import co.galrovel.beetv.Model.GroupVO;
import co.galrovel.beetv.Model.HashtagVO;
import co.galrovel.beetv.Model.HistoryDto;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.LuckyTableVO;
import co.galrovel.beetv.Model.MatchResultDto;
import co.galrovel.beetv.Model.PageType;
import co.galrovel.beetv.Model.PagerVO;
import co.galrovel.beetv.Model.PhiLogDto;
import co.galrovel.beetv.Model.PhiRSToken;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Model.StoryVO;
import co.galrovel.beetv.Model.VHPost;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;
import co.galrovel.beetv.fragments.AstroFragment;
import co.galrovel.beetv.fragments.CampaignFragment;
import co.galrovel.beetv.fragments.HashtagFragment;
import co.galrovel.beetv.fragments.HistoryFragment;
import co.galrovel.beetv.video_easy.EasyVideoCallback;
import co.galrovel.beetv.video_easy.EasyVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity implements EasyVideoCallback {
    /**
     * Static reference assigned to this instance in onCreate.
     */
    public static MainActivity mainActivity;
    /**
     * requestCode, resultCode and backFromActivity are written together in onActivityResult and
     * read in onRestart, which resets backFromActivity so a return from a child screen is told
     * apart from a plain restart.
     */
    private int requestCode;
    private int resultCode;
    private boolean backFromActivity;
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private TextView tvStateScore;
    private RelativeLayout rlLiveScore;
    private ImageView ivHomeScore;
    private ImageView ivAwayScore;
    private ImageView ivGol;
    private View llWeather;
    /**
     * One handler holds both the immediate score display and the 30-second switch back to weather,
     * so a new score cancels a pending switch.
     */
    private Handler liveScoreHandler;
    private MarqueeView2 mMarqueeView2;
    /**
     * Last observed network state. checkConnection re-renders only when a poll disagrees with it,
     * and the platinum path of showMainView shows the offline placeholder while it is false.
     */
    private boolean isConnected = true;
    private Handler instaHandler;
    private FourSquareService retrofitBeeTV;
    private FourSquareService retrofitPhiRS;
    private CircleImageView ivProfile;
    private AppCompatTextView tvName;
    private AppCompatTextView tvPostText;
    private LinearLayout llProfileMain;
    private RelativeLayout rlLeftText;
    private RelativeLayout rlCenterOnlyText;
    private RelativeLayout rlLeftCampaign;
    private RelativeLayout rlCenterCampaign;
    private RelativeLayout rlBottom;
    private AppCompatTextView tvCenterOnlyText;
    /**
     * Platinum mode only: the index after the post on screen. It is set before the post is drawn,
     * so timers and video callbacks advance with showMainView(nextPosition), and onResume redraws
     * the current post with nextPosition - 1.
     */
    private int nextPosition;
    private ImageView ivLogo, ivTime;
    /**
     * True from onPause (when not finishing) until onResume. While it is set, platinum rendering,
     * scheduling of the next post, activity launches and the video watchdog's stall counting are
     * held back.
     */
    private boolean paused;
    private NonSwipeableViewPager campaignPager;
    private PagerAdapter campaignPagerAdapter;
    private Handler venuePhotoHandler;
    private Handler networkHandler;
    /**
     * Player for the current platinum video post. It is replaced for each video post and nulled
     * after release, and callbacks compare against it so that events from an older player instance
     * are ignored.
     */
    private EasyVideoPlayer evp;
    private Handler evpErrorHandler, evpStartHandler;
    /**
     * Counts the 20-second checks in isVideoPlay that found the playback position unchanged; once
     * it exceeds 3, the video is dropped.
     */
    private int notPlayingCounter;
    private Handler hashtagHandler;
    private Handler campaignHandler;
    private Handler weatherHandler;
    private Handler postHandler;
    private Handler marqueeTextHandler;
    private Handler updatePostListHandler;
    /**
     * Hashtags with a leading '#', rebuilt by each successful getHashtags. It also supplies the
     * text for posts without text and the entries of the hashtag pager page.
     */
    private List<String> hashtagList;
    /**
     * Posts for the current cycle. getPosts replaces the whole list (with an empty list on an
     * error response), and applyPostUpdate splices new posts into it.
     */
    private List<PostVO> poList;
    private RecyclerView rvPost;
    private RVPostAdapter rvPostAdapter;
    private Typeface tfBold, tfSemiBold;
    private String announceText = "";
    private Thread threadInsta;
    private TextSwitcher tsBottom;
    private Handler bottomHandler;
    private Handler rowHandler;
    /**
     * Static queue of activities whose media file is not yet on disk, consumed one download at a
     * time by downloadAct2.
     */
    private static List<ActivityVO> downloadActList = new ArrayList<>();
    /**
     * Next queue slot to download. It is nonzero while a download chain is in flight, which is how
     * createStreamingData avoids starting a second chain, and it is reset to 0 when the queue
     * empties or a request fails.
     */
    private int downloadActIndex = 0;
    /**
     * Playback position in ms to resume a video from after a pause or network loss. onStarted
     * seeks to it and clears it, and onCompletion advances only when it is 0.
     */
    private int evpCurrentPosition;
    /**
     * Non-platinum mode: the adapter position of the post on screen, updated whenever the
     * RecyclerView settles on an item.
     */
    private int postPosition;
    /**
     * Minute-precision pattern for equalsTime, so a scheduled start matches any instant in the
     * same minute; for example 14:05:00 and 14:05:59 format to the same string.
     */
    SimpleDateFormat equalsActFormat = new SimpleDateFormat("yyyyMMddHHmm");
    private ListView lvTags;
    /**
     * Post positions that failed to display. showMainView and the scroll listener skip them, and
     * getPosts empties the set whenever it loads a new list.
     */
    private Set<Integer> errorSet = new ArraySet<>();
    /**
     * Pages for the non-platinum right pager. The getHashtags, getCampaignStandart,
     * getAstrologyList, getHistoryList chain fills it before prepareRightPager takes a snapshot.
     */
    private List<PagerVO> pagerList = new ArrayList<>();
    /**
     * Campaigns backing CampaignPagerAdapter in platinum mode; goToNextCampaign reloads it from
     * Utils.campaignList at the wrap-around.
     */
    private List<CampaignVO> campaignList;
    /**
     * Current pager listener. It is removed before a replacement is added, so a rebuilt pager does
     * not also fire the old listener's 30-second timer.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Non-platinum video post: releases any previous adapter player, starts one in this position's
     * holder and cycles the post's text rows. If the holder is not bound, the post timer is
     * cancelled and the list is fetched again, which restarts display at 0.
     */
    private void showVideoPost(int position, PostVO vo) {
        VHPost holder = (VHPost) rvPost.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            rvPostAdapter.releasePlayer();
            rvPostAdapter.initializePlayer(vo, holder, position, true);
            List<CharSequence> list = Utils.getRowList(vo.getPostText(), Utils.getMaxPostRowCharCount(MainActivity.this));
            startRowLoop(list, holder.getTsPost(), 0);
        } else {
            if (postHandler != null) {
                postHandler.removeCallbacksAndMessages(null);
            }
            getPosts();
        }
    }

    /**
     * Non-platinum text or photo post. The post stays for max(configured post duration, rows ×
     * 4000 ms) so every text row is seen; for example, 6 rows against a 15000 ms setting gives
     * 24000 ms before scrollToNextPost. A missing holder triggers the same refetch as in
     * showVideoPost.
     */
    private void showTextPost(int position, PostVO vo) {
        VHPost holder = (VHPost) rvPost.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            List<CharSequence> list = Utils.getRowList(vo.getPostText(), Utils.getMaxPostRowCharCount(MainActivity.this));
            goToNextPost(Math.max(Utils.getPostDuration(MainActivity.this), list.size() * 4000));
            startRowLoop(list, holder.getTsPost(), 0);
        } else {
            if (postHandler != null) {
                postHandler.removeCallbacksAndMessages(null);
            }
            getPosts();
        }
    }

    /**
     * Swaps the weather panel for the live score. The state label is shown as is for two fixed
     * codes and otherwise gets a fixed prefix.
     */
    private void showMatchScore(MatchResultDto matchResultDto) {
        tvHomeScore.setText(String.valueOf(matchResultDto.getHomeScore()));
        tvAwayScore.setText(String.valueOf(matchResultDto.getAwayScore()));
        tvStateScore.setText(matchResultDto.getState().equalsIgnoreCase("MS") || matchResultDto.getState().equalsIgnoreCase("IY") ? matchResultDto.getState() : "Dk  " + matchResultDto.getState());
        rlLiveScore.setVisibility(View.VISIBLE);
        llWeather.setVisibility(View.GONE);
        Glide.with(MainActivity.this).load(R.drawable.gol3).into(ivGol);
        Glide.with(MainActivity.this).load(matchResultDto.getImgPathHome()).into(ivHomeScore);
        Glide.with(MainActivity.this).load(matchResultDto.getImgPathAway()).into(ivAwayScore);
    }

    private void showWeatherPanel() {
        llWeather.setVisibility(View.VISIBLE);
        rlLiveScore.setVisibility(View.GONE);
    }

    /**
     * Advances the ticker by one line; startBottomEvents schedules it every 6 seconds.
     */
    private void startNextBottomEvent(int position, List<CharSequence> list) {
        startBottomEvents(position + 1, list);
    }

    /**
     * Advances the text rows by one; startRowLoop schedules it every 4 seconds.
     */
    private void startNextRowLoop(List<CharSequence> list, TextSwitcher tsPost, int position) {
        startRowLoop(list, tsPost, position + 1);
    }

    /**
     * Splices pushed post updates into poList. Platinum inserts at nextPosition, just before the
     * post due next; non-platinum inserts right after the visible post. Each published item goes
     * after the previous one; for example, with 3 posts and postPosition 2, the first goes to
     * index 3 (appended) and the next to index 4.
     */
    private void applyPostUpdate(List<PostVO> updateList) {
        int oldSize = poList.size();
        int index;
        if (Utils.isPlatinum(MainActivity.this)) {
            index = nextPosition;
        } else {
            index = postPosition + 1;
        }

        for (PostVO vo : updateList) {
            // Without an adapter (platinum mode), an equal existing entry is removed first, so an
            // update replaces its post and an unpublished update removes it.
            if (rvPostAdapter == null) {
                poList.remove(vo);
            }
            if (vo.isPublish()) {
                // An index equal to the size appends; only a larger index wraps to the front.
                if (index > poList.size()) {
                    index = 0;
                }
                poList.add(index, vo);
                if (rvPostAdapter != null) {
                    // Tells the RecyclerView about each insertion so only the new item is bound.
                    rvPostAdapter.notifyItemInserted(index);
                }
                index++;
            }
        }
        int newSize = poList.size();
        // The display is restarted from 0 only when the list turns from empty to non-empty or the
        // reverse, because the placeholder or the rotation no longer fits. Any other change is
        // picked up as the rotation reaches it.
        if (oldSize == 0 && newSize > 0 || (newSize == 0 && oldSize > 0)) {
            if (Utils.isPlatinum(MainActivity.this) && newSize > 0) {
                findViewById(R.id.ivLeftText).setVisibility(View.VISIBLE);
                findViewById(R.id.ivCenterOnlyText).setVisibility(View.VISIBLE);
            }
            showMainView(0, false);
        }
    }

    /**
     * Target of the repeating instaHandler timer; getInstagramRequest re-arms the timer on each
     * run.
     */
    private void retryInstagramRequest() {
        getInstagramRequest();
    }

    /**
     * Calls onPageSelected by hand after the wrap to page 0 so the 30-second advance timer is
     * armed for that page.
     */
    private void selectCurrentCampaign() {
        onPageChangeListener.onPageSelected(campaignPager.getCurrentItem());
    }

    /**
     * Fetches stories when the current minute is a multiple of the configured period (10, 15, 20
     * or 30); any other period fetches only at minute 30. Minute 30 fetches for every period; for
     * example, period 20 fails 30 % 20 but reaches the last branch. Period 15 fetches at minute 45
     * but not at minute 50.
     */
    private void checkStoryDurationPeriod() {
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int period = Utils.getStoryPeriod(MainActivity.this);
        if (period == 10 && minute % 10 == 0) {
            getStory();
        } else if (period == 15 && minute % 15 == 0) {
            getStory();
        } else if (period == 20 && minute % 20 == 0) {
            getStory();
        } else if (period == 30 && minute % 30 == 0) {
            getStory();
        } else if (minute == 30) {
            getStory();
        }
    }

    /**
     * Empties the shared Utils lists before a new round of fetches and on destroy. getAnnouncement
     * and getBorsa only append, so without this their entries would pile up across refreshes.
     */
    private void clearAllList() {
        if (Utils.actList != null) {
            Utils.actList.clear();
        }
        if (Utils.streamActList != null) {
            Utils.streamActList.clear();
        }
        if (Utils.campaignList != null) {
            Utils.campaignList.clear();
        }
        if (Utils.showList != null) {
            Utils.showList.clear();
        }
        if (Utils.blockedVisitorList != null) {
            Utils.blockedVisitorList.clear();
        }
        if (Utils.announcementList != null) {
            Utils.announcementList.clear();
        }
        if (Utils.borsaList != null) {
            Utils.borsaList.clear();
        }
    }

    /**
     * Builds a new ActivityVO from every getter, so each streaming occurrence is stored as its own
     * object while the loop keeps changing the working copy's start time.
     */
    private ActivityVO createCopyOf(ActivityVO vo) {
        return new ActivityVO(vo.getIdActivity(), vo.getVenueIdentifier(), vo.getName(), vo.getRegisterDate(),
                vo.getStartDate(), vo.getStartTime(), vo.getEndDate(), vo.getEndTime(),
                vo.getShowPeriod(), vo.getShowDuration(), vo.getMediaName(), vo.getMediaDir(),
                vo.getMediaUrl(), vo.getMediaType(), vo.getMediaSize(), vo.getDescription(),
                vo.isActive(), vo.getLastUpdateDate(), vo.getMethod());
    }

    /**
     * Expands each activity in Utils.actList into the showings that fall inside the current clock
     * hour and appends them to Utils.streamActList, which createStreamingData clears first.
     * prepareActivities later matches these to the minute.
     */
    private void createStreaming() {
        ActivityVO newVO;
        for (ActivityVO vo : Utils.actList) {

            Date venueStartDateTime = vo.getStartTime();
            long venueStartDateTimeInMills = venueStartDateTime.getTime();
            Date utcStartDateTime = new Date(venueStartDateTimeInMills);
            // The hour field of the activity's start time is used as an hour offset. Every
            // comparison below runs on times shifted back by this offset, and emitted start times
            // are shifted forward again.
            int venueTimeZoneInHours = vo.getStartTime().getHours();
            long venueTimeZoneInMills = venueTimeZoneInHours * 60 * 60 * 1000;
            long currentTimeInMills = System.currentTimeMillis();
            // Drops milliseconds here, then minutes and seconds, so the window starts at the top
            // of the current hour; for example, 14:37:12.456 becomes 14:00:00.000.
            currentTimeInMills -= currentTimeInMills % 1000;
            Date currentTime = new Date(currentTimeInMills);
            currentTime.setMinutes(0);
            currentTime.setSeconds(0);
            long currentVenueTimeInMills = currentTime.getTime() - venueTimeZoneInMills;
            Date currentVenueTime = new Date(currentVenueTimeInMills);
            // Returns a copy whose dates carry the times of day and whose times sit on the current
            // day, all shifted by the same offset.
            newVO = normalizeActivityVO(vo, venueTimeZoneInMills, currentVenueTime);

            Date startDate = new Date(newVO.getStartDate().getTime());
            Date endDate = new Date(newVO.getEndDate().getTime());
            Date startTime = new Date(newVO.getStartTime().getTime());
            Date endTime = new Date(newVO.getEndTime().getTime());

            // Cycle length in ms: the period in minutes plus the show duration in seconds rounded
            // up to whole minutes. For example, period 10 and duration 90 give 90/60 = 1, plus 1
            // for the remainder 30, so (10+1+1) × 60000 = 720000 ms.
            int duration = (newVO.getShowPeriod() + newVO.getShowDuration() / 60 + (newVO.getShowDuration() % 60 > 0 ? 1 : 0)) * 60 * 1000;
            int counted = 0;
            // counted is the number of whole cycles to skip, rounded up so the first occurrence is
            // not before the window start. For example, 25 minutes after the start with a
            // 12-minute cycle gives 25/12 = 2, remainder 1, so 3, and the first occurrence is at
            // start + 36 min. Before the start, counted stays 0.
            if (currentVenueTime.getTime() >= startTime.getTime()) {
                counted = (int) ((currentVenueTime.getTime() - startTime.getTime()) / duration);
                if ((currentVenueTime.getTime() - startTime.getTime()) % duration != 0) {
                    counted += 1;
                }
            }
            long firstOccurrenceTimeInMills = ((long) duration * counted) + startTime.getTime();
            Date firstOccurrenceStartDate = new Date(firstOccurrenceTimeInMills);
            long startOfNextHour = currentVenueTime.getTime() + 60 * 60 * 1000;
            Date startOfNextHourStartDate = new Date(startOfNextHour);
            long newStartTime = 0;

            // An occurrence is emitted only while it lies inside the date range and the daily
            // window, at or after the hour start, and before the next hour. The loop stops at the
            // first occurrence that fails any of these bounds.
            while (firstOccurrenceStartDate.getTime() < endDate.getTime()
                    && firstOccurrenceStartDate.getTime() >= startDate.getTime()
                    && firstOccurrenceStartDate.getTime() >= currentVenueTime.getTime() && firstOccurrenceStartDate.getTime() < endTime.getTime()
                    && firstOccurrenceStartDate.getTime() < startOfNextHourStartDate.getTime()) {
                newStartTime = firstOccurrenceStartDate.getTime();

                // Each emitted copy gets the occurrence shifted forward by the offset, the same
                // frame in which prepareActivities compares it with new Date().
                newVO.setStartTime(new Date(newStartTime + venueTimeZoneInMills));
                Utils.streamActList.add(createCopyOf(newVO));
                firstOccurrenceStartDate = new Date(newStartTime + duration);
            }
            // After the loop, sets the working copy's start time back to the instant of the
            // original start.
            newVO.setStartTime(utcStartDateTime);

        }
    }

    /**
     * Deletes every file in the activities folder whose name matches no activity's
     * Utils.getFileName; for example, with files a and b and only a referenced, b is deleted. A
     * missing folder lists as null and nothing happens. Errors are sent as WARN logs.
     */
    private void deleteOlderActivities(List<ActivityVO> actList) {
        try {
            File directory = new File(Utils.getActivitiesPath(MainActivity.this));
            File[] allFiles = directory.listFiles();
            if (allFiles != null) {
                boolean isDelete;
                String fileVoName;
                for (int i = 0; i < allFiles.length; i++) {
                    fileVoName = allFiles[i].getName();
                    isDelete = true;
                    for (ActivityVO vo : actList) {
                        if (Utils.getFileName(vo).equals(fileVoName)) {
                            isDelete = false;
                            break;
                        }
                    }
                    if (isDelete) {
                        allFiles[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            phiLogWarn(sw.toString(), "deleteOlderActivities");
        }
    }

    /**
     * Downloads queued media one file at a time, and each finished download calls this method
     * again from the UI thread. For example, with queue [A, B], A is taken and the index becomes
     * 1. After A is removed the queue is [B]; since 1 <= 1 the index resets to 0 and B is fetched.
     * After B, the empty queue resets the index and the chain stops.
     */
    private void downloadAct2() {
        // Creates the activities folder before anything is written into it.
        File dir = new File(Utils.getActivitiesPath(MainActivity.this));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (downloadActList.isEmpty()) {
            downloadActIndex = 0;
            return;
        }
        // The queue can shrink between calls, so an index past its end starts again from the first
        // entry.
        if (downloadActList.size() <= downloadActIndex) {
            downloadActIndex = 0;
        }

        // The index advances before the request, so it stays nonzero for the whole time a download
        // is in flight.
        ActivityVO act = downloadActList.get(downloadActIndex);
        downloadActIndex += 1;
        retrofitBeeTV.downloadFileWithDynamicUrlAsync(act.getMediaUrl() + act.getMediaName()).enqueue(new Callback<ResponseBody>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The body is written to disk in an AsyncTask off the main thread; the queue
                    // change, the log and the next download are posted back with runOnUiThread.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            boolean isFileWrite = writeResponseBodyToDisk(response.body(), act);
                            runOnUiThread(() -> {
                                // The entry leaves the queue whether or not the write succeeded. A
                                // failed write leaves no file, so the next createStreamingData
                                // queues the activity again.
                                downloadActList.remove(act);
                                if (isFileWrite) {
                                    phiLogInfo("Download Completed: " + Utils.getActivitiesPath(MainActivity.this) + "/" + Utils.getFileName(act), "downloadAct");
                                } else {
                                    phiLogInfo("Error when downloading: " + Utils.getFileName(act) + " ---  file was not  written", "downloadAct");
                                }
                                downloadAct2();
                            });
                            return null;
                        }
                    }.execute();

                } else {
                    // An unsuccessful response here, or a failure below, ends the chain and resets
                    // the index, which lets the next createStreamingData start a new chain.
                    downloadActIndex = 0;
                    phiLogError("Server contact failed!", "downloadAct");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadActIndex = 0;
                phiLogError("Error when downloading: " + Utils.getFileName(act) + " --- " + t.getMessage(), "downloadAct");
            }
        });
    }

    /**
     * Compares two instants at minute precision, formatting both in the default time zone.
     */
    private boolean equalsTime(Date currentTime, Date scheduledTime) {
        return equalsActFormat.format(currentTime).equals(equalsActFormat.format(scheduledTime));
    }

    /**
     * Clears the stored venue, token, photo, durations and design, so the next launch starts
     * without a venue session. The time-tick receiver is unregistered before finishAffinity closes
     * the task's activities.
     */
    private void closeSession(DialogInterface dialog, int which) {
        Utils.clearVenueId(MainActivity.this);
        Utils.clearPhiToken(MainActivity.this);
        Utils.clearVenuePhoto(MainActivity.this);
        Utils.clearCheckinDuration(MainActivity.this);
        Utils.clearPostDuration(MainActivity.this);
        Utils.clearDesign(MainActivity.this);
        unregisterReceiver(timeReceiver);
        finishAffinity();
    }

    /**
     * Appends announcements to Utils.announcementList and refreshes the marquee; nothing is
     * cleared here. An error body is parsed for error_code and logged.
     */
    private void getAnnouncement() {
        if (!isDestroyed() && !isFinishing()) {
            retrofitBeeTV.getAnnouncements(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<AnnouncementVO>>() {
                @Override
                public void onResponse(Call<List<AnnouncementVO>> call, Response<List<AnnouncementVO>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().size() > 0) {
                            Utils.announcementList.addAll(response.body());
                            prepareMarqueeText();
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getAnnouncement / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getAnnouncement / onResponse");
                            }
                        } else {
                            getUserFailure(response.toString(), "getAnnouncement / onResponse");
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<AnnouncementVO>> call, Throwable t) {
                    getUserFailure(t, "getAnnouncement / onFailure");
                }
            });
        }
    }

    /**
     * Third step of the non-platinum pager chain: adds one ASTRO page per entry, then calls
     * getHistoryList on success, error response and network failure alike, so the pager is still
     * built when this source fails.
     */
    private void getAstrologyList() {
        if (!isDestroyed() && !isFinishing()) {
            retrofitBeeTV.getAstroList(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<AstroDto>>() {
                @Override
                public void onResponse(Call<List<AstroDto>> call, Response<List<AstroDto>> response) {
                    if (response.isSuccessful()) {
                        for (AstroDto astroDto : response.body()) {
                            pagerList.add(new PagerVO(astroDto, PageType.ASTRO));
                        }
                        getHistoryList();
                    } else {
                        if (response.errorBody() != null) {
                            getHistoryList();
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getAstroList / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getAstroList / onResponse");
                            }
                        } else {
                            getHistoryList();
                            getUserFailure(response.toString(), "getAstroList / onResponse");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<AstroDto>> call, Throwable t) {
                    getHistoryList();
                    getUserFailure(t, "getAstroList / onFailure");
                }
            });
        }
    }

    /**
     * Keeps only entries that have a date. When any entries came back, openBorsaPanel(false) runs;
     * it prunes expired entries before deciding whether to show the panel.
     */
    private void getBorsa() {
        if (!isDestroyed() && !isFinishing()) {
            retrofitBeeTV.getBorsa(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<BorsaVO>>() {
                @Override
                public void onResponse(Call<List<BorsaVO>> call, Response<List<BorsaVO>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().size() > 0) {
                            for (BorsaVO vo : response.body()) {
                                if (vo.getBourseDate() != null) {
                                    Utils.borsaList.add(vo);
                                }
                            }
                            openBorsaPanel(false);
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getBorsa / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getBorsa / onResponse");
                            }
                        } else {
                            getUserFailure(response.toString(), "getBorsa / onResponse");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<BorsaVO>> call, Throwable t) {
                    getUserFailure(t, "getBorsa / onFailure");
                }
            });
        }
    }

    /**
     * Builds the ticker lines. Groups whose title contains either of two fixed labels contribute
     * only their first item; every other group contributes each item split into rows of
     * Utils.getMaxRowCharCount characters after a fixed prefix. A non-empty result starts the
     * 6-second rotation; an empty result, error or failure tries again after 60 seconds.
     */
    private void getBottomGroups() {
        retrofitBeeTV.getBottomGroups(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<GroupVO>>() {
            @Override
            public void onResponse(Call<List<GroupVO>> call, Response<List<GroupVO>> response) {
                if (response.isSuccessful()) {
                    List<CharSequence> textList = new ArrayList<>();
                    for (GroupVO vo : response.body()) {
                        if (vo.getItems() != null && !vo.getItems().isEmpty()) {
                            if (vo.getTitle().contains("Güncel Kur") || vo.getTitle().contains("Canlı Maçlar")) {
                                textList.add(vo.getItems().get(0));
                            } else {
                                for (String childSrt : vo.getItems()) {
                                    textList.addAll(Utils.getRowList("\uD83D\uDCF0 " + childSrt, Utils.getMaxRowCharCount(MainActivity.this)));
                                }
                            }
                        }
                    }
                    if (!textList.isEmpty()) {
                        startBottomEvents(0, textList);
                    } else {
                        bottomHandler = new Handler();
                        bottomHandler.postDelayed(() -> refreshBottomGroups(), 60 * 1000);
                    }
                } else {
                    bottomHandler = new Handler();
                    bottomHandler.postDelayed(() -> refreshBottomGroups(), 60 * 1000);
                }
            }

            @Override
            public void onFailure(Call<List<GroupVO>> call, Throwable t) {
                bottomHandler = new Handler();
                bottomHandler.postDelayed(() -> refreshBottomGroups(), 60 * 1000);
            }
        });
    }

    /**
     * Second step of the non-platinum chain started by getHashtags: adds one CAMPAIGN page per
     * campaign and continues to getAstrologyList on success, error response or failure.
     */
    private void getCampaignStandart() {
        if (!isDestroyed() && !isFinishing()) {
            retrofitBeeTV.getCampaigns(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<CampaignVO>>() {
                @Override
                public void onResponse(Call<List<CampaignVO>> call, Response<List<CampaignVO>> response) {
                    if (response.isSuccessful()) {

                        for (CampaignVO campaignVO : response.body()) {
                            pagerList.add(new PagerVO(campaignVO, PageType.CAMPAIGN));
                        }
                        getAstrologyList();
                    } else {
                        if (response.errorBody() != null) {
                            getAstrologyList();
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getCampaignStandart / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getCampaignStandart / onResponse");
                            }
                        } else {
                            getAstrologyList();
                            getUserFailure(response.toString(), "getCampaignStandart / onResponse");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<CampaignVO>> call, Throwable t) {
                    getAstrologyList();
                    getUserFailure(t, "getCampaignStandart / onFailure");
                }
            });
        }
    }

    /**
     * Replaces Utils.cinemaList and hands it to openCinemaActivity. The time receiver calls this
     * at minute 30 of every hour divisible by 3.
     */
    private void getCinema() {
        retrofitBeeTV.getCinemaList(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<CinemaDTO>>() {
            @Override
            public void onResponse(Call<List<CinemaDTO>> call, Response<List<CinemaDTO>> response) {
                if (response.isSuccessful()) {
                    Utils.cinemaList.clear();
                    Utils.cinemaList.addAll(response.body());
                    openCinemaActivity();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            String errorCode = json.getString("errorCode");
                            getUserFailure(errorCode, "getCinema / onResponse");
                        } catch (Exception e) {
                            getUserFailure(e, "getCinema / onResponse");
                        }
                    } else {
                        phiLogWarn(response.errorBody().toString(), "getCinema unSuccessful");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CinemaDTO>> call, Throwable t) {
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                phiLogWarn(sw.toString(), "getCinema onFailure");
            }
        });
    }

    /**
     * True when the stored venue id equals the lion_venue_id resource; both callers check
     * getVenueId for null first.
     */
    private boolean isLionVenue() {
        return Utils.getVenueId(MainActivity.this).equals(getString(R.string.lion_venue_id));
    }

    /**
     * Last data step of the non-platinum chain. It looks at no more than the first 12 entries and
     * keeps those whose type equals a fixed value, then builds the pager; for example, 20 entries
     * with 5 matches among the first 12 add 5 pages. The error and failure paths still call
     * prepareRightPager with the pages collected so far.
     */
    private void getHistoryList() {
        if (!isDestroyed() && !isFinishing()) {
            retrofitBeeTV.getHistoryList(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<HistoryDto>>() {
                @Override
                public void onResponse(Call<List<HistoryDto>> call, Response<List<HistoryDto>> response) {
                    if(response.isSuccessful()){
                        // Math.min caps the scan at 12 even when the server returns more entries.
                        int count = Math.min(12, response.body().size());
                        for (int i = 0; i < count; i++) {
                            HistoryDto dto = response.body().get(i);
                            if (dto.getType().equals("Olay")) {
                                pagerList.add(new PagerVO(dto, PageType.HISTORY));
                            }
                        }
                        prepareRightPager();
                    }else {
                        if (response.errorBody() != null) {
                            prepareRightPager();
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getHistoryList / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getHistoryList / onResponse");
                            }
                        } else {
                            prepareRightPager();
                            getUserFailure(response.toString(), "getHistoryList/ onResponse");
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<HistoryDto>> call, Throwable t) {
                    prepareRightPager();
                    getUserFailure(t, "getHistoryList / onFailure");
                }
            });
        }
    }

    /**
     * Fetches the tag-search settings, runs the search on a background thread and uploads any new
     * posts and stories. Whatever the outcome, it re-arms itself every Utils.getInstaDuration
     * minutes.
     */
    private void getInstagramRequest() {

        retrofitBeeTV.getInstagramRequestData(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<InstagramRequestVO>() {
            @Override
            public void onResponse(Call<InstagramRequestVO> call, Response<InstagramRequestVO> response) {
                if (response.isSuccessful()) {
                    // The search thread from the previous cycle is interrupted before a new one
                    // starts.
                    if (threadInsta != null) {
                        threadInsta.interrupt();
                    }
                    if (response.body().getVenue() != null) {
                        threadInsta = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                InstagramRequestVO vo = response.body();
                                // The duration is stored here, after the timer at the end of the
                                // method has already been armed, so a new value takes effect from
                                // the next cycle.
                                Utils.saveInstaDuration(MainActivity.this, vo.getDuration());
                                List<PostVO> newPosts = new ArrayList<>();
                                List<StoryVO> newStories = new ArrayList<>();

                                if (vo.getBlockedPostAccountIdentifiers() == null) {
                                    phiLogError("BlockedPostAccountIdentifiers NULL", "getInstagramRequest");
                                } else if (vo.getExistingPostIdentifiers() == null) {
                                    phiLogError("ExistingPostIdentifiers NULL", "getInstagramRequest");
                                } else {
                                    // InsAnonymousRequestUtil.isRunning prevents overlapping
                                    // searches; when a search is still running, this cycle
                                    // collects and uploads nothing.
                                    if (!InsAnonymousRequestUtil.isRunning()) {
                                        InsAnonymousRequestUtil.searchInTags(newPosts, newStories, vo);
                                    }
                                }

                                // Uploads only when the search found something; the counts are
                                // captured for the success log.
                                if (!newPosts.isEmpty() || !newStories.isEmpty()) {
                                    vo.setPosts(newPosts);
                                    vo.setStories(newStories);
                                    int postsCount = newPosts.size();
                                    int storiesCount = newStories.size();
                                    retrofitBeeTV.saveInstaPost(Utils.getPhiToken(MainActivity.this), vo).enqueue(new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                phiLogInfo("Saved Post: " + postsCount + " Stories: " + storiesCount + " Venue: " +
                                                        vo.getVenue().getName(), "getInstagramRequest");
                                            } else {
                                                if (response.errorBody() != null) {
                                                    try {
                                                        JSONObject json = new JSONObject(response.errorBody().string());
                                                        String errorCode = json.getString("error_code");
                                                        getUserFailure(errorCode, "getInstagramRequest / onResponse");
                                                    } catch (Exception e) {
                                                        getUserFailure(e, "getInstagramRequest / onResponse");
                                                    }
                                                } else {
                                                    getUserFailure("saveInstaPost failed ErrorBody NULL", "getInstagramRequest / onResponse");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            getUserFailure(t, "getInstagramRequest / onFailure");
                                        }
                                    });
                                }
                            }
                        };
                        threadInsta.start();
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            String errorCode = json.getString("error_code");
                            getUserFailure(errorCode, "getInstagramRequest / onResponse");
                        } catch (Exception e) {
                            getUserFailure(e, "getInstagramRequest / onResponse");
                        }
                    } else {
                        getUserFailure("getInstagramRequestData failed ErrorBody NULL", "getInstagramRequest / onResponse");
                    }
                }
            }

            @Override
            public void onFailure(Call<InstagramRequestVO> call, Throwable t) {
                getUserFailure(t, "getInstagramRequest / onFailure");
            }
        });
        // The previous timer is cleared before a new one is armed, so repeated calls do not stack
        // retries.
        if (instaHandler != null) {
            instaHandler.removeCallbacksAndMessages(null);
        }
        instaHandler = new Handler(Looper.getMainLooper());
        // The stored duration is in minutes; for example, 5 gives 5 × 60 × 1000 = 300000 ms
        // between requests.
        instaHandler.postDelayed(() -> retryInstagramRequest(), Utils.getInstaDuration(MainActivity.this) * 60 * 1000);
    }

    /**
     * Second step after getActs: menus are appended to the activities already in Utils.actList,
     * and the combined list is expanded into stream occurrences.
     */
    private void getMenus() {
        retrofitBeeTV.getMenus(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<ActivityVO>>() {
            @Override
            public void onResponse(Call<List<ActivityVO>> call, Response<List<ActivityVO>> response) {
                if (response.isSuccessful()) {
                    Utils.actList.addAll(response.body());
                    createStreamingData();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            String errorCode = json.getString("error_code");
                            getUserFailure(errorCode, "getMenus / onResponse");
                        } catch (Exception e) {
                            getUserFailure(e, "getMenus / onResponse");
                        }
                    } else {
                        getUserFailure(response.toString(), "getMenus / onResponse");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ActivityVO>> call, Throwable t) {
                getUserFailure(t, "getMenus / onFailure");
            }
        });
    }

    /**
     * Gets a client-credentials access token from the logging service using a basic auth header
     * and stores it for the phiLog methods. On failure the stored token stays as it was.
     */
    private void getPhiRSToken() {
        String credentials = Utils.generateAuthHeader("YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET");

        retrofitPhiRS.getPhiRSToken(credentials, "client_credentials").enqueue(new Callback<PhiRSToken>() {
            @Override
            public void onResponse(Call<PhiRSToken> call, Response<PhiRSToken> response) {
                if (response.isSuccessful()) {
                    Utils.savePhiRSToken(response.body().getAccessToken(), MainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PhiRSToken> call, Throwable t) {

            }
        });

    }

    /**
     * Joins hashtagList with single spaces and trims the result; for example, [#a, #b] gives "#a
     * #b". While no hashtags are loaded it returns an empty string.
     */
    private String getPostTags() {
        String tag = "";
        if (hashtagList != null) {
            for (String hashtag : hashtagList) {
                tag += hashtag + " ";
            }
            tag = tag.trim();
        }
        return tag;
    }

    /**
     * Replaces poList with the server list and clears errorSet, since failed positions refer to
     * the old list. Non-platinum mode rebuilds the adapter and restarts at 0; platinum resumes at
     * nextPosition, which showMainView wraps to 0 when it is past the end.
     */
    private void getPosts() {
        if (!isDestroyed() && !isFinishing()) {
            retrofitBeeTV.getPosts(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<PostVO>>() {
                @Override
                public void onResponse(Call<List<PostVO>> call, Response<List<PostVO>> response) {
                    if (response.isSuccessful()) {
                        poList = response.body();
                        errorSet.clear();
                        // Non-platinum mode needs a new adapter because the adapter holds the list
                        // it was created with.
                        if (!Utils.isPlatinum(MainActivity.this)) {
                            rvPostAdapter = new RVPostAdapter(MainActivity.this, poList, tfSemiBold);
                            rvPost.setAdapter(rvPostAdapter);
                            showMainView(0, false);
                        } else {
                            if (!poList.isEmpty()) {
                                findViewById(R.id.ivLeftText).setVisibility(View.VISIBLE);
                                findViewById(R.id.ivCenterOnlyText).setVisibility(View.VISIBLE);
                            }
                            showMainView(nextPosition, false);
                        }
                    } else {
                        // An error response installs an empty list, which leads to the no-post
                        // screen in platinum mode or a further fetch in non-platinum mode.
                        poList = new ArrayList<>();
                        if (!Utils.isPlatinum(MainActivity.this)) {
                            rvPostAdapter = new RVPostAdapter(MainActivity.this, poList, tfSemiBold);
                            rvPost.setAdapter(rvPostAdapter);
                            showMainView(0, false);
                        } else {
                            showMainView(nextPosition, false);
                        }
                        if (response.errorBody() != null) {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getPosts / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getPosts / onResponse");
                            }
                        } else {
                            getUserFailure(response.toString(), "getPosts / onResponse");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<PostVO>> call, Throwable t) {
                    getUserFailure(t, "getPosts / onFailure");
                }
            });
        }

    }

    /**
     * Replaces Utils.storyList with the fetched stories, framed by one empty StoryVO at each end
     * (3 stories give a list of 5), then tries to open the story screen. An empty response leaves
     * the previous list untouched and opens nothing.
     */
    private void getStory() {
        retrofitBeeTV.getStories(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<StoryVO>>() {
            @Override
            public void onResponse(Call<List<StoryVO>> call, Response<List<StoryVO>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        Utils.storyList.clear();
                        Utils.storyList.add(new StoryVO());
                        Utils.storyList.addAll(response.body());
                        Utils.storyList.add(new StoryVO());
                        openStoryActivity();
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            String errorCode = json.getString("errorCode");
                            getUserFailure(errorCode, "getStory / onResponse");
                        } catch (Exception e) {
                            getUserFailure(e, "getStory / onResponse");
                        }
                    } else {
                        phiLogWarn(response.errorBody().toString(), "getStory unSuccessful");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<StoryVO>> call, Throwable t) {
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                phiLogWarn(sw.toString(), "getStory onFailure");
            }
        });
    }

    /**
     * Leaves without clearing stored settings, unlike closeSession, so the venue session remains
     * for the next launch.
     */
    private void exitApp(DialogInterface dialog, int which) {
        unregisterReceiver(timeReceiver);
        finishAffinity();
    }

    /**
     * Checks the activities folder for the file name; createStreamingData uses this to decide
     * whether an activity's media must be queued for download.
     */
    private boolean isAppContains(String fileNameWithExtension) {
        File file = new File(Utils.getActivitiesPath(MainActivity.this) + "/" + fileNameWithExtension);
        return file.exists();
    }

    /**
     * Factory for the bottom TextSwitcher's child views. Text is white except for one venue id,
     * which uses a color resource.
     */
    private View createTagTextView() {
        TextView tv = new TextView(MainActivity.this);
        tv.setTextSize(20);
        tv.setTypeface(tfSemiBold);
        if (Utils.getVenueId(this).equals(getString(R.string.hurda_venue_id))) {
            tv.setTextColor(getResources().getColor(R.color.green_dark_hurda));
        } else {
            tv.setTextColor(Color.WHITE);
        }
        return tv;
    }

    /**
     * Runs 10 seconds after a player error and acts only if nothing has moved on: same target
     * position, same player instance, still not playing. It then drops the player and shows
     * nextPosition, the post after the failing one.
     */
    private void onEvpErrorRetry(int retryPosition, EasyVideoPlayer player) {
        if (retryPosition == nextPosition && evp != null && player.equals(evp) && !evp.isPlaying()) {
            evpCurrentPosition = 0;
            evp.release();
            evp = null;
            if (evpStartHandler != null) evpStartHandler.removeCallbacksAndMessages(null);
            showMainView(nextPosition, false);
        }
    }

    /**
     * Works on a copy. Start and end dates get the times of day of the start and end times, start
     * and end times are moved onto the current day, and then all four are shifted back by the
     * offset.
     */
    private ActivityVO normalizeActivityVO(ActivityVO vo, long venueTimeZoneInMills, Date currentVenueTime) {
        ActivityVO newVO = createCopyOf(vo);
        Date startDate = newVO.getStartDate();
        startDate.setHours(newVO.getStartTime().getHours());
        startDate.setMinutes(newVO.getStartTime().getMinutes());
        startDate.setSeconds(0);

        Date endDate = newVO.getEndDate();
        endDate.setHours(newVO.getEndTime().getHours());
        endDate.setMinutes(newVO.getEndTime().getMinutes());
        endDate.setSeconds(0);

        Date startTime = newVO.getStartTime();
        startTime.setYear(currentVenueTime.getYear());
        startTime.setMonth(currentVenueTime.getMonth());
        startTime.setDate(currentVenueTime.getDate());
        startTime.setSeconds(0);

        Date endTime = newVO.getEndTime();
        endTime.setYear(currentVenueTime.getYear());
        endTime.setMonth(currentVenueTime.getMonth());
        endTime.setDate(currentVenueTime.getDate());
        endTime.setSeconds(0);

        // A window that crosses midnight ends on the next day; for example, 22:00–02:00 moves the
        // end to 02:00 tomorrow. Equal start and end times become a 24-hour window.
        if (newVO.getStartTime().getTime() >= newVO.getEndTime().getTime()) {
            newVO.setEndTime(new Date(newVO.getEndTime().getTime() + 24 * 60 * 60 * 1000));
        }

        newVO.setStartTime(new Date(newVO.getStartTime().getTime() - venueTimeZoneInMills));
        newVO.setEndTime(new Date(newVO.getEndTime().getTime() - venueTimeZoneInMills));
        newVO.setStartDate(new Date(newVO.getStartDate().getTime() - venueTimeZoneInMills));
        newVO.setEndDate(new Date(newVO.getEndDate().getTime() - venueTimeZoneInMills));
        return newVO;
    }

    /**
     * Does nothing while the lucky table or borsa screen is up. With cinema data, it closes any
     * running activity screen through a local broadcast and starts the cinema screen; with none,
     * it falls through to the story schedule.
     */
    private void openCinemaActivity() {
        if (!PhiApp.isLuckyTableCreated() && !PhiApp.isBorsaCreated()) {
            if (!Utils.cinemaList.isEmpty()) {
                if (PhiApp.isActActivityCreated()) {
                    Intent finishIntent = new Intent("co.galrovel.beetv.ACTION_FINISH_ACTIVITY");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishIntent);
                }
                startActivityForResult(new Intent(MainActivity.this, CinemaActivity.class), 1068);
            } else {
                checkStoryDurationPeriod();
            }
        }
    }

    /**
     * Runs at every full hour from the time receiver, unless the lucky table or borsa screen is
     * up. An empty list hands over to the story schedule; otherwise Utils.bvoList is replaced and
     * the breaking-news screen starts after any activity screen is closed.
     */
    private void openNewsActivity() {
        if (!PhiApp.isLuckyTableCreated() && !PhiApp.isBorsaCreated()) {
            retrofitBeeTV.getBreakingNews(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<BreakingNewsVO>>() {
                @Override
                public void onResponse(Call<List<BreakingNewsVO>> call, Response<List<BreakingNewsVO>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().isEmpty()) {
                            checkStoryDurationPeriod();
                        } else {
                            Utils.bvoList.clear();
                            Utils.bvoList.addAll(response.body());
                            if (PhiApp.isActActivityCreated()) {
                                Intent finishIntent = new Intent("co.galrovel.beetv.ACTION_FINISH_ACTIVITY");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishIntent);
                            }
                            startActivityForResult(new Intent(MainActivity.this, BreakingNewsActivity.class), 1067);
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("errorCode");
                                getUserFailure(errorCode, "openNewsActivity / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "openNewsActivity / onResponse");
                            }
                        } else {
                            phiLogWarn(response.errorBody().toString(), "openNewsActivity unSuccessful");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<BreakingNewsVO>> call, Throwable t) {
                    StringWriter sw = new StringWriter();
                    t.printStackTrace(new PrintWriter(sw));
                    phiLogWarn(sw.toString(), "openNewsActivity onFailure");
                }
            });
        }
    }

    /**
     * The story screen yields to the lucky table, borsa, cinema and news screens and is not
     * started while any of them exists.
     */
    private void openStoryActivity() {
        if (!PhiApp.isLuckyTableCreated() && !PhiApp.isBorsaCreated() && !PhiApp.isCinemaCreated() && !PhiApp.isNewsCreated()) {
            if (!Utils.storyList.isEmpty()) {
                if (PhiApp.isActActivityCreated()) {
                    Intent finishIntent = new Intent("co.galrovel.beetv.ACTION_FINISH_ACTIVITY");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishIntent);
                }
                startActivityForResult(new Intent(MainActivity.this, StoryActivity.class), 1069);
            }
        }
    }

    private void refreshHashtags() {
        getHashtags();
    }

    /**
     * Queues each stream occurrence that starts in the current minute. Entries with the
     * celebration method go to the front so they are launched next.
     */
    private void prepareActivities() {
        Date now = new Date();
        for (ActivityVO vo : Utils.streamActList) {
            if (equalsTime(now, vo.getStartTime())) {
                ShowVO showVO = new ShowVO(vo);
                // ShowVO equality decides duplicates, so an occurrence is not queued again while
                // queued and not after it was shown, even though this runs on every odd minute and
                // after every stream rebuild.
                if (!Utils.showList.contains(showVO) && !Utils.showedList.contains(showVO)) {
                    if (vo.getMethod() != null && vo.getMethod().equalsIgnoreCase("celebration")) {
                        Utils.showList.add(0, showVO);
                    } else {
                        Utils.showList.add(showVO);
                    }
                }
            }
        }
        // Launches only when no activity screen exists; otherwise the queued entries wait in
        // Utils.showList.
        if (!Utils.showList.isEmpty() && !PhiApp.isActActivityCreated()) {
            showListChanged();
        }
    }

    /**
     * Builds the non-platinum right pager and arms a 30-second advance on every page selection.
     * After layout, onPageSelected is called by hand for the current item so the first timer is
     * armed.
     */
    private void prepareRightPager() {
        campaignPager = (NonSwipeableViewPager) findViewById(R.id.vpCampaign);
        campaignPager.setPagingEnabled(false);
        // Each rebuild creates an adapter that copies pagerList now, so pages added to pagerList
        // later appear only after the next rebuild.
        campaignPagerAdapter = new RightPagerAdapter(getFragmentManager());
        campaignPager.setAdapter(campaignPagerAdapter);
        campaignPager.removeOnPageChangeListener(onPageChangeListener);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (campaignHandler != null) {
                    campaignHandler.removeCallbacksAndMessages(null);
                }
                campaignHandler = new Handler();
                // Each selection cancels the pending advance, so every page stays 30 seconds from
                // the moment it was selected.
                campaignHandler.postDelayed(() -> goToNextCampaign(), 30000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        campaignPager.addOnPageChangeListener(onPageChangeListener);
        campaignPager.post(() -> selectCampaignPage());
    }

    /**
     * Joins all announcements, separated by a long run of spaces, into one rolling line. With no
     * announcements, the marquee stops and the bottom bar is hidden.
     */
    private void showMarquee() {
        if (Utils.announcementList.size() > 0) {
            String textAll = "";
            for (AnnouncementVO vo : Utils.announcementList) {
                if (textAll.length() > 0) {
                    textAll += "                                            " + vo.getText();
                } else {
                    textAll = vo.getText();
                }
            }

            // The content is reset only when the bar was hidden or the text changed, so a refresh
            // with the same text leaves the roll running.
            if (rlBottom.getVisibility() == View.INVISIBLE || !announceText.equals(textAll)) {
                rlBottom.setVisibility(View.VISIBLE);
                mMarqueeView2.setContent(Utils.emojiConvertedText(textAll).toString());
                mMarqueeView2.setVisibility(View.VISIBLE);
                mMarqueeView2.continueRoll();
                announceText = textAll;
            }
        } else {
            mMarqueeView2.stopRoll();
            mMarqueeView2.setVisibility(View.INVISIBLE);
            rlBottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels every pending callback on the Handler fields; onDestroy and onPause (when finishing)
     * call it.
     */
    private void removeHandlers() {
        if (campaignHandler != null) {
            campaignHandler.removeCallbacksAndMessages(null);
        }
        if (venuePhotoHandler != null) {
            venuePhotoHandler.removeCallbacksAndMessages(null);
        }

        if (weatherHandler != null) {
            weatherHandler.removeCallbacksAndMessages(null);
        }

        if (postHandler != null) {
            postHandler.removeCallbacksAndMessages(null);
        }

        if (hashtagHandler != null) {
            hashtagHandler.removeCallbacksAndMessages(null);
        }

        if (evpErrorHandler != null) {
            evpErrorHandler.removeCallbacksAndMessages(null);
        }

        if (evpStartHandler != null) {
            evpStartHandler.removeCallbacksAndMessages(null);
        }

        if (networkHandler != null) {
            networkHandler.removeCallbacksAndMessages(null);
        }

        if (marqueeTextHandler != null) {
            marqueeTextHandler.removeCallbacksAndMessages(null);
        }

        if (instaHandler != null) {
            instaHandler.removeCallbacksAndMessages(null);
        }

        if (updatePostListHandler != null) {
            updatePostListHandler.removeCallbacksAndMessages(null);
        }

        if (rowHandler != null) {
            rowHandler.removeCallbacksAndMessages(null);
        }

        if (bottomHandler != null) {
            bottomHandler.removeCallbacksAndMessages(null);
        }

        if (liveScoreHandler != null) {
            liveScoreHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Polls connectivity every 5 seconds. Only a change in state calls showMainView; for example,
     * losing the network switches the platinum view to the offline screen and saves the video
     * position.
     */
    private void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, whether or not it reaches the servers.
        boolean connected = cm != null && cm.getActiveNetworkInfo() != null;
        if (connected != isConnected) {
            isConnected = connected;
            showMainView(nextPosition, false);
        }
        networkHandler = new Handler(Looper.getMainLooper());
        networkHandler.postDelayed(() -> checkConnection(), 5000);
    }

    /**
     * Chooses the content view and the two typefaces by venue id; an unknown or missing id falls
     * back to setStandardDesign. It must run before the findViewById calls in onCreate, because
     * each layout supplies those views.
     */
    private void setBaseByVenue() {
        if (Utils.getVenueId(MainActivity.this) != null) {
            if (Utils.getVenueId(this).equals(getString(R.string.phi_venue_id))) {
                setStandardDesign();
            } else if (Utils.getVenueId(this).equals(getString(R.string.lion_venue_id))) {
                setContentView(R.layout.activity_main_lion);
                tfBold = Typeface.DEFAULT_BOLD;
                tfSemiBold = tfBold;
            } else if (Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id))) {
                setContentView(R.layout.activity_main_alir_new_2);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
            } else if (Utils.getVenueId(this).equals(getString(R.string.katibim_venue_id))) {
                setContentView(R.layout.activity_main_katibim_3);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/Anton.ttf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
            } else if (Utils.getVenueId(this).equals(getString(R.string.yesilcam_venue_id)) ||
                    Utils.getVenueId(this).equals(getString(R.string.yesilcam_sultanbeyli))) {
                setContentView(R.layout.activity_main_yesilcam);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                ImageView ivBgMain = (ImageView) findViewById(R.id.iv_bg_main);
                ivBgMain.setImageResource(Utils.getYesilcamMainDraw(MainActivity.this));
            } else if (Utils.getVenueId(this).equals(getString(R.string.bes_mola_venue_id))) {
                setContentView(R.layout.activity_main_3);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
            } else if (Utils.getVenueId(this).equals(getString(R.string.hurda_venue_id))) {
                setContentView(R.layout.activity_main_hurda);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
            } else if (Utils.getVenueId(this).equals(getString(R.string.rio_garden_venue_id))) {
                setContentView(R.layout.activity_main_rio_garden);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
            } else if (Utils.getVenueId(this).equals(getString(R.string.askadar_venue_id))) {
                setContentView(R.layout.activity_main_askadar);
                tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
                tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
            } else {
                setStandardDesign();
            }
        } else {
            setStandardDesign();
        }
    }

    /**
     * Design value 1 selects activity_main_6 and any other value activity_main_5; both use the
     * same bold font for tfBold and tfSemiBold.
     */
    private void setStandardDesign() {
        int design = Utils.getDesign(MainActivity.this);
        tfBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        tfSemiBold = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        if (design != 1) {
            setContentView(R.layout.activity_main_5);
        } else {
            setContentView(R.layout.activity_main_6);
        }
    }

    /**
     * Starts a full refresh. The shared lists are cleared first, then logo, hashtags, posts,
     * campaigns, weather, announcements and borsa are requested side by side; they complete in any
     * order.
     */
    private void setVenueInfos() {
        clearAllList();
        setVenuePhoto(false);
        getHashtags();
        getPosts();
        getCampaigns();
        setWeatherInfo();
        getAnnouncement();
        getBorsa();
        // This condition is narrower than the one in onCreate that sets up tsBottom, so tsBottom
        // exists whenever getBottomGroups runs.
        if (!Utils.isPlatinum(MainActivity.this) && Utils.getVenueId(MainActivity.this) != null
                && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_venue_id))
                && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_sultanbeyli))
                && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.rio_garden_venue_id))
                && Utils.getDesign(MainActivity.this) != 1)

            getBottomGroups();
    }

    /**
     * Sets a 24-hour clock and, when both stored coordinates are non-zero, requests the current
     * weather in metric units. On a response, the icon resource name is a prefix plus the reported
     * icon code (icon code X gives w_bee_X, or w_X for the lion_venue_id venue), and a refresh is
     * armed for one hour later.
     */
    private void setWeatherInfo() {
        try {
            TextClock tcTime = (TextClock) findViewById(R.id.tvTime);
            tcTime.setFormat12Hour(null);
            tcTime.setFormat24Hour("HH:mm");
            final TextView tvWeather = (TextView) findViewById(R.id.tvWeather);
            final ImageView ivWeather = (ImageView) findViewById(R.id.ivWeather);
            // Coordinates of exactly 0 count as unset, so no weather request is made and the clock
            // views keep their layout visibility.
            if (!isDestroyed() && !isFinishing() && Utils.getVenueLat(MainActivity.this) != 0 && Utils.getVenueLng(MainActivity.this) != 0) {
                OWService service = new OWService("YOUR_OPENWEATHER_API_KEY");
                service.setLanguage(Locale.getDefault());
                service.setMetricUnits(OWSupportedUnits.METRIC);
                Coord coord = new Coord();
                coord.setLat(Utils.getVenueLat(MainActivity.this));
                coord.setLon(Utils.getVenueLng(MainActivity.this));
                service.getCurrentDayForecast(coord, new OWRequestListener<CurrentWeather>() {
                    @Override
                    public void onResponse(OWResponse<CurrentWeather> response) {
                        try {
                            CurrentWeather res = response.body();
                            double temp = res.getMain().getTemp();
                            if (Utils.getVenueId(MainActivity.this) != null && !isLionVenue()) {
                                tvWeather.setTypeface(tfBold);
                                tcTime.setTypeface(tfBold);
                                String weatherImageName = "w_bee_" + res.getWeather().get(0).getIcon();
                                // getIdentifier returns 0 when no drawable has the built name.
                                int resID = getResources().getIdentifier(weatherImageName, "drawable", getPackageName());
                                ivWeather.setImageResource(resID);
                            } else {
                                String weatherImageName = "w_" + res.getWeather().get(0).getIcon();
                                int resID = getResources().getIdentifier(weatherImageName, "drawable", getPackageName());
                                ivWeather.setImageResource(resID);
                            }
                            // The temperature is formatted through the cantigrat string resource.
                            tvWeather.setText(getString(R.string.cantigrat, temp));
                            ivWeather.setVisibility(View.VISIBLE);
                            tcTime.setVisibility(View.VISIBLE);
                            ivTime.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            getUserFailure(e, "setWeatherInfo / onResponse");
                        }

                        // The refresh is armed even when parsing failed above; the failure path
                        // only logs and shows the clock.
                        if (weatherHandler != null) {
                            weatherHandler.removeCallbacksAndMessages(null);
                        }
                        weatherHandler = new Handler();
                        weatherHandler.postDelayed(() -> refreshWeather(), 60 * 60 * 1000);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        getUserFailure(throwable, "setWeatherInfo");
                        tcTime.setVisibility(View.VISIBLE);
                        ivTime.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            getUserFailure(e, "setWeatherInfo");
        }

    }

    /**
     * Central post display with three modes. Non-platinum mode with posts hands off to the
     * RecyclerView after 1 second, skipping error positions; non-platinum mode without posts
     * fetches again. Platinum mode draws the post into the fixed views unless paused or finishing,
     * with placeholders for no connection and no posts.
     */
    private void showMainView(int showPosition, boolean fromResume) {
        if (!Utils.isPlatinum(MainActivity.this) && (poList != null && poList.size() > 0)) {
            // Error positions are skipped forward with wrap-around; for example, with 3 posts and
            // errorSet {2}, position 2 moves to 0. Once every position has failed, the list is
            // fetched again.
            if (!errorSet.contains(showPosition)) {
                // Records the visible position for the scroll listener and onResume, falling back
                // to 0 for an index past the end.
                postPosition = showPosition <= poList.size() - 1 ? showPosition : 0;
                final PostVO vo = poList.get(showPosition);
                final int position = showPosition;
                if (vo.getMediaType() != null && vo.getMediaType().equals("video")) {
                    // showVideoPost and showTextPost look up the holder after this 1-second delay
                    // and fetch again if it is still missing.
                    new Handler().postDelayed(() -> showVideoPost(position, vo), 1000);

                } else {
                    new Handler().postDelayed(() -> showTextPost(position, vo), 1000);
                }
            } else if (errorSet.size() < poList.size()) {
                // The last position wraps to the first; the recursion ends because errorSet is
                // smaller than the list, so some position is not in it.
                int newPosition = showPosition == poList.size() - 1 ? 0 : showPosition + 1;
                showMainView(newPosition, false);
            } else {
                getPosts();
            }
        } else if (!Utils.isPlatinum(MainActivity.this) && (poList == null || poList.size() <= 0)) {
            phiLogWarn("PostList null or empty pos: " + showPosition + " Post pos: " + postPosition + " resumed: " + fromResume, "showMainView");
            if (postHandler != null) {
                postHandler.removeCallbacksAndMessages(null);
            }
            getPosts();
        } else if (!paused && !isDestroyed() && !isFinishing()) {
            if (isConnected) {
                // A position past the end wraps to the first post. A null list means nothing has
                // loaded yet, so a full venue refresh starts instead.
                if (poList != null && showPosition >= poList.size()) {
                    showPosition = 0;
                } else if (poList == null) {
                    setVenueInfos();
                    return;
                }
                if (poList.size() > 0) {
                    // Set before drawing, so any later callback that calls
                    // showMainView(nextPosition) reaches the following post.
                    nextPosition = showPosition + 1;
                    final PostVO vo = poList.get(showPosition);
                    try {
                        if (!isFinishing()) {
                            Glide.with(MainActivity.this).
                                    load(vo.getAccountImageUrl()).into(ivProfile);
                        }
                    } catch (Exception e) {
                        getUserFailure(e, "showMainView Glide 1");
                    }
                    tvName.setText(Utils.emojiConvertedText(vo.getAccountName()));
                    llProfileMain.setVisibility(View.VISIBLE);
                    String postText = vo.getPostText();
                    // Posts without text show the venue hashtags instead; if those are empty too,
                    // both text panels are hidden.
                    if (postText == null) {
                        postText = getPostTags();
                    }
                    if (postText.length() > 0) {
                        // Posts with media show their text in the side panel; text-only posts use
                        // the centre panel.
                        if (vo.getMediaType() != null) {
                            tvPostText.setText(Utils.emojiConvertedText(postText));
                            rlLeftText.setVisibility(View.VISIBLE);
                            rlCenterOnlyText.setVisibility(View.GONE);
                        } else {
                            tvCenterOnlyText.setText(Utils.emojiConvertedText(postText));
                            rlCenterOnlyText.setVisibility(View.VISIBLE);
                            rlLeftText.setVisibility(View.GONE);
                        }
                    } else {
                        rlLeftText.setVisibility(View.GONE);
                        rlCenterOnlyText.setVisibility(View.GONE);
                    }
                    // The centre area is cleared each time so only the current post's image or
                    // video view is attached.
                    rlCenterCampaign.removeAllViews();
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    if (vo.getMediaType() != null) {
                        if (vo.getMediaType().equals("photo") && vo.getPostMediaUrl() != null) {
                            ImageView ivImage = (ImageView) getLayoutInflater().inflate(R.layout.imageview_layout, null);
                            ivImage.setLayoutParams(rlp);
                            ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            try {
                                if (!isFinishing()) {
                                    Glide.with(MainActivity.this).load(vo.getPostMediaUrl())
                                            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0)))
                                            .into(ivImage);
                                }
                            } catch (Exception e) {
                                getUserFailure(e, "showMainView Glide 2");
                            }
                            rlCenterCampaign.addView(ivImage);

                            if (postHandler != null) {
                                postHandler.removeCallbacksAndMessages(null);
                            }
                            // Photos stay for the configured post duration, then showNextPost
                            // advances.
                            postHandler = new Handler();
                            postHandler.postDelayed(() -> showNextPost(), Utils.getPostDuration(MainActivity.this));

                        } else if (vo.getMediaType().equals("video") && vo.getPostMediaUrl() != null) {
                            RelativeLayout rlVideo = (RelativeLayout) getLayoutInflater().inflate(R.layout.rl_video_layout, null);
                            rlVideo.setLayoutParams(rlp);
                            // The new video view replaces evp. Advancing depends on onCompletion,
                            // onError and the isVideoPlay watchdog instead of a fixed timer.
                            evp = (EasyVideoPlayer) rlVideo.findViewById(R.id.vpCenter);
                            rlCenterCampaign.addView(rlVideo);
                            evp.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            evp.setSource(Uri.parse(vo.getPostMediaUrl()));
                            evp.setCallback(MainActivity.this);
                            evp.setAutoPlay(true);
                            isVideoPlay();
                        }
                    } else {
                        if (postHandler != null) {
                            postHandler.removeCallbacksAndMessages(null);
                        }
                        postHandler = new Handler();
                        // Text-only posts also stay for the configured post duration.
                        postHandler.postDelayed(() -> showNextPostAfterDelay(), Utils.getPostDuration(MainActivity.this));
                    }
                } else {
                    // No-post placeholder; a full venue refresh is tried again after one post
                    // duration.
                    llProfileMain.setVisibility(View.INVISIBLE);
                    rlCenterOnlyText.setVisibility(View.GONE);
                    tvPostText.setText(getString(R.string.no_post_desc));
                    rlLeftText.setVisibility(View.VISIBLE);
                    rlCenterCampaign.removeAllViews();
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    ImageView ivImage = new ImageView(MainActivity.this);
                    ivImage.setLayoutParams(rlp);
                    ivImage.setImageResource(R.drawable.sad_bee);
                    rlCenterCampaign.addView(ivImage);
                    if (postHandler != null) {
                        postHandler.removeCallbacksAndMessages(null);
                    }
                    postHandler = new Handler();
                    postHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVenueInfos();
                        }
                    }, Utils.getPostDuration(MainActivity.this));
                }
            } else {
                // Offline: if a video post was playing, its furthest position is saved so
                // onStarted can seek back to it when playback restarts.
                if (poList != null && !poList.isEmpty()) {
                    if (nextPosition > 0) {
                        if (poList.get(nextPosition - 1).getMediaType() != null && poList.get(nextPosition - 1).getMediaType().equals("video")) {
                            if (evp != null && evp.isPlaying()) {
                                if (evpCurrentPosition < evp.getCurrentPosition()) {
                                    evpCurrentPosition = evp.getCurrentPosition();
                                }
                            }
                        }
                    }
                }

                llProfileMain.setVisibility(View.INVISIBLE);
                rlCenterOnlyText.setVisibility(View.GONE);
                tvPostText.setText(getString(R.string.no_internet_desc));
                rlLeftText.setVisibility(View.VISIBLE);
                rlCenterCampaign.removeAllViews();
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                ImageView ivImage = new ImageView(MainActivity.this);
                ivImage.setLayoutParams(rlp);
                ivImage.setImageResource(R.drawable.no_wifi_2);
                rlCenterCampaign.addView(ivImage);
            }
        }
    }

    /**
     * Shows one ticker line and schedules the next after 6 seconds; after the last line the groups
     * are fetched again. For example, 3 lines show at 0, 6 and 12 seconds and the fetch happens at
     * 18. Pending steps are cancelled first so two rotations never interleave.
     */
    private void startBottomEvents(int position, List<CharSequence> textList) {
        if (bottomHandler != null) {
            bottomHandler.removeCallbacksAndMessages(null);
        }
        // Reaching the size means every line was shown once.
        if (position == textList.size()) {
            getBottomGroups();
        } else {
            tsBottom.setText(textList.get(position));
            bottomHandler = new Handler();
            bottomHandler.postDelayed(() -> startNextBottomEvent(position, textList), 6000);
        }
    }

    /**
     * Shows a post's text rows in its TextSwitcher every 4 seconds and stops on the last row.
     * rowHandler is shared, so starting a loop for a new post cancels the old one. For example, 3
     * rows show at 0, 4 and 8 seconds and the third stays.
     */
    private void startRowLoop(List<CharSequence> list, TextSwitcher tsPost, int position) {
        if (rowHandler != null) {
            rowHandler.removeCallbacksAndMessages(null);
        }

        if (list.isEmpty() || tsPost == null) return;

        // A position equal to the size wraps to the first row.
        if (position == list.size()) {
            position = 0;
        }

        tsPost.setText(list.get(position));
        // A single-row list, or the last row, arms no further step.
        if (list.size() > 1 && position < list.size() - 1) {
            final int nPos = position;
            rowHandler = new Handler();
            rowHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNextRowLoop(list, tsPost, nPos);
                }
            }, 4000);
        }
    }

    /**
     * Arms the first 30-second advance for a freshly built right pager.
     */
    private void selectCampaignPage() {
        onPageChangeListener.onPageSelected(campaignPager.getCurrentItem());
    }

    /**
     * Loads the stored venue photo into the logo view. When the call comes from a campaign change
     * while campaigns are shown, the campaign pager is rebuilt through getCampaigns.
     */
    private void updateVenueLogo(boolean isCampaignChange) {
        if (!isFinishing()) {
            Glide.with(this).load(Utils.getVenuePhoto(this)).into(ivLogo);
        }

        // Requires an existing adapter and a non-empty list, so the first campaign load is left to
        // setVenueInfos.
        if (isCampaignChange && campaignList != null && campaignList.size() > 0 && campaignPagerAdapter != null) {
            getCampaigns();
        }
    }

    /**
     * Streams the body into the activity's file in 4096-byte chunks and reports success only when
     * the byte count equals the declared content length. A short or failed write deletes the
     * partial file, so the activity is queued again later. It runs on the AsyncTask background
     * thread.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, ActivityVO act) {
        boolean isFileWrite = false;
        try {
            File futureStudioIconFile = new File(Utils.getActivitiesPath(MainActivity.this) + "/" + Utils.getFileName(act));
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }
                // For example, if 1000 bytes were declared but 800 arrived, the file is removed
                // and both sizes are logged.
                if (fileSizeDownloaded == fileSize) {
                    outputStream.flush();
                    isFileWrite = true;
                } else {
                    futureStudioIconFile.delete();
                    phiLogInfo("Activity cant downloaded name: " + act.getName() + " downloaded: " + fileSizeDownloaded + " size: " + fileSize, "writeResponseBodyToDisk");
                }
            } catch (IOException e) {
                futureStudioIconFile.delete();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
        }
        return isFileWrite;
    }

    /**
     * Timer target for photo posts in platinum mode.
     */
    private void showNextPost() {
        showMainView(nextPosition, false);
    }

    /**
     * Timer target for text-only posts in platinum mode.
     */
    private void showNextPostAfterDelay() {
        showMainView(nextPosition, false);
    }

    /**
     * Marks a post position as failed; showMainView and the scroll listener skip it until getPosts
     * loads a new list.
     */
    public void addPositionToErrorSet(int position) {
        errorSet.add(position);
    }

    /**
     * Rebuilds stream occurrences from Utils.actList and, unless paused, queues the ones due this
     * minute. It then removes media no activity refers to and queues downloads for activities with
     * a media type whose file is missing.
     */
    public void createStreamingData() {
        Utils.streamActList.clear();
        createStreaming();
        if (!isDestroyed() && !isFinishing() && !paused)
            prepareActivities();
        // Pruning runs against the full activity list, so a file is kept as long as any activity
        // still names it.
        deleteOlderActivities(Utils.actList);
        /*activities created, check if an activity has media file. if file not exists download the file*/
        for (ActivityVO vo : Utils.actList) {
            if (vo.getMediaType() != null) {
                if (!isAppContains(Utils.getFileName(vo))) {
                    // Remove-then-add moves an already queued entry to the end instead of queueing
                    // it twice; entries already on disk are dropped from the queue.
                    downloadActList.remove(vo);
                    downloadActList.add(vo);
                } else {
                    downloadActList.remove(vo);
                }
            }
        }
        //files will be download recursive
        if (downloadActIndex == 0) {
            // Starts a chain only when none is running; a running chain reaches the new entries on
            // its own.
            downloadAct2();
        }
    }

    /**
     * Requests the venue's activities from local midnight today, replaces Utils.actList and chains
     * to getMenus. The time receiver calls it on even minutes, and onResume calls it when
     * Utils.createStream is set.
     */
    public void getActs() {
        if (!isDestroyed() && !isFinishing()) {
            // The pattern formats the midnight instant with its zone offset for the request.
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            Date today = new Date();
            today.setHours(0);
            today.setMinutes(0);
            today.setSeconds(0);
            retrofitBeeTV.getActivities(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this),
                    format2.format(today)).enqueue(new Callback<List<ActivityVO>>() {
                @Override
                public void onResponse(Call<List<ActivityVO>> call, Response<List<ActivityVO>> response) {
                    if (response.isSuccessful()) {
                        Utils.actList.clear();
                        Utils.actList.addAll(response.body());
                        getMenus();
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getActs / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getActs / onResponse");
                            }
                        } else {
                            getUserFailure(response.toString(), "getActs / onResponse");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<ActivityVO>> call, Throwable t) {
                    getUserFailure(t, "getActs / onFailure");
                }
            });
        }
    }

    /**
     * Platinum only. Stores the campaigns, rebuilds the campaign pager with a new listener, and
     * sets margins depending on whether any campaign is shown. The whole success path is in a try
     * block, so a layout problem is logged instead of thrown.
     */
    public void getCampaigns() {
        if (!isDestroyed() && !isFinishing() && Utils.isPlatinum(MainActivity.this)) {
            retrofitBeeTV.getCampaigns(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<CampaignVO>>() {
                @Override
                public void onResponse(Call<List<CampaignVO>> call, Response<List<CampaignVO>> response) {
                    if (response.isSuccessful()) {
                        try {
                            Utils.campaignList = response.body();
                            campaignList = new ArrayList<>();
                            for (CampaignVO vo : response.body()) {
                                campaignList.add(vo);
                            }
                            campaignPager = (NonSwipeableViewPager) findViewById(R.id.vpCampaign);
                            campaignPager.setPagingEnabled(false);
                            campaignPagerAdapter = new CampaignPagerAdapter(getFragmentManager());
                            campaignPager.setAdapter(campaignPagerAdapter);
                            campaignPager.removeOnPageChangeListener(onPageChangeListener);
                            onPageChangeListener = new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    if (campaignHandler != null) {
                                        campaignHandler.removeCallbacksAndMessages(null);
                                    }
                                    campaignHandler = new Handler();
                                    campaignHandler.postDelayed(() -> goToNextCampaign(), 30000);
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {
                                }
                            };
                            campaignPager.addOnPageChangeListener(onPageChangeListener);
                            // Posted so the manual selection runs once the pager has its new
                            // adapter, arming the first 30-second advance.
                            campaignPager.post(() -> refreshCampaignPage());
                            RelativeLayout.LayoutParams rpLeft = (RelativeLayout.LayoutParams) rlLeftCampaign.getLayoutParams();
                            RelativeLayout.LayoutParams rpCenter = (RelativeLayout.LayoutParams) rlCenterCampaign.getLayoutParams();
                            // With campaigns, the pager is shown. For one venue id, the logo is
                            // hidden and the tag list, profile and centre blocks move down by the
                            // with-campaign dimensions; the else branch restores the plain
                            // dimensions.
                            if (campaignList.size() > 0) {
                                campaignPager.setVisibility(View.VISIBLE);

                                if (Utils.getVenueId(MainActivity.this) != null && Utils.getVenueId(MainActivity.this)
                                        .equals(getString(R.string.bes_mola_venue_id))) {
                                    ivLogo.setVisibility(View.GONE);
                                    findViewById(R.id.ivLogoBackBozMain).setVisibility(View.GONE);

                                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lvTags.getLayoutParams();
                                    rlp.setMargins((int) getResources().getDimension(R.dimen.standart_list_margin_top), (int) getResources().getDimension(R.dimen.standart_list_margin_top_with_campaign), (int) getResources().getDimension(R.dimen.standart_list_margin_top), 0);
                                    lvTags.setLayoutParams(rlp);
                                    rpLeft.setMargins(0, (int) getResources().getDimension(R.dimen.standart_profile_margin_top_with_campaign), 0, 0);
                                    rpCenter.setMargins(0, (int) getResources().getDimension(R.dimen.standart_center_margin_top_with_campaign), 0, 0);

                                } else if (Utils.getVenueId(MainActivity.this) != null && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.lion_venue_id))) {
                                    rpLeft.setMargins(0, 0, 0, 0);
                                }
                                rlLeftCampaign.setLayoutParams(rpLeft);
                                rlCenterCampaign.setLayoutParams(rpCenter);
                            } else {
                                campaignPager.setVisibility(View.GONE);
                                if (Utils.getVenueId(MainActivity.this) != null && Utils.getVenueId(MainActivity.this)
                                        .equals(getString(R.string.bes_mola_venue_id))) {
                                    ivLogo.setVisibility(View.VISIBLE);
                                    findViewById(R.id.ivLogoBackBozMain).setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lvTags.getLayoutParams();
                                    rlp.setMargins((int) getResources().getDimension(R.dimen.standart_list_margin_top), (int) getResources().getDimension(R.dimen.standart_list_margin_top), (int) getResources().getDimension(R.dimen.standart_list_margin_top), 0);
                                    lvTags.setLayoutParams(rlp);
                                    rpLeft.setMargins(0, (int) getResources().getDimension(R.dimen.standart_profile_margin_top), 0, 0);
                                    rpCenter.setMargins(0, (int) getResources().getDimension(R.dimen.standart_center_margin_top), 0, 0);

                                } else if (Utils.getVenueId(MainActivity.this) != null && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.lion_venue_id))) {
                                    rpLeft.setMargins(0, (int) getResources().getDimension(R.dimen.profile_margin_top), 0, 0);
                                    rpCenter.setMargins(0, (int) getResources().getDimension(R.dimen.center_margin_top), 0, 0);
                                }
                                rlLeftCampaign.setLayoutParams(rpLeft);
                                rlCenterCampaign.setLayoutParams(rpCenter);
                            }
                        } catch (Exception e) {
                            getUserFailure(e, "getCampaigns / response.isSuccessful()");
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                String errorCode = json.getString("error_code");
                                getUserFailure(errorCode, "getCampaigns / onResponse");
                            } catch (Exception e) {
                                getUserFailure(e, "getCampaigns / onResponse");
                            }
                        } else {
                            getUserFailure(response.toString(), "getCampaigns / onResponse");
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<CampaignVO>> call, Throwable t) {
                    getUserFailure(t, "getCampaigns / onFailure");
                }
            });
        }
    }

    /**
     * Returns postPosition, the non-platinum position on screen.
     */
    public int getCurrentPosition() {
        return postPosition;
    }

    /**
     * Rebuilds hashtagList. Platinum mode shows it in lvTags with a row layout and font chosen by
     * venue id. Non-platinum mode resets the right pager's pages and starts the campaign,
     * astrology and history chain; on an error response or failure, the chain still starts.
     */
    public void getHashtags() {
        retrofitBeeTV.getHashtags(Utils.getPhiToken(MainActivity.this), Utils.getVenueId(MainActivity.this)).enqueue(new Callback<List<HashtagVO>>() {
            @Override
            public void onResponse(Call<List<HashtagVO>> call, Response<List<HashtagVO>> response) {
                if (response.isSuccessful()) {
                    hashtagList = new ArrayList<>();
                    for (HashtagVO vo : response.body()) {
                        hashtagList.add("#" + vo.getHashtag());
                    }
                    // Each venue branch picks the row layout and font passed to HashtagAdapter;
                    // the last branch uses the plain layout with no font.
                    if (Utils.isPlatinum(MainActivity.this)) {
                        int id = R.layout.row_hashtag_list_alir;
                        String font = null;
                        if (Utils.getVenueId(MainActivity.this) != null && Utils.getVenueId(MainActivity.this).equals(getString(R.string.alircafe_venue_id))) {
                            id = R.layout.row_hashtag_list_alir;
                            font = "fonts/SF-Compact-Display-Medium.otf";
                        } else if (Utils.getVenueId(MainActivity.this) != null && Utils.getVenueId(MainActivity.this).equals(getString(R.string.katibim_venue_id))) {
                            id = R.layout.row_hashtag_list_katibim;
                            font = "fonts/SF-Compact-Display-Medium.otf";
                        } else if (Utils.getVenueId(MainActivity.this) != null && (Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_venue_id)) ||
                                Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_sultanbeyli)))) {
                            id = R.layout.row_hashtag_list_alir;
                            font = "fonts/SF-Compact-Display-Medium.otf";
                        } else if (Utils.getVenueId(MainActivity.this) != null && !isLionVenue()) {
                            id = R.layout.row_hashtag_list_standart;
                            font = "fonts/SF-Compact-Display-Medium.otf";
                        } else {
                            id = R.layout.row_hashtag_list;
                            font = null;
                        }
                        HashtagAdapter adapter = new HashtagAdapter(MainActivity.this.getApplicationContext(), hashtagList, id, font);
                        lvTags.setAdapter(adapter);

                    } else {

                        // The old adapter is detached before pagerList is replaced, so the pager
                        // shows nothing until prepareRightPager installs the new one.
                        if (campaignPagerAdapter != null) {
                            campaignPagerAdapter = null;
                            if (campaignPager != null) {
                                campaignPager.setAdapter(null);
                            }
                        }
                        // The hashtag page always comes first, followed by the pages the chain
                        // adds.
                        pagerList = new ArrayList<>();
                        pagerList.add(new PagerVO(hashtagList, PageType.HASHTAG));
                        getCampaignStandart();

                    }
                } else {
                    if (!Utils.isPlatinum(MainActivity.this)) {
                        getCampaignStandart();
                    }
                    if (response.errorBody() != null) {
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            String errorCode = json.getString("error_code");
                            getUserFailure(errorCode, "getHashtags / onResponse");
                        } catch (Exception e) {
                            getUserFailure(e, "getHashtags / onResponse");
                        }
                    } else {
                        getUserFailure(response.toString(), "getHashtags / onResponse");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<HashtagVO>> call, Throwable t) {
                if (!Utils.isPlatinum(MainActivity.this)) {
                    getCampaignStandart();
                }
                getUserFailure(t, "getHashtags / onFailure");
            }
        });
    }

    /**
     * Prints the stack trace to the console and forwards its text to the string overload, which
     * sends it as an INFO log.
     */
    public void getUserFailure(Throwable t, String methodName) {
        StringWriter sw = new StringWriter();
        t.printStackTrace();
        t.printStackTrace(new PrintWriter(sw));
        getUserFailure(sw.toString(), methodName);
    }

    /**
     * Timer target every 30 seconds. Platinum mode moves to the next campaign and, at the last
     * page, reloads the list from Utils.campaignList and jumps to 0; with fewer than two pages
     * nothing moves and no timer is armed again. Non-platinum mode rebuilds the whole page set
     * through getHashtags at the last page or when there is no pager.
     */
    public void goToNextCampaign() {
        if (Utils.isPlatinum(MainActivity.this)) {
            if (campaignPagerAdapter != null && campaignPagerAdapter.getCount() > 1) {
                if (campaignPager.getCurrentItem() == campaignPagerAdapter.getCount() - 1) {
                    campaignList = new ArrayList<>();
                    for (CampaignVO vo : Utils.campaignList) {
                        campaignList.add(vo);
                    }
                    // notifyDataSetChanged makes getCount and getItem read the reloaded
                    // campaignList.
                    campaignPagerAdapter.notifyDataSetChanged();
                    campaignPager.setCurrentItem(0);
                    campaignPager.post(() -> selectCurrentCampaign());

                } else {
                    campaignPager.setCurrentItem(campaignPager.getCurrentItem() + 1);
                }
            }
        } else {
            if (campaignPagerAdapter == null || campaignPagerAdapter.getCount() <= 0) {
                getHashtags();
            } else {
                if (campaignPager.getCurrentItem() == campaignPagerAdapter.getCount() - 1) {
                    getHashtags();
                } else {
                    campaignPager.setCurrentItem(campaignPager.getCurrentItem() + 1);
                }
            }
        }
    }

    /**
     * Non-platinum: schedules scrollToNextPost after the given delay, replacing any pending
     * advance. While paused it only logs, and onResume restarts the display.
     */
    public void goToNextPost(long duration) {
        if (!paused) {
            if (postHandler != null) {
                postHandler.removeCallbacksAndMessages(null);
            }
            postHandler = new Handler();
            postHandler.postDelayed(() -> scrollToNextPost(), duration);
        } else {
            phiLogWarn("MainActivity paused", "goToNextPost");
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Video watchdog for platinum mode. It notes the playback position and checks again after 20
     * seconds. If paused, the player changed or the position moved, it re-arms with a new
     * snapshot; if the position is unchanged, the stall counter rises, and above 3 the player is
     * released and the next post shown, for example after four stalled checks, about 80 seconds.
     */
    public void isVideoPlay() {
        final EasyVideoPlayer player = evp;
        // A player that is not prepared counts as position 0.
        final int videoCurrentPositionForStartHandler = evp.isPrepared() ? evp.getCurrentPosition() : 0;
        if (evpStartHandler != null) {
            evpStartHandler.removeCallbacksAndMessages(null);
        }
        evpStartHandler = new Handler();
        evpStartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-arming depends on evp still existing, so the watchdog stops once the player
                // has been released elsewhere.
                if (paused || evp == null || !player.equals(evp) || videoCurrentPositionForStartHandler != evp.getCurrentPosition()) {
                    if (evp != null) {
                        isVideoPlay();
                    }
                } else {
                    notPlayingCounter = (notPlayingCounter + 1);
                    if (notPlayingCounter > 3) {
                        notPlayingCounter = 0;
                        evpCurrentPosition = 0;
                        evp.release();
                        evp = null;
                        showMainView(nextPosition, false);
                    } else {
                        isVideoPlay();
                    }
                }
            }
        }, 20 * 1000);
    }

    /**
     * Stores the result for onRestart to read; no other handling happens here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        backFromActivity = true;
        this.resultCode = resultCode;
    }

    /**
     * Replaces the default back behaviour with a three-way dialog: close the session, exit keeping
     * the session, or cancel.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle(getString(R.string.warning));
        alertDialog.setIcon(android.R.drawable.stat_sys_warning);
        alertDialog.setMessage(getString(R.string.exit_desc));
        alertDialog.setPositiveButton(getString(R.string.close_session), (dialog, which) -> closeSession(dialog, which));
        alertDialog.setNeutralButton(getString(R.string.exit), (dialog, which) -> exitApp(dialog, which));
        alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        alertDialog.create().show();
    }

    @Override
    public void onBuffering(int i) {

    }

    @Override
    public void onClickVideoFrame(EasyVideoPlayer easyVideoPlayer) {

    }

    /**
     * Advances only for the current, prepared player with no pending resume position, and cancels
     * the watchdog since the post is finished.
     */
    @Override
    public void onCompletion(EasyVideoPlayer player) {
        if (evp != null && evp.equals(player) && evpCurrentPosition == 0 && evp.isPrepared()) {
            evp.release();
            evp = null;
            if (evpStartHandler != null) {
                evpStartHandler.removeCallbacksAndMessages(null);
            }
            showMainView(nextPosition, false);
        }
    }

    /**
     * Chooses the theme by venue id before super.onCreate so it applies to the window. It then
     * sets up, in order, the layout, view lookups, the post list, the service clients, the first
     * data fetches, the per-minute receiver, the logging token and the connectivity poll.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Utils.getVenueId(MainActivity.this) != null) {
            if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.mrgugar_venue_id))) {
                setTheme(R.style.MrgugarThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.phi_venue_id))) {
                setTheme(R.style.PhiThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.lion_venue_id))) {
                setTheme(R.style.LionThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.alircafe_venue_id))) {
                setTheme(R.style.AlirWelcomeThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.katibim_venue_id))) {
                setTheme(R.style.KatibimThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_venue_id)) ||
                    Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_sultanbeyli))) {
                setTheme(Utils.getYesilcamTheme(MainActivity.this));
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.hurda_venue_id))) {
                setTheme(R.style.HurdaThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.rio_garden_venue_id))) {
                setTheme(R.style.RioThemeCompat);
            } else if (Utils.getVenueId(MainActivity.this).equals(getString(R.string.askadar_venue_id))) {
                setTheme(R.style.AskadarThemeCompat);
            } else {
                setTheme(R.style.PhiThemeCompat);
            }
        } else {
            setTheme(R.style.PhiThemeCompat);
        }

        super.onCreate(savedInstanceState);
        // Sets the process-wide default time zone to a fixed zone, so every Date, Calendar and
        // SimpleDateFormat here, including the time receiver's minute checks, uses it.
        TimeZone tz = TimeZone.getTimeZone("Asia/Baghdad");
        TimeZone.setDefault(tz);
        // Keeps the display on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBaseByVenue();
        // PhiApp's flag records that the main screen exists; onDestroy resets it.
        PhiApp.setMainActivityCreated();
        MainActivity.mainActivity = this;
        ivProfile = (CircleImageView) findViewById(R.id.ivProfileMain);
        tvName = (AppCompatTextView) findViewById(R.id.tvProfileName);
        tvName.setTypeface(tfBold);
        tvPostText = (AppCompatTextView) findViewById(R.id.tvLeftTextCampaign);
        tvPostText.setTypeface(tfSemiBold);
        rlLeftText = (RelativeLayout) findViewById(R.id.rlLeftText);
        rlLeftCampaign = (RelativeLayout) findViewById(R.id.rlLeftCampaign);
        rlCenterCampaign = (RelativeLayout) findViewById(R.id.rlCenterCampaign);
        llProfileMain = (LinearLayout) findViewById(R.id.llProfileMain);
        rlCenterOnlyText = (RelativeLayout) findViewById(R.id.rlCenterOnlyText);
        tvCenterOnlyText = (AppCompatTextView) findViewById(R.id.tvCenterOnlyText);
        tvCenterOnlyText.setTypeface(tfSemiBold);
        ivTime = (ImageView) findViewById(R.id.ivTime);
        mMarqueeView2 = (MarqueeView2) findViewById(R.id.mMarqueeView2);
        rlBottom = (RelativeLayout) findViewById(R.id.rlMainBottom);

        rlLiveScore = (RelativeLayout) findViewById(R.id.rl_live_score);
        llWeather = findViewById(R.id.llWeather);
        ivGol = (ImageView) findViewById(R.id.iv_gol);
        tvHomeScore = (TextView) findViewById(R.id.tv_home_score);
        tvAwayScore = (TextView) findViewById(R.id.tv_away_score);
        tvStateScore = (TextView) findViewById(R.id.tv_state_score);
        ivHomeScore = (ImageView) findViewById(R.id.iv_home_score);
        ivAwayScore = (ImageView) findViewById(R.id.iv_away_score);

        // The tag list exists only in platinum mode; it is made non-interactive.
        if (Utils.isPlatinum(MainActivity.this)) {
            lvTags = (ListView) findViewById(R.id.lvTags);
            lvTags.setEnabled(false);
            lvTags.setFocusableInTouchMode(false);
            lvTags.setFocusable(false);
        }
        rvPost = (RecyclerView) findViewById(R.id.rv_post);
        // The snap helper and horizontal layout manager move the post list one item at a time, and
        // the listener treats the snapped item as the post on screen.
        final LinearSnapHelper lsh = new LinearSnapHelper();
        lsh.attachToRecyclerView(rvPost);
        final LinearLayoutManager llm = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvPost.setLayoutManager(llm);
        rvPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll settles, the snapped item becomes postPosition and its text rows
                // start; then either its video starts or the next scroll is scheduled. A failed
                // position moves on after 100 ms.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        View view = lsh.findSnapView(llm);
                        postPosition = llm.getPosition(view);

                        if (postHandler != null) {
                            postHandler.removeCallbacksAndMessages(null);
                        }
                        VHPost holder = (VHPost) rvPost.findViewHolderForAdapterPosition(postPosition);
                        final PostVO vo = poList.get(postPosition);
                        List<CharSequence> list = Utils.getRowList(vo.getPostText(), Utils.getMaxPostRowCharCount(MainActivity.this));
                        startRowLoop(list, holder.getTsPost(), 0);
                        if (!errorSet.contains(postPosition)) {
                            if (vo.getMediaType() != null && vo.getMediaType().equals("video")) {
                                rvPostAdapter.releasePlayer();
                                rvPostAdapter.initializePlayer(vo, holder, postPosition, true);
                            } else {
                                goToNextPost(Math.max(Utils.getPostDuration(MainActivity.this), list.size() * 4000));
                            }
                        } else {
                            goToNextPost(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        phiLogWarn(sw.toString(), "onScrollStateChanged");
                    }
                }
            }
        });

        // The bottom ticker switcher is set up for non-platinum venues except two venue ids.
        if (!Utils.isPlatinum(MainActivity.this) && Utils.getVenueId(MainActivity.this) != null
                && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_venue_id)) &&
                !Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_sultanbeyli))) {
            tsBottom = (TextSwitcher) findViewById(R.id.ts_bottom);
            tsBottom.setFactory(() -> createTagTextView());
            tsBottom.setInAnimation(this, R.anim.anim_bottom_in);
            tsBottom.setOutAnimation(this, R.anim.anim_top_out);
        }

        // Two clients are built from static Retrofit instances: one for content, one for logging
        // and its token.
        retrofitBeeTV = FourSquareService.rfBeeTV.create(FourSquareService.class);
        retrofitPhiRS = FourSquareService.rfPhiRS.create(FourSquareService.class);
        phiLogInfo("APP START 103", "onCreate");
        setVenueInfos();
        getInstagramRequest();
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeReceiver, intentFilter);
        getPhiRSToken();
        checkConnection();
    }

    /**
     * Clears the shared lists, tells PhiApp the main screen is gone and cancels all timers before
     * the platform teardown.
     */
    @Override
    protected void onDestroy() {
        clearAllList();
        PhiApp.setMainActivityDestroyed();
        removeHandlers();
        super.onDestroy();
    }

    /**
     * Logs the error and schedules onEvpErrorRetry in 10 seconds with the current nextPosition and
     * player, so the retry is dropped if playback has moved on. A new error replaces a pending
     * retry.
     */
    @Override
    public void onError(EasyVideoPlayer player, final Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        phiLogWarn(sw.toString(), "onError");
        int retryPosition = nextPosition;
        if (evpErrorHandler != null) {
            evpErrorHandler.removeCallbacksAndMessages(null);
        }
        evpErrorHandler = new Handler();
        evpErrorHandler.postDelayed(() -> onEvpErrorRetry(retryPosition, player), 1000 * 10);
    }

    /**
     * When only leaving the foreground, it sets paused, stops the post timer, and releases or
     * pauses video, saving the platinum video position. When finishing, it interrupts the
     * tag-search thread and cancels every timer.
     */
    @Override
    protected void onPause() {
        if (!isFinishing()) {
            paused = true;
            if (postHandler != null) {
                postHandler.removeCallbacksAndMessages(null);
            }
            if (!Utils.isPlatinum(MainActivity.this)) {
                if (rvPostAdapter != null) {
                    rvPostAdapter.releasePlayer();
                }
            } else {
                // Saves the furthest position of a playing platinum video so onStarted can resume
                // from it.
                if (poList != null && !poList.isEmpty()) {
                    if (nextPosition > 0) {
                        if (poList.get(nextPosition - 1).getMediaType() != null && poList.get(nextPosition - 1).getMediaType().equals("video")) {
                            if (evp != null && evp.isPlaying()) {
                                if (evpCurrentPosition < evp.getCurrentPosition()) {
                                    evpCurrentPosition = evp.getCurrentPosition();
                                }
                                if (evp.isPlaying()) {
                                    evp.pause();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (threadInsta != null) {
                threadInsta.interrupt();
            }
            removeHandlers();
        }
        super.onPause();
    }

    /**
     * Releases the player once it reports a pause and clears evp, so the next video post creates a
     * new player.
     */
    @Override
    public void onPaused(EasyVideoPlayer player) {
        evp.release();
        evp = null;
    }

    @Override
    public void onPreparing(EasyVideoPlayer easyVideoPlayer) {

    }

    /**
     * Every video plays muted.
     */
    @Override
    public void onPrepared(EasyVideoPlayer player) {
        player.setVolume(0.0f, 0.0f);
    }

    @Override
    public void onRetry(EasyVideoPlayer easyVideoPlayer, Uri uri) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer easyVideoPlayer, Uri uri) {

    }

    /**
     * When a child started with 1065 (the screens launched by showListChanged) returns RESULT_OK,
     * the show queue is cleared and the exit dialog shown; other child results do nothing. A
     * restart not flagged by onActivityResult reloads all venue info.
     */
    @Override
    protected void onRestart() {
        if (backFromActivity) {
            backFromActivity = false;
            switch (requestCode) {
                case 1065:
                    if (resultCode == Activity.RESULT_OK) {
                        Utils.showList.clear();
                        onBackPressed();
                    }
                    break;
            }
        } else {
            setVenueInfos();
        }
        super.onRestart();
    }

    /**
     * Acts only after a real pause. It redraws the current post, then applies change flags that
     * other code sets in Utils, resetting each before use.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (Utils.isPlatinum(MainActivity.this)) {
                // nextPosition points past the post on screen, so subtracting 1 redraws that same
                // post.
                int showPosition = nextPosition > 0 ? nextPosition - 1 : 0;
                showMainView(showPosition, false);
            } else {
                showMainView(postPosition, true);
            }
            if (Utils.announcementChanged) {
                Utils.announcementChanged = false;
                prepareMarqueeText();
            }
            if (Utils.hashtagChanged) {
                Utils.hashtagChanged = false;
                // Hashtags are reloaded after a 500 ms delay.
                new Handler().postDelayed(() -> refreshHashtags(), 500);
            }
            if (Utils.campaignChanged) {
                Utils.campaignChanged = false;
                getCampaigns();
            }
            if (Utils.venuePhotoChanged) {
                Utils.venuePhotoChanged = false;
                setVenuePhoto(true);
            }
            // Pending post updates are copied and the shared list replaced, so updates pushed
            // later collect in a fresh list.
            if (!Utils.postList.isEmpty()) {
                final List<PostVO> updateList = new ArrayList<>(Utils.postList);
                Utils.postList = new ArrayList<>();
                updatePostlist(updateList);
            }
            if (Utils.createStream) {
                Utils.createStream = false;
                getActs();
            }
        }
    }

    /**
     * If the screen was paused meanwhile, the position is saved and playback held. Otherwise a
     * saved position is sought to once and then cleared, so onCompletion can advance again.
     */
    @Override
    public void onStarted(EasyVideoPlayer player) {
        if (paused) {
            if (evpCurrentPosition < evp.getCurrentPosition()) {
                evpCurrentPosition = evp.getCurrentPosition();
            }
            evp.pause();
        } else {
            if (evpCurrentPosition > 0) {
                evp.seekTo(evpCurrentPosition);
            }
            evpCurrentPosition = 0;
        }
    }

    /**
     * Drops entries without a date or whose window of getBourseDuration minutes has passed; for
     * example, 10:00 with 15 minutes expires at 10:15. If any remain, the borsa screen starts
     * after any activity screen is closed; otherwise, when requested, the show queue is processed.
     */
    public void openBorsaPanel(boolean showListChanged) {
        if (!isDestroyed() && !isFinishing()) {
            boolean showBorsaPanel = false;
            List<BorsaVO> deleteList = new ArrayList<>();
            for (BorsaVO vo : Utils.borsaList) {
                if (vo.getBourseDate() == null || (vo.getBourseDate().getTime() + (vo.getBourseDuration() * 60 * 1000)) <= new Date().getTime()) {
                    deleteList.add(vo);
                }
            }
            Utils.borsaList.removeAll(deleteList);
            // After pruning, this finds a match whenever the list is non-empty, except for entries
            // that expire between the two checks.
            for (BorsaVO vo : Utils.borsaList) {
                if (vo.getBourseDate() != null && vo.getBourseDate().getTime() + (vo.getBourseDuration() * 60 * 1000) > new Date().getTime()) {
                    showBorsaPanel = true;
                    break;
                }
            }
            if (showBorsaPanel) {
                if (PhiApp.isActActivityCreated()) {
                    Intent finishIntent = new Intent("co.galrovel.beetv.ACTION_FINISH_ACTIVITY");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishIntent);
                }
                startActivityForResult(new Intent(MainActivity.this, BorsaActivity.class), 1064);
            } else {
                if (showListChanged) {
                    showListChanged();
                }
            }
        }
    }

    /**
     * Starts the lucky table screen with the VO under the lucky extra and request code 1066; no
     * other screens are checked here.
     */
    public void openLuckyTable(LuckyTableVO vo) {
        Intent intent = new Intent(MainActivity.this, LuckyTableActivity.class);
        intent.putExtra("lucky", vo);
        startActivityForResult(intent, 1066);
    }

    /**
     * Sends an ERROR entry tagged with the class, method, venue name and venue id; unlike the
     * other levels, it sets the force-mail flag. Send failures are only printed.
     */
    public void phiLogError(String log, String methodName) {
        PhiLogDto logDto = new PhiLogDto("ERROR", log, getClass().getSimpleName() + " / " + methodName,
                Utils.getVenueName(MainActivity.this) + " : " + Utils.getVenueId(MainActivity.this));
        logDto.setForceLogMail(true);
        retrofitPhiRS.savePhiLog(Utils.getPhiRSToken(MainActivity.this), logDto).enqueue(new Callback<Void>() {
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
     * INFO entry in the same format; every getUserFailure call ends here.
     */
    public void phiLogInfo(String log, String methodName) {
        PhiLogDto logDto = new PhiLogDto("INFO", log, getClass().getSimpleName() + " / " + methodName,
                Utils.getVenueName(MainActivity.this) + " : " + Utils.getVenueId(MainActivity.this));
        retrofitPhiRS.savePhiLog(Utils.getPhiRSToken(MainActivity.this), logDto).enqueue(new Callback<Void>() {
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
     * WARN entry in the same format, used for download, video and scroll problems.
     */
    public void phiLogWarn(String log, String methodName) {
        PhiLogDto logDto = new PhiLogDto("WARN", log, getClass().getSimpleName() + " / " + methodName,
                Utils.getVenueName(MainActivity.this) + " : " + Utils.getVenueId(MainActivity.this));
        retrofitPhiRS.savePhiLog(Utils.getPhiRSToken(MainActivity.this), logDto).enqueue(new Callback<Void>() {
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
     * Posts showMarquee to the main looper, dropping any earlier pending post, so callers on any
     * thread end up updating views on the UI thread.
     */
    public void prepareMarqueeText() {
        try {
            if (marqueeTextHandler != null) {
                marqueeTextHandler.removeCallbacksAndMessages(null);
            }
            marqueeTextHandler = new Handler(Looper.getMainLooper());
            marqueeTextHandler.post(() -> showMarquee());
        } catch (Exception ignore) {
        }
    }

    /**
     * Skipped for four venue ids and when no venue is stored. Otherwise it looks up the logo view
     * and posts updateVenueLogo to the main looper.
     */
    public void setVenuePhoto(boolean isCampaignChange) {
        if (Utils.getVenueId(MainActivity.this) != null && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.alircafe_venue_id))
                && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_venue_id))
                && !Utils.getVenueId(MainActivity.this).equals(getString(R.string.yesilcam_sultanbeyli)) &&
                !Utils.getVenueId(MainActivity.this).equals(getString(R.string.askadar_venue_id))) {
            try {
                ivLogo = (ImageView) findViewById(R.id.ivLogoMain);
                if (venuePhotoHandler != null) {
                    venuePhotoHandler.removeCallbacksAndMessages(null);
                }
                venuePhotoHandler = new Handler(Looper.getMainLooper());
                venuePhotoHandler.post(() -> updateVenueLogo(isCampaignChange));
            } catch (Exception e) {
                e.printStackTrace();
                getUserFailure(e, "setVenuePhoto");
            }
        }
    }

    /**
     * Launches the screen for the head of Utils.showList by its content (activity, check-in or
     * campaign), always with request code 1065. While offline or paused it does nothing. The entry
     * is not removed here unless this activity is finishing or destroyed, in which case it is
     * discarded.
     */
    public void showListChanged() {
        if (Utils.showList.isEmpty()) return;
        final ShowVO vo = Utils.showList.get(0);
        if (!isDestroyed() && !isFinishing()) {
            if (isConnected && !paused) {
                if (vo.getActivityVO() != null) {
                    Intent intent = new Intent(MainActivity.this, ActStandartActivity2.class);
                    intent.putExtra("activityVO", vo.getActivityVO());
                    startActivityForResult(intent, 1065);
                } else if (vo.getCheckin() != null) {
                    Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                    intent.putExtra("checkin", vo.getCheckin());
                    startActivityForResult(intent, 1065);
                } else if (vo.getCampaignVO() != null) {
                    Intent intent = new Intent(getApplicationContext(), WinnerActivity.class);
                    intent.putExtra("campaign", vo.getCampaignVO());
                    startActivityForResult(intent, 1065);
                }
            }
        } else {
            Utils.showList.remove(vo);
        }
    }

    /**
     * Shows the score now and the weather again after 30 seconds. A new call cancels both pending
     * steps, so each new score gets a full 30 seconds.
     */
    public void showMatchDto(MatchResultDto matchResultDto) {
        if (liveScoreHandler != null) {
            liveScoreHandler.removeCallbacksAndMessages(null);
        }
        liveScoreHandler = new Handler(Looper.getMainLooper());
        liveScoreHandler.post(() -> showMatchScore(matchResultDto));
        liveScoreHandler.postDelayed(() -> showWeatherPanel(), 1000 * 30);
    }

    /**
     * Posts applyPostUpdate to the main looper so the list and adapter change on the UI thread; a
     * pending call that has not run yet is replaced by the new one.
     */
    public void updatePostlist(final List<PostVO> updateList) {
        if (updatePostListHandler != null) {
            updatePostListHandler.removeCallbacksAndMessages(null);
        }
        updatePostListHandler = new Handler(Looper.getMainLooper());
        updatePostListHandler.post(() -> applyPostUpdate(updateList));
    }

    /**
     * Timer target for the 60-second retry of the bottom ticker.
     */
    private void refreshBottomGroups() {
        getBottomGroups();
    }

    /**
     * Arms the first 30-second advance for a freshly built campaign pager.
     */
    private void refreshCampaignPage() {
        onPageChangeListener.onPageSelected(campaignPager.getCurrentItem());
    }

    /**
     * Timer target for the hourly weather refresh.
     */
    private void refreshWeather() {
        setWeatherInfo();
    }

    /**
     * At the last adapter item, the list is fetched again and restarts at 0. Otherwise a smooth
     * scroll moves on, and the scroll listener handles the new post once it settles.
     */
    private void scrollToNextPost() {
        if (postPosition == rvPost.getAdapter().getItemCount() - 1) {
            getPosts();
        } else {
            rvPost.smoothScrollToPosition(postPosition + 1);
        }
    }

    /**
     * Per-minute scheduler. Minute 0 checks news, plus hashtags when Calendar.HOUR is 1 (1 AM and
     * 1 PM). Minute 30 runs cinema when the 12-hour value is divisible by 3, otherwise stories.
     * Other even minutes reload activities and check stories. Odd minutes, unless paused, launch
     * due activities and check stories.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isDestroyed() && !isFinishing()) {
                if (Calendar.getInstance().get(Calendar.MINUTE) == 0) {
                    openNewsActivity();
                    if (Calendar.getInstance().get(Calendar.HOUR) == 1) {
                        getHashtags();
                    }
                } else if (Calendar.getInstance().get(Calendar.MINUTE) == 30) {
                    if (Calendar.getInstance().get(Calendar.HOUR) % 3 == 0) {
                        getCinema();
                    } else {
                        checkStoryDurationPeriod();
                    }
                } else if (Calendar.getInstance().get(Calendar.MINUTE) % 2 == 0) {
                    getActs();
                    checkStoryDurationPeriod();
                } else {
                    if (!paused) {
                        prepareActivities();
                        checkStoryDurationPeriod();
                    }
                }
            }
        }
    };

    /**
     * All handled failures end here and are sent as INFO logs.
     */
    private void getUserFailure(String errorMessage, String methodName) {
        phiLogInfo(errorMessage, methodName);
    }

    /**
     * Campaign pages for platinum mode. Count and items read the activity's campaignList directly,
     * so that list must be replaced before notifyDataSetChanged.
     */
    private class CampaignPagerAdapter extends FragmentStatePagerAdapter {

        public CampaignPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return campaignList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return CampaignSlideFragment.create(campaignList.get(position));
        }
    }

    /**
     * Pages for non-platinum mode, built from a copy of pagerList taken in the constructor.
     */
    private class RightPagerAdapter extends FragmentStatePagerAdapter {

        private List<PagerVO> pagerVOS = new ArrayList<>();

        public RightPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
            // Copying here keeps the page count stable while the fetch chain keeps adding to
            // pagerList.
            pagerVOS.addAll(pagerList);
        }

        @Override
        public int getCount() {
            return pagerVOS.size();
        }

        @Override
        public Fragment getItem(int position) {
            PagerVO pagerVO = pagerVOS.get(position);
            if (pagerVO.getPageType().equals(PageType.HASHTAG)) {
                ArrayList<String> limitList = new ArrayList<>();
                if (hashtagList != null && !hashtagList.isEmpty()) {
                    // At most four hashtags are shown (7 tags give the first 4), read from
                    // hashtagList when the fragment is created.
                    int limitCount = hashtagList.size() > 4 ? 4 : hashtagList.size();
                    for (int i = 0; i < limitCount; i++) {
                        limitList.add(hashtagList.get(i));
                    }
                }
                return HashtagFragment.create(limitList);
            } else {
                // Any page type other than hashtag, campaign or history is treated as astrology.
                if (pagerVO.getPageType().equals(PageType.CAMPAIGN)) {
                    return CampaignFragment.create(pagerVOS.get(position).getCampaignVO());
                }
                if (pagerVO.getPageType().equals(PageType.HISTORY)) {
                    return HistoryFragment.create(pagerVOS.get(position).getHistoryDto());
                }
                return AstroFragment.create(pagerVOS.get(position).getAstroDto());
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every fragment after a data change instead of
            // keeping the old ones.
            return POSITION_NONE;
        }
    }
}
