/*
 * Builds the dialog body inside the ll_content container in one of three modes: a ListView of
 * DialogItemInfo rows, a GridView of them, or plain head, content and footer views stacked in
 * order. Every setter except setData is read only in initView, which runs from onCreateView, so
 * settings must be made before the dialog is shown. List mode wins when both holder flags are
 * true. Window parameters are applied in onStart through initParams, once the dialog exists.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elbevik.app.child.R;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentDialog extends BaseFragmentDialog {


    /**
     * -1 or 0 means no layout; a View given through the matching setter takes priority over the
     * id.
     */
    private int headLayout = -1;//头部布局
    private int contentLayout = -1;//内容布局
    private int footerLayout = -1;//底部布局
    private View headLayoutView;//头部布局
    private View contentLayoutView;//内容布局
    private View footerLayoutView;//底部布局
    private int backgroundResource = -1;//背景资源
    private boolean isListHolder = false;//是否是ListView容器
    private boolean isGrideHolder = false;//是否是Grideview容器
    private int selectorId = -1;//滤镜资源
    /**
     * An adapter from setAdapter is used as is; otherwise initView builds a default one over data.
     */
    private BaseAdapter mAdapter;//adapter
    /**
     * The default adapters read this same list, so setData refills it in place rather than
     * replacing it.
     */
    private List<DialogItemInfo> data = new ArrayList<>();//数据
    private DefulItemClickListener defulItemClickListener;//ListView或GrideView点击事件
    private int numColumns = 3;//GrideView columns

    public static CommonFragmentDialog newInstance() {

        Bundle args = new Bundle();

        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, which initParams needs for getDialog().
        initParams();
    }

    @Override
    public void initView(View view, final BaseFragmentDialog dialog) {
        LinearLayout contentLL = (LinearLayout) view.findViewById(R.id.ll_content);
        if (backgroundResource!=-1)
            contentLL.setBackgroundResource(backgroundResource);
        View headView = getView(headLayout, headLayoutView);
        View contentView = getView(contentLayout, contentLayoutView);
        View footerView = getView(footerLayout, footerLayoutView);
        if (isListHolder) {
            // List mode ignores the content view; head and footer become ListView header and
            // footer rows.
            ListView dialoglv = (ListView) view.findViewById(R.id.dialog_list);
            dialoglv.setVisibility(View.VISIBLE);
            if (selectorId != -1){
                dialoglv.setSelector(selectorId);
            }
            if (headView != null) {
                dialoglv.addHeaderView(headView);
                // Header and footer rows are not yet child views of the list when the base class
                // walks the tree after initView, so they are wired here.
                assignClickListenerRecursively(headView);
            }
            if (footerView != null) {
                dialoglv.addFooterView(footerView);
                assignClickListenerRecursively(footerView);
            }
            if(mAdapter == null)
                mAdapter = new DialogListAdapter(getContext(), data);
            dialoglv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(defulItemClickListener != null){
                        // A header takes list position 0, so the callback gets position - 1 while
                        // the item is still looked up by the raw position. Example: the first data
                        // row sits at position 1 and is reported as 0. The header test calls
                        // getView again, which inflates a fresh view when only a layout id was
                        // set.
                        defulItemClickListener.onItemClick(getView(headLayout, headLayoutView) == null? position: position-1, parent.getItemAtPosition(position), dialog);
                    }
                }
            });
            dialoglv.setAdapter(mAdapter);
        } else if (isGrideHolder) {
            GridView dialoggv = (GridView) view.findViewById(R.id.dialog_gride);
            dialoggv.setVisibility(View.VISIBLE);
            if (selectorId != -1){
                dialoggv.setSelector(selectorId);
            }
            dialoggv.setNumColumns(numColumns);
            // ColorDrawable(0) is fully transparent, so grid cells show no press highlight.
            dialoggv.setSelector(new ColorDrawable(0));
            if (headView != null) {
                // In grid mode the head and footer sit in ll_content above and below the grid.
                // They are therefore part of the tree the base class wires for clicks.
                contentLL.addView(headView, 0);
            }
            if (footerView != null) {
                contentLL.addView(footerView, contentLL.getChildCount());
            }
            if(mAdapter == null)
                mAdapter = new DialogGridAdapter(getContext(), data);
            dialoggv.setAdapter(mAdapter);
            dialoggv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(defulItemClickListener != null){
                        // No header offset is needed, since the head view lies outside the grid.
                        defulItemClickListener.onItemClick(position, parent.getItemAtPosition(position), dialog);
                    }
                }
            });
        } else {
            // Plain mode appends head, content and footer in that order after whatever ll_content
            // already holds.
            if (headView != null) {
                contentLL.addView(headView);
            }
            if (contentView != null) {
                contentLL.addView(contentView);
            }
            if (footerView != null) {
                contentLL.addView(footerView);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE removes the title bar, and the NiceDialog theme styles the window.
        setStyle(STYLE_NO_TITLE, R.style.NiceDialog);
    }

    public CommonFragmentDialog setHeadView(int headLayout) {
        this.headLayout = headLayout;
        return this;
    }

    public CommonFragmentDialog setHeadView(View headLayoutView) {
        this.headLayoutView = headLayoutView;
        return this;
    }

    public CommonFragmentDialog setContentView(int contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    public CommonFragmentDialog setContentView(View contentLayoutView) {
        this.contentLayoutView = contentLayoutView;
        return this;
    }

    public CommonFragmentDialog setFooterView(int footerLayout) {
        this.footerLayout = footerLayout;
        return this;
    }

    public CommonFragmentDialog setFooterView(View footerLayoutView) {
        this.footerLayoutView = footerLayoutView;
        return this;
    }

    public CommonFragmentDialog setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        return this;
    }

    public CommonFragmentDialog setIsListHolder(boolean isListHolder) {
        this.isListHolder = isListHolder;
        return this;
    }

    public CommonFragmentDialog setIsGrideHolder(boolean isGrideHolder) {
        this.isGrideHolder = isGrideHolder;
        return this;
    }

    /**
     * Copies the given items into the shared list. The current adapter is then notified, which
     * refreshes a default adapter while the dialog is shown.
     */
    public CommonFragmentDialog setData(List<DialogItemInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
        return this;
    }

    public CommonFragmentDialog setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    /**
     * Replaces the default adapter; item clicks still pass parent.getItemAtPosition to the
     * listener.
     */
    public CommonFragmentDialog setAdapter(BaseAdapter mAdapter) {
        this.mAdapter = mAdapter;
        return this;
    }

    public CommonFragmentDialog setDefulItemClickListener(DefulItemClickListener defulItemClickListener) {
        this.defulItemClickListener = defulItemClickListener;
        return this;
    }

    public CommonFragmentDialog setSelectorId(int selectorId) {
        this.selectorId = selectorId;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.layout_common_dialog;
    }

    public interface DefulItemClickListener{

        void onItemClick(int position, Object item, BaseFragmentDialog dialog);
    }
}
