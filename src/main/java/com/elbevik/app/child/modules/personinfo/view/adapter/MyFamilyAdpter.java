/*
 * Shows each Family as a row with a round avatar and the relationship text, read straight from the
 * list passed to the constructor. The list is held by reference, not copied, so a change the
 * caller makes appears only after the caller notifies the adapter.
 */
package com.elbevik.app.child.modules.personinfo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.personinfo.model.Family;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class MyFamilyAdpter extends RecyclerView.Adapter<MyFamilyAdpter.MyFamilyViewHolder> {
  public Context context;
  /**
   * The caller's list; it must not be null, because getItemCount calls size on it.
   */
  public List<Family> families;

  public MyFamilyAdpter(Context context, List<Family> accountLists) {
    this.families = accountLists;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return families.size();
  }

  @Override
  public void onBindViewHolder(@NonNull final MyFamilyViewHolder viewHolder, int position) {
    Family family = families.get(position);
    // The avatar loads asynchronously with the user-head image options.
    ImageLoader.displayImage(context, family.getAvatar(), viewHolder.avatarView, ImageGlideOptionsUtil.optImageUserHead());
    // The label shows the relationship, not a person's name.
    viewHolder.nameView.setText(family.getRelatioship());
  }

  @Override
  @NonNull
  public MyFamilyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final View layout = LayoutInflater.from(context).inflate(R.layout.recycler_item_my_family, null);
    return new MyFamilyViewHolder(layout);
  }

  public static class MyFamilyViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView avatarView;
    public TextView nameView;

    public MyFamilyViewHolder(@NonNull View itemView) {
      super(itemView);
      // Both lookups rely on ids defined in recycler_item_my_family.
      avatarView = itemView.findViewById(R.id.family_avatar);
      nameView = itemView.findViewById(R.id.family_name);
    }
  }

}
