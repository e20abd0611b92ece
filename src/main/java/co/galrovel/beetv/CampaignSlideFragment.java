/*
 * Displays one campaign as a slide: leader photo and name, campaign name, remaining check-ins and
 * a live countdown to the campaign's end. create stores the campaign in the arguments, and
 * onCreate reads it back and picks fonts and a layout by venue id. onCreateView inflates that
 * layout, fills it and starts a timer that onDestroyView cancels. onDetach clears the platform
 * Fragment's child manager field through reflection.
 */
package co.galrovel.beetv;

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
import android.widget.TextView;

import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CampaignSlideFragment extends Fragment {
	/**
	 * Read from the "page" argument in onCreate, so the fragment must be built through create for
	 * it to be set.
	 */
	private CampaignVO campaignVO;

	/**
	 * Layout and typefaces are picked once in onCreate and only read in onCreateView, which the
	 * framework calls after onCreate.
	 */
	private int layout;
	private Typeface tfRegular;
	private Typeface tfBold;
	private Typeface tfSemiBold;
	private CountDownTimer countDownTimer;
	
    /**
     * The campaign travels as a Serializable argument, so it comes back with the fragment's
     * arguments when the fragment is recreated.
     */
    public static Fragment create(CampaignVO campaign) {
    	Fragment fragment = new CampaignSlideFragment();
    	Bundle args = new Bundle();
    	args.putSerializable("page", campaign);
   	 	fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	campaignVO = (CampaignVO) getArguments().getSerializable("page");

		// Most venues get the SF Compact fonts, with the semi-bold slot loading the Bold file. The
		// lion venue uses system fonts and the katibim venue uses Anton for bold text. A null
		// venue id gets the same fonts and layout as an unmatched one.
		if (Utils.getVenueId(getActivity()) != null) {
			if (Utils.getVenueId(getActivity()).equals(getString(R.string.phi_venue_id))) {
				tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
				tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				layout = R.layout.fragment_campaign_alircafe_new;
			} else if (Utils.getVenueId(getActivity()).equals(getString(R.string.lion_venue_id))) {
				tfRegular = Typeface.DEFAULT;
				tfBold = Typeface.DEFAULT_BOLD;
				tfSemiBold = Typeface.DEFAULT_BOLD;
				layout = R.layout.fragment_campaign_lion;
			} else if (Utils.getVenueId(getActivity()).equals(getString(R.string.alircafe_venue_id))) {
				tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
				tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				layout = R.layout.fragment_campaign_alircafe_new;
			} else if (Utils.getVenueId(getActivity()).equals(getString(R.string.yesilcam_venue_id)) || Utils.getVenueId(getActivity()).equals(getString(R.string.yesilcam_sultanbeyli))) {
				tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
				tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				layout = R.layout.fragment_campaign_yesilcam;
			} else if (Utils.getVenueId(getActivity()).equals(getString(R.string.katibim_venue_id))) {
				tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
				tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Anton.ttf");
				tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Anton.ttf");
				layout = R.layout.fragment_campaign_katibim;
			} else if (Utils.getVenueId(getActivity()).equals(getString(R.string.bes_mola_venue_id))) {
				tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
				tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				layout = R.layout.fragment_campaign_slide_2;
			} else {
				tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
				tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
				layout = R.layout.fragment_campaign_alircafe_new;
			}
		} else {
			tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Regular.otf");
			tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
			tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Compact-Display-Bold.otf");
			layout = R.layout.fragment_campaign_alircafe_new;
		}
    }
    
    @SuppressLint("ResourceType")
	@TargetApi(Build.VERSION_CODES.M)
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ViewGroup rootView = (ViewGroup) inflater.inflate(layout, container, false);
    	CircleImageView civ_profile = rootView.findViewById(R.id.civ_profile_campaign);
    	TextView tvLeaderName = rootView.findViewById(R.id.tv_name_lider);
    	tvLeaderName.setTypeface(tfBold);
    	TextView tvCampaignName = rootView.findViewById(R.id.tvNameCampaign);
		tvCampaignName.setTypeface(tfSemiBold);

    	TextView tvKalanCheckinValue = rootView.findViewById(R.id.tv_kalan_checkin_value_campaign);
    	tvKalanCheckinValue.setTypeface(tfBold);
		TextView tvKalanCheckin = rootView.findViewById(R.id.tv_kalan_checkin_campaign);
		tvKalanCheckin.setTypeface(tfRegular);
		TextView tvKalanZaman = rootView.findViewById(R.id.tv_kalan_zaman_campaign);
		tvKalanZaman.setTypeface(tfRegular);
		final TextView tvKalanZamanValue = rootView.findViewById(R.id.tv_kalan_zaman_value_campaign);
		tvKalanZamanValue.setTypeface(tfBold);

		// Only the bes mola venue is given the venue photo as a logo; an exception from the image
		// request is ignored and the logo stays empty.
		if(Utils.getVenueId(getActivity())!=null && Utils.getVenueId(getActivity()).equals(getString(R.string.bes_mola_venue_id))) {
			CircleImageView ivLogo = rootView.findViewById(R.id.ivLogoCampaign);
			try {
				Glide.with(this).load(Utils.getVenuePhoto(getActivity())).into(ivLogo);
			} catch (Exception e) {
			}
		}

		// The leader section stays hidden unless the campaign has a leader; the photo URL is built
		// as prefix + "275x275" + suffix.
		if (campaignVO.getLeader() != null) {
			try {
				Glide.with(this).load(campaignVO.getLeader().getPhotoPrefix() + "275x275" + campaignVO.getLeader().getPhotoSuffix()).into(civ_profile);
			} catch (Exception e) {
			}

    		tvLeaderName.setText(campaignVO.getLeader().getName());
    		
			TextView tvTopLider = rootView.findViewById(R.id.tv_top_lider);
			tvTopLider.setTypeface(tfRegular);
			tvTopLider.setVisibility(View.VISIBLE);
			
			rootView.findViewById(R.id.relativeLayout3).setVisibility(View.VISIBLE);

			if (Utils.getVenueId(getActivity()) != null) {
				// The shadow and red overlays appear for the katibim venue or for any non-platinum
				// venue, and only when a venue id is set.
				if (Utils.getVenueId(getActivity()).equals(getString(R.string.katibim_venue_id)) || !Utils.isPlatinum(getActivity())) {
					rootView.findViewById(R.id.ivShadowCampaign).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.vRedCampaign).setVisibility(View.VISIBLE);
				}
			}
		}
    	tvCampaignName.setText(campaignVO.getName());
		// Counts above 9 are shown as numbers, so 12 shows "12", while 9 or fewer show the
		// party-face emoji instead.
		tvKalanCheckinValue.setText(campaignVO.getLeftCheckinCount() > 9 ? campaignVO.getLeftCheckinCount() + "" : Utils.emojiConvertedText(getActivity().getString(R.string.party_face)));
		
		// Counts down from now to the end date, ticking once a minute. A past end date gives a
		// non-positive span, so the timer goes straight to onFinish.
		countDownTimer = new CountDownTimer(campaignVO.getEndDate().getTime() - new Date().getTime(), 60000) {
		     public void onTick(long millisUntilFinished) {
				 TimeUnit tu = TimeUnit.MILLISECONDS;

				 // The remainder is split into whole days, hours and minutes, each subtracted
				 // before the next. 90,061,000 ms gives 1 day, leaving 3,661,000; then 1 hour,
				 // leaving 61,000; then 1 minute, with the last second dropped.
				 long days = tu.toDays(millisUntilFinished);
				 millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
				 long hours = tu.toHours(millisUntilFinished);
				 millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
				 long minutes = tu.toMinutes(millisUntilFinished);
				 millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

				 // getString needs the fragment to be attached, so ticks that arrive while it is
				 // not added update nothing.
				 if (isAdded()) {
					 // Zero parts are left out and the rest are joined by spaces, so 2 days and 5
					 // minutes skips hours. Under a minute leaves the text empty, which shows "0"
					 // plus the minutes label.
					 String tts = "";
					 if (days > 0) {
						 tts += (days + getString(R.string.day));
					 }
					 if (hours > 0) {
						 tts += (tts.isEmpty() ? "" : " ") + hours + getString(R.string.hours);
					 }
					 if (minutes > 0) {
						 tts += (tts.isEmpty() ? "" : " ") + minutes + getString(R.string.minutes);
					 }
					 if (tts.isEmpty()) {
						 tvKalanZamanValue.setText("0 " + getString(R.string.minutes));
					 } else {
						 tvKalanZamanValue.setText(tts);
					 }
				 }
		     }
		     public void onFinish() {
		    	 tvKalanZamanValue.setText("Kampanya Bitti!");
		     }
		  }.start();

    	return rootView;
    }
    
    @Override
	public void onDestroyView() {
		// Stops the ticks from writing into a view that is being torn down.
		countDownTimer.cancel();
		super.onDestroyView();
	}

    @Override
	public void onDetach() {
    	super.onDetach();
	    try {
	        // The field is looked up by name on the platform Fragment class. If it is missing or
	        // cannot be set, the failure is rethrown unchecked out of onDetach.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);

	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

}
