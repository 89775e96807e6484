/*
 * Shows the images of one timeline item in a grid, either for plain viewing or, in collect mode,
 * with multi-selection and a footer that sends the chosen image paths to the presenter. launch
 * packs the item and the mode into the intent, and createPresenter reads them back into fields.
 * initData relies on those fields, so the presenter has to be created before it runs.
 * selectedCount is kept in step with the adapter by the per-item select callback, the select-all
 * toggle and the preview result. refreshSelection then derives the count label, allSelected and
 * the select-all controls from it.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.adapter.ImageSelectAdapter;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.presenter.CollectContract;
import com.elbevik.app.child.modules.timeline.presenter.CollectPresenterImpl;
import com.elbevik.app.library.image.activity.ImageSelectorPreviewAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.image.ImageLifecycle;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TrendsCollectAct extends BaseAppMVPActivity<CollectPresenterImpl> implements CollectContract.CollectView {
    /**
     * Intent extra keys, written by launch and read back in createPresenter.
     */
    private static final String EXTRA_TIMELINE_ITEM = "extra.timelineitem";
    private static final String EXTRA_TIMELINE_ITEM_COLLECT = "extra.timelineitem.collect";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.gv_album)
    GridView gridview;
    @BindView(R.id.footer)
    View footer;
    @BindView(R.id.collect)
    Button collect;
    @BindView(R.id.tv_count)
    TextView tvCcount;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.checkmark)
    ImageView checkmark;

    private ImageSelectAdapter adapter;
    private TimeLineItem timeLineItem;
    private List<String> imageList;
    /**
     * Fixed from the intent: it decides the title, whether the footer shows, what a grid tap opens
     * and how the adapter is built.
     */
    private boolean collectMode;
    private boolean allSelected = false;
    /**
     * Counter of checked images, changed only in this class; refreshSelection compares it with the
     * image total.
     */
    private int selectedCount = 0;

    public static void launch(Context context, TimeLineItem timeLineItem, boolean collectMode) {
        Intent intent = new Intent(context, TrendsCollectAct.class);
        intent.putExtra(EXTRA_TIMELINE_ITEM, timeLineItem);
        intent.putExtra(EXTRA_TIMELINE_ITEM_COLLECT, collectMode);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_trends_collect;
    }

    @Override
    public CollectPresenterImpl createPresenter() {
        // The extras are read here rather than in initData, so the item and mode are set before
        // the view setup that uses them. If the extra is absent, collectMode is false.
        timeLineItem = (TimeLineItem) getIntent().getSerializableExtra(EXTRA_TIMELINE_ITEM);
        collectMode = getIntent().getBooleanExtra(EXTRA_TIMELINE_ITEM_COLLECT,false);
        return new CollectPresenterImpl(this, this, AccountPreferences.loadAccount(context));
    }

    @Override
    protected void initData() {
        headTitle.setText(getString(this.collectMode ? R.string.trends_album_collect_title : R.string.trends_album_title));
        // A missing item closes the screen, and the return keeps imageList from being used while
        // null.
        if (timeLineItem == null) {
            finish();
            return;
        }

        imageList = timeLineItem.getImageList();
        // The label starts at zero selected of the full total; with 5 images, the format gets 0
        // and 5.
        tvCcount.setText(getString(R.string.trends_album_collect_count, 0, imageList.size()));

        footer.setVisibility(collectMode ? View.VISIBLE : View.GONE);
        initGridView();
    }

    /**
     * The first call builds the adapter and its listeners once; later calls only refresh the
     * existing adapter.
     */
    private void initGridView() {
        gridview.setVisibility((View.VISIBLE));
        if (adapter == null) {
            adapter = new ImageSelectAdapter(this, imageList, collectMode);
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    // In collect mode a tap opens a preview of the currently selected images under
                    // request code 36, with the selection size as the limit. The returned
                    // selection is applied in onActivityResult.
                    if (collectMode) {
                        Intent intent = new Intent(context, ImageSelectorPreviewAct.class);
                        intent.putExtra("image_preview_list", adapter.getSelectedItems());
                        intent.putExtra("image_show_original", false);
                        intent.putExtra("image_original", false);
                        intent.putExtra("max_select_count", adapter.getSelectedItems().size());
                        intent.putExtra("current_index", p);
                        startActivityForResult(intent, 36);
                    } else {
                        // In view mode the full image list opens in the photo viewer at the tapped
                        // position.
                        BXHPhotoViewAct.start(context, (ArrayList<String>) imageList, p, true, false);
                    }
                }
            });
            adapter.setOnSelectListener(new ImageSelectAdapter.OnItemSelectListener() {
                @Override
                public void onSelect(boolean isSelect) {
                    if (isSelect) {
                        selectedCount++;
                    } else {
                        // The decrement is clamped so an extra deselect cannot push the count
                        // below zero.
                        selectedCount = selectedCount > 0 ? selectedCount - 1 : 0;
                    }
                    refreshSelection();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the preview request is applied; a cancelled preview leaves
        // the selection as it was.
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList selectedItems = (ArrayList) data.getSerializableExtra("image_result_list");
                // The adapter's selection is replaced by the preview's list, and the count is
                // taken from the adapter's paths rather than adjusted. For example, 3 returned
                // paths set selectedCount to 3, and a null or empty list sets it to 0.
                adapter.restoreSelection(selectedItems);
                // 返回已选择图片数据
                ArrayList<String> selectImageList = (ArrayList<String>) adapter.getSelectedPaths();
                if (selectImageList != null && selectImageList.size() > 0) {
                    selectedCount = selectImageList.size();
                } else {
                    selectedCount = 0;
                }
                refreshSelection();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Image resources for this context are cleared before the base class tears the activity
        // down.
        ImageLifecycle.clear(context);
        super.onDestroy();
    }

    @OnClick({R.id.ib_head_back, R.id.ly_checkmark, R.id.tv_select_all, R.id.checkmark, R.id.collect})
    public void onClick(View view) {
        // 快速点击判断
        if (ClickUtil.isFastClick()) {
            // A click that comes too soon after the previous one is dropped for every bound view.
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back: {
                finish();
            }
            break;
            case R.id.ly_checkmark:
            case R.id.tv_select_all:
            case R.id.checkmark: {
                // Each click flips the state and sets the count to all or none; with 4 images,
                // selecting all gives 4. refreshSelection recomputes allSelected from that count.
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
                selectedCount = allSelected ? imageList.size() : 0;
                refreshSelection();
            }
            break;
            case R.id.collect: {
                List<String> selectImageList = adapter.getSelectedPaths();
                if (selectImageList != null && selectImageList.size() > 0) {
                    // The selected paths become one id string, so ["a", "b"] gives "a|b". Nothing
                    // is sent when no path is selected. The send date is passed to the presenter
                    // as milliseconds.
                    String collectId = StringUtil.join(selectImageList, "|");
                    if (!StringUtil.isEmpty(collectId)) {
                        getPresenter().collect(
                                collectId,
                                timeLineItem.getCategory(),
                                timeLineItem.getXVBaseCategory(),
                                timeLineItem.getId(),
                                DateUtil.toTimeMillis(timeLineItem.getSendDate()));
                    }
                }
            }
            break;
        }
    }

    /**
     * allSelected is recomputed from the count on every refresh. With an empty image list, 0
     * equals 0, so it reads as all selected.
     */
    private void refreshSelection() {
        tvCcount.setText(getString(R.string.trends_album_collect_count, selectedCount, imageList.size()));
        allSelected = selectedCount == imageList.size();
        tvSelectAll.setText(getString(allSelected ? R.string.appraise_cancel_choose_all : R.string.appraise_choose_all));
        checkmark.setImageResource(allSelected ? R.mipmap.btn_multiselect_sel : R.mipmap.btn_multiselect_def);
    }

    @Override
    public void showCollectSuccess() {
        // The screen closes once the presenter reports a successful collect.
        finish();
    }
}
