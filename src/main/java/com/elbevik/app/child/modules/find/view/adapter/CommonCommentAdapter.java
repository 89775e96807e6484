/*
 * Formats each row of a comment and reply list. onInitView takes the comment at the position,
 * finds its text view, and has AppUtil build either a reply-to-reply line or a plain comment line
 * from the sender name, the optional receiver name and the content. Every position uses the same
 * layout.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.find.model.CommonComment;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

/**
 * Des: 发现回复
 */
public class CommonCommentAdapter extends BaseAppAdapter<CommonComment> {
    private int displayMode;
    private Context context;
    public CommonCommentAdapter(Context context, List<CommonComment> dataList, int displayMode) {
        super(context, dataList);
        this.context = context;
        this.dataList = dataList;
        this.displayMode = displayMode;
    }
    @Override
    public void onInitView(View view, int position) {
        final CommonComment item = getItem(position);
        TextView tvContent = (TextView) get(view,R.id.tv_content);
        // A non-empty receiver name selects the reply form: sender, a fixed reply word, receiver
        // with a colon, then content. Otherwise only the sender with a colon and the content are
        // shown.
        if(!StringUtil.isEmpty(item.getReciveusername())){
            // true 回复回复
            AppUtil.setFindListReplyComment(context,tvContent,item.getSendusername()," 回复 ",item.getReciveusername() + ": ",item.getContent());
        }else {
            // false 回复评论
            AppUtil.setFindListComment(context,tvContent,item.getSendusername() + ": ",item.getContent());
        }
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_find_common_comment;
    }
}
