/*
 * Binds breaking-news items to horizontal rows that show the description over the item image. The
 * image is drawn twice: blurred as a backdrop and unchanged in front.
 */
package co.galrovel.beetv.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Model.BreakingNewsVO;
import co.galrovel.beetv.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RVNewsHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<BreakingNewsVO> bnList;

    public RVNewsHorizontalAdapter(Context context, List<BreakingNewsVO> bnList) {
        this.context = context;
        this.bnList = bnList;
    }

    @Override
    public int getItemCount() {
        return bnList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHNews(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHNews item = (VHNews) holder;
        BreakingNewsVO newsDTO = bnList.get(position);

        item.tvNews.setText(newsDTO.getDescription());
        // The backdrop uses BlurTransformation with radius 65 and sampling 3, so the bitmap is
        // scaled down by 3 before it is blurred.
        Glide.with(context)
                .load(newsDTO.getImagePath())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(65, 3)))
                .into(item.ivBlur);

        // The same path is loaded again in a separate Glide request with no transformation. The
        // sharp foreground and the blurred backdrop therefore load independently.
        Glide.with(context).load(newsDTO.getImagePath()).into(item.ivNews);
    }

    /**
     * Holds the foreground image, the description text and the backdrop image of one row.
     */
    class VHNews extends RecyclerView.ViewHolder {

        private ImageView ivNews;
        private TextView tvNews;
        private ImageView ivBlur;

        VHNews(View itemView) {
            super(itemView);
            ivNews = itemView.findViewById(R.id.iv_news_h);
            tvNews = itemView.findViewById(R.id.tv_news_h);
            ivBlur = itemView.findViewById(R.id.iv_news_back);
        }
    }
}
