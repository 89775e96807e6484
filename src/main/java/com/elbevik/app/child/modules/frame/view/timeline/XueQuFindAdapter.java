/*
 * Binds rows of a content list: a large picture, a recommended marker, a title, the author's
 * avatar and name, and a time.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.frame.model.XueQuFind;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class XueQuFindAdapter extends BaseAppAdapter<XueQuFind> {
	private Context context;

	public XueQuFindAdapter(Context aContext, List<XueQuFind> aList) {
		super(aContext, aList);
		this.context = aContext;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.recycler_item_edu_list;
	}

	@Override
	public void onInitView(View view, int position) {
		XueQuFind item = getItem(position);
		// Any exception while binding is swallowed, which can leave the row only partly filled.
		try {
			ImageView iv_pic = (ImageView) get(view, R.id.iv_pic);
			ImageView iv_recommend = (ImageView) get(view, R.id.iv_recommend);
			TextView tv_title = (TextView) get(view, R.id.tv_title);
			ImageView iv_head = (ImageView) get(view, R.id.iv_head);
			TextView tv_name = (TextView) get(view, R.id.tv_name);
			TextView tv_time = (TextView) get(view, R.id.tv_time);

			ImageLoader.load(context, item.getPic(), iv_pic, ImageGlideOptionsUtil.optImageBig());
			// The marker is shown only when the value is exactly 1.
			iv_recommend.setVisibility(item.getIscommend() == 1 ? View.VISIBLE : View.GONE);
			tv_title.setText(item.getTitle());

			iv_head.setVisibility(View.VISIBLE);
			ImageLoader.load(context, item.getUserpic(), iv_head, ImageGlideOptionsUtil.optImageUserHead());
			// An empty name is replaced with a fixed fallback name.
			tv_name.setText(StringUtil.isEmpty(item.getName()) ? "达达狮" : item.getName());
			tv_name.setVisibility(View.VISIBLE);
			tv_time.setText(item.getAddtime());
		} catch (Exception e) {
		}
	}
}
