/*
 * Binds breaking-news items to vertical rows with a category badge, a title and a publish date.
 * One row, selectedPosition, is painted with a lighter background than the rest. The category
 * string picks both the badge drawable and its label through two parallel lookups.
 */
package co.galrovel.beetv.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Model.BreakingNewsVO;
import co.galrovel.beetv.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RVNewsVerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private final Context context;
    private final List<BreakingNewsVO> bnList;
    public RVNewsVerticalAdapter(Context context, List<BreakingNewsVO> bnList) {
        this.context = context;
        this.bnList = bnList;
    }

    @Override
    public int getItemCount() {
        return bnList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHNews(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHNews item = (VHNews) holder;
        BreakingNewsVO newsDTO = bnList.get(position);

        // Both branches set a color because a recycled row would otherwise keep the background
        // from its last bind.
        if (position == selectedPosition) {
            item.itemView.setBackgroundColor(context.getResources().getColor(R.color.semi_white_news));
        } else {
            item.itemView.setBackgroundColor(context.getResources().getColor(R.color.news_dark));
        }


        item.tvType.setBackgroundResource(getBackgroundCategory(newsDTO.getCategory()));
        item.tvType.setText(getCapitalizedCategory(newsDTO.getCategory()));
        item.tvTitle.setText(newsDTO.getTitle());


        // Formats the date as a two-digit day, the full month name and 24-hour time, in the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM HH:mm",Locale.getDefault());
        String strDate = format.format(newsDTO.getPublishDate());
        item.tvDate.setText(strDate);
    }

    /**
     * Only stores the index. The caller must notify the adapter, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Matches four known keys, ignoring case, and gives any other key the primary drawable. The
     * category must not be null, because equalsIgnoreCase is called on it.
     */
    private int getBackgroundCategory(String category) {
        if (category.equalsIgnoreCase("guncel"))
            return R.drawable.bg_news_primary_24;
        if (category.equalsIgnoreCase("ekonomi"))
            return R.drawable.bg_news_economy_24;
        if (category.equalsIgnoreCase("spor"))
            return R.drawable.bg_news_sport_24;
        if (category.equalsIgnoreCase("havadurumu"))
            return R.drawable.bg_news_economy_24;
        return R.drawable.bg_news_primary_24;
    }

    /**
     * Uses the same four keys as getBackgroundCategory and falls back to Haber for any other key,
     * so the badge color and label always change together.
     */
    private String getCapitalizedCategory(String category) {
        if (category.equalsIgnoreCase("guncel"))
            return "Güncel";
        if (category.equalsIgnoreCase("ekonomi"))
            return "Ekonomi";
        if (category.equalsIgnoreCase("spor"))
            return "Spor";
        if (category.equalsIgnoreCase("havadurumu"))
            return "Hava Durumu";
        return "Haber";
    }

    class VHNews extends RecyclerView.ViewHolder {

        private TextView tvType;
        private TextView tvTitle;
        private TextView tvDate;

        VHNews(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type_news_v);
            tvTitle = itemView.findViewById(R.id.tv_title_news_v);
            tvDate = itemView.findViewById(R.id.tv_date_news_v);
        }
    }
}
