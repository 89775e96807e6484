/*
 * Binds a list of Family entries into rows, each showing an avatar image and the relationship
 * text. The adapter stores the caller's list reference directly, so the caller's later changes
 * show once the adapter is notified. There is a single view type, and both framework overrides
 * delegate to public helpers.
 */
package com.elbevik.app.child.modules.personinfo.view.family;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.personinfo.model.Family;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class FamilyListAdapter extends RecyclerView.Adapter {
    private List<Family> families;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFamilyItem((FamilyViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateFamilyViewHolder(parent, viewType);
    }

    public FamilyListAdapter(Context context, List<Family> families) {
        this.families = families;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // families must be non-null; the row count is its size.
        return families.size();
    }

    public void bindFamilyItem(@NonNull FamilyViewHolder holder, int position) {
        Family family = families.get(position);
        // The avatar is loaded with the user-head image options.
        ImageLoader.loadImage(context, family.getAvatar(), holder.avatarView, ImageGlideOptionsUtil.optImageUserHead());
        holder.nameView.setText(family.getRelatioship());
    }

    @NonNull
    public FamilyViewHolder inflateFamilyViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_my_family, null);
        return new FamilyViewHolder(view);
    }


    class FamilyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding only sets their content.
            avatarView = (CircleImageView) itemView.findViewById(R.id.family_avatar);
            nameView = (TextView) itemView.findViewById(R.id.family_name);
        }
    }
}
