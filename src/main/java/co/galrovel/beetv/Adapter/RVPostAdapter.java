/*
 * Binds a list of PostVO items into RecyclerView rows. The row layout and text styling depend on
 * the venue id and design number that Utils reports, and video posts play through an ExoPlayer
 * held in a field. onCreateViewHolder picks the row layout, and onBindViewHolder fills the
 * profile, the TextSwitcher and the photo or blurred backdrop using Glide. Binding never starts
 * video: a caller runs initializePlayer for the row it shows and releasePlayer to free the player.
 * When a clip ends or fails, the listener asks MainActivity to advance, but only while that row is
 * still the activity's current position.
 */
package co.galrovel.beetv.Adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.MainActivity;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.VHPost;
import co.galrovel.beetv.PhiApp;
import co.galrovel.beetv.R;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RVPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Typeface tfSemiBold;
    private MainActivity context;
    private List<PostVO> postList;
    /**
     * Holds the most recently created player. releasePlayer stops, releases and clears it, so a
     * second releasePlayer call does nothing.
     */
    private SimpleExoPlayer exoPlayer;

    /**
     * The list is kept by reference, so the adapter reads whatever the caller's list holds at
     * count and bind time. The typeface is used for switcher text and, in design 1, for the
     * profile name.
     */
    public RVPostAdapter(final MainActivity ActivityContext, final List<PostVO> postList, final Typeface tfSemiBold) {
        this.context = ActivityContext;
        this.postList = postList;
        this.tfSemiBold = tfSemiBold;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored. Every row of one adapter gets the same layout, chosen
        // from the venue id, with the design-based standard layout as the fallback.
        int layoutToUse = R.layout.post_main;
        // The null check must come first because each branch below calls equals on the venue id
        // itself; a null id goes straight to the standard layout.
        if (Utils.getVenueId(context) != null) {

            if (Utils.getVenueId(context).equals(context.getString(R.string.alircafe_venue_id)))
                layoutToUse = R.layout.post_main_alir_2;

            else if (Utils.getVenueId(context).equals(context.getString(R.string.yesilcam_venue_id)) ||
                    Utils.getVenueId(context).equals(context.getString(R.string.yesilcam_sultanbeyli)))
                layoutToUse = R.layout.post_main_yesilcam;

            else if (Utils.getVenueId(context).equals(context.getString(R.string.katibim_venue_id)))
                layoutToUse = R.layout.post_main_katibim;

            else if (Utils.getVenueId(context).equals(context.getString(R.string.hurda_venue_id)))
                layoutToUse = R.layout.post_main_hurda;

            else if (Utils.getVenueId(context).equals(context.getString(R.string.rio_garden_venue_id)))
                layoutToUse = R.layout.post_main_rio;

            else if (Utils.getVenueId(context).equals(context.getString(R.string.askadar_venue_id)))
                layoutToUse = R.layout.post_main_askadar;

            else {
                layoutToUse = getStandardLayout();
            }
        } else {
            layoutToUse = getStandardLayout();
        }
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        return new VHPost(LayoutInflater.from(viewGroup.getContext()).inflate(layoutToUse, viewGroup, false));
    }

    /**
     * Builds each child view the TextSwitcher swaps in, at 20 sp. The checks run in order, so a
     * matching venue overrides the design setting: a design 1 device at the venue with the green
     * color still gets semibold green text, not gray.
     */
    private View createTextView() {
        TextView tv = new TextView(context);
        tv.setTextSize(20f);

        // The constant string is the receiver of equals, so a null venue id just fails the match
        // and falls through to the design checks.
        if (context.getString(R.string.hurda_venue_id).equals(Utils.getVenueId(context))) {
            tv.setTypeface(tfSemiBold);
            tv.setTextColor(context.getResources().getColor(R.color.green_dark_hurda));
        } else if (context.getString(R.string.askadar_venue_id).equals(Utils.getVenueId(context))) {
            tv.setTypeface(tfSemiBold);
            tv.setTextColor(context.getResources().getColor(R.color.black));
        } else if (Utils.getDesign(context) == 1) {
            tv.setTextColor(context.getResources().getColor(R.color.bee_text_gray));
        } else {
            tv.setTypeface(tfSemiBold);
            tv.setTextColor(Color.WHITE);
        }

        return tv;
    }

    /**
     * Design 1 selects the alternate layout; any other design value, including 0, gets post_main.
     */
    private int getStandardLayout() {
        return Utils.getDesign(context) == 1 ? R.layout.post_main_2 : R.layout.post_main;
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }


    /**
     * Rebinding resets the row's content but never touches the player. Any exception while binding
     * is caught so one bad post does not crash the list, and its full stack trace goes to the
     * activity's log under the tag onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        try {
            PostVO p = postList.get(position);
            VHPost vhp = (VHPost) viewHolder;

            // Design 0 loads the profile image unchanged, and design 1 center-crops it with 8 px
            // rounded corners. For any other design value the image view keeps whatever a recycled
            // row last showed.
            if (Utils.getDesign(context) == 0) {

                Glide.with(context).load(p.getAccountImageUrl())
                        .into(vhp.getCivProfile());
            } else if (Utils.getDesign(context) == 1) {

                Glide.with(context).load(p.getAccountImageUrl())
                        .apply(new RequestOptions().transforms(new CenterCrop(),
                                new RoundedCorners(8))).into(vhp.getCivProfile());
            }

            vhp.getTvProfileName().setText(Utils.emojiConvertedText(p.getAccountName()));

            if (Utils.getDesign(context) == 1) {
                vhp.getTvProfileName().setTypeface(tfSemiBold);
            }

            vhp.getLlProfile().setVisibility(View.VISIBLE);
            // Old children are removed before setting the factory, because ViewSwitcher.setFactory
            // adds two new views and a recycled row already holding two would exceed the
            // switcher's two-child limit and throw.
            vhp.getTsPost().removeAllViews();
            //factory for the text views shown by the switcher
            vhp.getTsPost().setFactory(() -> createTextView());
            vhp.getTsPost().setInAnimation(this.context, R.anim.anim_bottom_in);

            // A post with no media type or no media URL leaves the media views exactly as the
            // recycled row had them.
            if (p.getMediaType() != null) {
                if (p.getMediaType().equals("photo") && p.getPostMediaUrl() != null) {
                    vhp.getIvPost().setVisibility(View.VISIBLE);
                    vhp.getExoPost().setVisibility(View.GONE);
                    // The same image is loaded twice: a heavily blurred copy (radius 65, sampling
                    // 3) fills ivBlur as a backdrop, and the sharp copy goes into ivPost on top.
                    Glide.with(context).load(p.getPostMediaUrl()).apply(RequestOptions.bitmapTransform(new BlurTransformation(65, 3))).into(vhp.getIvBlur());
                    Glide.with(context).load(p.getPostMediaUrl()).into(vhp.getIvPost());
                } else if (p.getMediaType().equals("video") && p.getPostMediaUrl() != null) {

                    // For video, only the blurred backdrop is loaded and the photo view is hidden.
                    // exoPost is not shown here; initializePlayer reveals it.
                    Glide.with(context).load(p.getPostMediaUrl()).apply(RequestOptions.bitmapTransform(new BlurTransformation(65, 3))).into(vhp.getIvBlur());
                    vhp.getIvPost().setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            context.phiLogWarn(errors.toString(), "onBindViewHolder");
        }
    }

    /**
     * Creates a muted player for the post's media URL, attaches it to the row's player view and
     * prepares an HTTP stream. cpos is the adapter position the caller is showing; the listener
     * compares it with the activity's current position to decide whether an ending or an error
     * should advance the feed.
     */
    public void initializePlayer(final PostVO p, final VHPost vhp, final int cpos, final boolean playWhenReady) {

        exoPlayer = ExoPlayerFactory.newSimpleInstance(context,
                new DefaultRenderersFactory(context),
                new DefaultTrackSelector(), new DefaultLoadControl());
        vhp.getExoPost().setPlayer(exoPlayer);
        // Volume 0 keeps every post video silent.
        exoPlayer.setVolume(0f);
        exoPlayer.setPlayWhenReady(playWhenReady);
        MediaSource mediaSource = new ExtractorMediaSource.Factory(
                new DefaultHttpDataSourceFactory(Util.
                        getUserAgent(context, "postMediaPlayer"))).createMediaSource(Uri.parse(p.getPostMediaUrl()));
        exoPlayer.prepare(mediaSource);

        // The player view appears 800 ms later, so the blurred backdrop shows while the first
        // frame loads. new Handler() binds to the calling thread's looper, so this method must run
        // on a thread that has one, normally the main thread.
        new Handler().postDelayed(() -> vhp.getExoPost().setVisibility(View.VISIBLE), 800);

        exoPlayer.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    // Only the row still current advances, and only while none of the PhiApp flags
                    // reports those activities as created. A listener for a position that has
                    // since changed does nothing.
                    if (cpos == context.getCurrentPosition() &&
                            !PhiApp.isActActivityCreated() &&
                            !PhiApp.isBorsaCreated() &&
                            !PhiApp.isLuckyTableCreated() &&
                            !PhiApp.isWelcomeActivityCreated() &&
                            !PhiApp.isWinnerActivityCreated()) {

                        releasePlayer();
                        context.goToNextPost(100);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // The player is released before the position check, so a failed video is never
                // left attached. If the row is not current, its position is recorded in the
                // activity's error set instead of advancing.
                releasePlayer();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                context.phiLogWarn(errors.toString(), "onErrorPostAdapter");
                if (cpos == context.getCurrentPosition() &&
                        !PhiApp.isActActivityCreated() &&
                        !PhiApp.isBorsaCreated() &&
                        !PhiApp.isLuckyTableCreated() &&
                        !PhiApp.isWelcomeActivityCreated() &&
                        !PhiApp.isWinnerActivityCreated())
                    context.goToNextPost(100);
                else
                    context.addPositionToErrorSet(cpos);
            }
        });
    }

    /**
     * stop and release free the decoder and the network source; clearing the field makes repeated
     * calls harmless.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
