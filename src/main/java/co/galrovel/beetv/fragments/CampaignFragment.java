/*
 * Shows one CampaignVO: the leader's photo and name, the campaign name, the check-ins left, and a
 * live countdown to the end date. onCreate picks the typefaces by venue id, and onCreateView
 * applies them, so it relies on onCreate having run first. The countdown timer starts in
 * onCreateView and is cancelled in onDestroyView.
 */
package co.galrovel.beetv.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.R;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CampaignFragment extends Fragment {
  private CampaignVO campaignVO;
  /**
   * Set only in onCreate. In every branch both fields get the same face.
   */
  private Typeface tfBold;
  private Typeface tfSemiBold;
  /**
   * Created and started in onCreateView; onDestroyView cancels it.
   */
  private CountDownTimer countDownTimer;

  public static Fragment create(CampaignVO campaignVO) {
    Fragment fragment = new CampaignFragment();

    Bundle args = new Bundle();
    args.putSerializable("page_campaign", campaignVO);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    campaignVO = (CampaignVO) this.getArguments().getSerializable("page_campaign");

    // The lion venue uses the system bold face and katibim loads Anton. Every other venue id, and
    // a null id, loads SF-Compact-Display-Bold from assets.
    if (Utils.getVenueId(getActivity()) != null) {
      if (Utils.getVenueId(getActivity()).equals(getString(R.string.phi_venue_id))) {
        tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
      } else if (Utils.getVenueId(getActivity()).equals(getString(R.string.lion_venue_id))) {
        tfBold = Typeface.DEFAULT_BOLD;
        tfSemiBold = Typeface.DEFAULT_BOLD;
      } else if (Utils.getVenueId(getActivity()).equals(getString(R.string.alircafe_venue_id))) {
        tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
      } else if (Utils.getVenueId(getActivity()).equals(getString(R.string.yesilcam_venue_id)) ||
          Utils.getVenueId(getActivity()).equals(getString(R.string.yesilcam_sultanbeyli))) {
        tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
      } else if (Utils.getVenueId(getActivity()).equals(getString(R.string.katibim_venue_id))) {
        tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/Anton.ttf");
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Anton.ttf");
      } else if (Utils.getVenueId(getActivity()).equals(getString(R.string.bes_mola_venue_id))) {
        tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
      } else {
        tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
      }
    } else {
      tfBold =Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
      tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
    }
  }

  @SuppressLint("ResourceType")
  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
        .inflate(R.layout.fragment_campaign, container, false);

    ImageView leaderImg = (ImageView) rootView
        .findViewById(R.id.iv_leader_campaign);
    TextView tvLeaderName = (TextView) rootView.findViewById(R.id.tv_leader_campaign);
    tvLeaderName.setTypeface(tfBold);

    TextView tvCampaignName = (TextView) rootView.findViewById(R.id.tv_name_campaign);
    tvCampaignName.setTypeface(tfSemiBold);
    TextView tvSwarm = (TextView) rootView.findViewById(R.id.tv_swarm_campaign);
    tvSwarm.setTypeface(tfBold);
    TextView tvKalanTime = (TextView) rootView.findViewById(R.id.tv_calendar_campaign);
    tvKalanTime.setTypeface(tfBold);


    if (campaignVO.getLeader() != null) {
      try {
        // The photo URL is prefix + "275x275" + suffix, drawn with corner radius 10 and margin 0.
        // Any exception from loading is caught, so the name and text below are still filled.
        Glide.with(getActivity())
            .load(campaignVO.getLeader().getPhotoPrefix() + "275x275" + campaignVO
                .getLeader()
                .getPhotoSuffix())
            .apply(RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(10, 0))).into(leaderImg);
      } catch (Exception e) {
      }
      tvLeaderName.setText(campaignVO.getLeader().getName());
      TextView tvLeaderTitle = (TextView) rootView.findViewById(R.id.tv_leader_title_campaign);
      tvLeaderTitle.setTypeface(tfBold);
      // The leader block is set visible only here, when a leader is present.
      rootView.findViewById(R.id.ll_leader_campaign).setVisibility(View.VISIBLE);
    }
    tvCampaignName.setText(campaignVO.getName());
    // Counts above 9 show the number followed by two spaces, so 12 gives "12  ". A count of 9 or
    // less shows the party_face emoji instead.
    tvSwarm.setText(campaignVO.getLeftCheckinCount() > 9 ? campaignVO.getLeftCheckinCount() + "  " :  Utils.emojiConvertedText(getActivity().getString(R.string.party_face)));
    // The duration is the end date minus now, ticking once per minute (60000 ms). A duration of
    // zero or less goes straight to onFinish when the timer starts.
    countDownTimer = new CountDownTimer(campaignVO.getEndDate().getTime() - new Date().getTime(), 60000) {

      public void onTick(long millisUntilFinished) {
        // Splits the remaining time into days, hours and minutes, dropping seconds. For 90,061,000
        // ms: 1 day leaves 3,661,000, 1 hour leaves 61,000, and that gives 1 minute.
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        String remainingTime = "";

        // getString needs an attached fragment, so ticks that arrive after detaching update
        // nothing.
        if (isAdded()) {
          if (days > 0) {
            remainingTime += days + getString(R.string.day);
          }
          if (hours > 0) {
            // A space is added only between parts, so zero parts are skipped without leaving
            // double spaces.
            remainingTime += remainingTime.isEmpty() ? "" : " ";
            remainingTime += hours + getString(R.string.hours);
          }
          if (minutes > 0) {
            remainingTime += remainingTime.isEmpty() ? "" : " ";
            remainingTime += minutes + getString(R.string.minutes);
          }
          // With under a minute left, every part is zero, so "0" minutes is shown rather than
          // blank text.
          if (remainingTime.isEmpty()) {
            remainingTime = "0 " + getString(R.string.minutes);
          }
          tvKalanTime.setText(remainingTime);
        }
      }

      public void onFinish() {
        // Fixed text with no resource lookup, so it needs no isAdded check.
        tvKalanTime.setText("Kampanya Bitti!");
      }
    }.start();


    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Stops ticks from writing to the destroyed view. This relies on onCreateView having created
    // the timer.
    countDownTimer.cancel();
    super.onDestroyView();
  }
}
