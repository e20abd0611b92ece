/*
 * Shows one HistoryDto as a page: create stores it under "page_history" and onCreate reads it
 * back. onCreateView fills the year and a description reworded by the entry's type, and applies
 * hurda colours when that venue id is stored.
 */
package co.galrovel.beetv.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.galrovel.beetv.Model.HistoryDto;
import co.galrovel.beetv.R;
import co.galrovel.beetv.Utils.Utils;

public class HistoryFragment  extends Fragment {
  HistoryDto historyDto;
  public static Fragment create(HistoryDto historyDto ) {
    Fragment fragment = new HistoryFragment();

    Bundle args = new Bundle();
    args.putSerializable("page_history", historyDto);
    fragment.setArguments(args);

    return fragment;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    historyDto = (HistoryDto) this.getArguments().getSerializable("page_history");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
        .inflate(R.layout.fragment_history, container, false);

    if(historyDto != null){
      // The title view is only recoloured here; no text is set on it.
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title_history);
    TextView tvYear = (TextView) rootView
          .findViewById(R.id.tv_year_history);
      // Keeps the text after the last "/", so "12/05/1923" gives "1923". With no "/", lastIndexOf
      // returns -1 and the whole string is kept. A null year gives an empty string.
      tvYear.setText(historyDto.getYear() != null ? historyDto.getYear().substring(historyDto.getYear().lastIndexOf("/") + 1): "");
      Context context = getActivity();
      TextView tvDesc = (TextView) rootView
          .findViewById(R.id.tv_desc_history);
      String desc = historyDto.getDescription();
      // The "Doğum" type gets a phrase appended. For "Ölüm", every "öldü." is removed first, so
      // the verb does not appear twice once the new phrase is appended. Other types keep the
      // description unchanged.
      if(historyDto.getType().equals("Doğum")){
        desc += " dünyaya geldi.";
      } else if(historyDto.getType().equals("Ölüm")){
        desc = desc.replace("öldü.","");
        desc += " hayata gözlerini yumdu.";
      }
      tvDesc.setText(desc);

      // The colours are changed only when an activity is attached and the venue id is hurda's.
      if (context != null) {
        if (Utils.getVenueId(context) != null && Utils.getVenueId(context)
            .equals(getString(R.string.hurda_venue_id))) {
          tvTitle.setTextColor(context.getResources().getColor(R.color.green_hurda));
          tvDesc.setTextColor(context.getResources().getColor(R.color.green_dark_hurda));
          tvYear.setTextColor(context.getResources().getColor(R.color.green_dark_hurda));
        }
      }
    }
    return rootView;
  }
}
