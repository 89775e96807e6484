/*
 * RecyclerView adapter that turns a list of Recipe into rows: convert casts each holder and item,
 * and bindItem sets the time line, the title, the date line chosen by FoodType, the text and an
 * optional first image. Row taps reach the registered OnItemClickListener with the recipe and the
 * position it had when the row was bound. The list is shared with the caller, so removeItem and
 * setItem only send change notifications and never edit the list.
 */
package com.elbevik.app.child.modules.recipe.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

public class RecipeAdapter extends RecyclerBaseAdapter {

    private Context context;
    private OnItemClickListener listener;

    public RecipeAdapter(Context context, List<Recipe> items) {
        super(items);
        this.context = context;
    }

    /**
     * Every item is cast to Recipe and every holder to ViewHolder; any other type throws
     * ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        bindItem((ViewHolder) holder, (Recipe) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected void bindItem(ViewHolder holder, final Recipe recipe) {
        // Any exception in the body is swallowed by the empty catch below, so the row's remaining
        // views keep what they showed before.
        try {
            // Looked up at bind time and kept for the click handler; equal recipes all get the
            // first matching index.
            final int position = items.indexOf(recipe);
            String timeTxt = "";
            String dateTxt = "";
            if(!StringUtil.isEmpty(recipe.getSendDate())){
                dateTxt =  recipe.getDate();
            }
            if(!StringUtil.isEmpty(recipe.getUpdateDate())){
                timeTxt = DateUtil.formatDayText(recipe.getUpdateDate());
            }
            // getTimeText() is called even when the update date is empty, and whatever it throws
            // ends binding for this row.
            holder.timeText.setText(timeTxt+" "+ recipe.getTimeText());
            holder.titleText.setText(recipe.getTitle());
            // "0" shows only the day part of the send date, "1" shows "预计:" plus the full send
            // date plus " 发出", and any other value leaves the old text in place.
            if(recipe.getFoodType().equals("0")){
                holder.dateText.setText(dateTxt.trim());
            }else if(recipe.getFoodType().equals("1")){
                holder.dateText.setText("预计:"+ recipe.getSendDate()+" 发出");
            }
            holder.infoText.setText(recipe.getWContext());
            if (!StringUtil.isEmpty(recipe.getFileUrl())) {
                String[] urls = recipe.getFileUrl().split("\\|");
                if (urls.length > 0) {
                    holder.picsImage.setVisibility(View.VISIBLE);
                    // The text gets 3 lines when a picture is shown and 5 lines without one.
                    holder.infoText.setMaxLines(3);
                    ImageLoader.displayImage(context, urls[0], holder.picsImage, ImageGlideOptionsUtil.optImageBig());
                }
            }else{
                holder.picsImage.setVisibility(View.GONE);
                holder.infoText.setMaxLines(5);
            }
            // A new listener is set on every bind, so the position it reports is the one current
            // at that bind.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(recipe, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_recipe, parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public List<Recipe> getRecipes() {
        return items;
    }

    /** 行已从共用的列表删去：只播放移除动画 */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    /** 从 position 起到列表末尾的行重新绑定（位置已变） */
    public void setItem(int position, List<Recipe> recipes) {
        // Rebinds from position to the end: with 10 recipes and position 4, the count is 10 - 4 =
        // 6, so rows 4 to 9 are rebound.
        notifyItemRangeChanged(position, recipes.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Recipe recipe, int position);
    }

    /**
     * Looks up the six row views once, when the row is created.
     */
    public static class ViewHolder extends BaseViewHolder2 {
        LinearLayout contentLayout;
        TextView timeText;
        TextView titleText;
        TextView dateText;
        ImageView picsImage;
        TextView infoText;

        public ViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            titleText = (TextView) view.findViewById(R.id.tvTitle);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            picsImage = (ImageView) view.findViewById(R.id.ivPics);
            infoText = (TextView) view.findViewById(R.id.tvInfo);
        }
    }
}
