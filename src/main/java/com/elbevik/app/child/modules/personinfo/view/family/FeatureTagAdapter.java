/*
 * Styles each feature tag with one of five stroke and fill color pairs, chosen by position, plus
 * rounded corners. Each tag's selected state comes from the item's checked flag. TagAdapter
 * inflates tag_item and calls bindView for each item.
 */
package com.elbevik.app.child.modules.personinfo.view.family;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.personinfo.model.FeatureItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.widget.tag.TagAdapter;

public class FeatureTagAdapter extends TagAdapter<FeatureItem> {
    private Context context;

    public FeatureTagAdapter(Context context) {
        super(context);
        this.context = context;
        // Converts 13 dp to pixels for the current screen density.
        cornerRadius = DeviceUtils.dip2px(context, 13.0f);
    }

    /**
     * strokeColors and fillColors are paired by index, and both must hold five entries to match
     * position % 5.
     */
    int[] strokeColors = new int[] {R.color.feature_stroke_color_fea79b, R.color.feature_stroke_color_fcd719, R.color.feature_stroke_color_79d3fd, R.color.feature_stroke_color_76e9bd, R.color.feature_stroke_color_c7a9fd};
    int[] fillColors = new int[] {R.color.feature_fill_color_ffece9, R.color.feature_fill_color_fffbdb, R.color.feature_fill_color_e9f8ff, R.color.feature_fill_color_e9fff8, R.color.feature_fill_color_f1eaff};
    private int cornerRadius;

    @Override
    public void bindView(View view, int position, FeatureItem item) {
        TextView tag = (TextView) view.findViewById(R.id.tv_tag);
        // Colors cycle every five tags; position 7 gives index 2, the third pair.
        int index = position % 5;
        tag.setTextColor(ContextCompat.getColor(context, strokeColors[index]));
        // The background is built by createStateListDrawable from stroke width 2, the corner
        // radius, the index's stroke and fill colors, and white. setSelected below picks which
        // state shows.
        Drawable drawable = ClickUtil.createStateListDrawable(context, 2, cornerRadius, strokeColors[index], fillColors[index], strokeColors[index], R.color.white);
        ResourceUtil.setBackground(tag, drawable);
        tag.setText(item.getName());
        // Selection follows item.isChecked, so a changed checked flag shows only after the view is
        // bound again.
        tag.setSelected(item.isChecked());
    }

    @Override
    public int getLayoutId() {
        return R.layout.tag_item;
    }
}
