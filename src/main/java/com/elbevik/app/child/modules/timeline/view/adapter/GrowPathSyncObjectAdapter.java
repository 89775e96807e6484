/*
 * Lists class members as checkable rows and turns the selection into strings for other code.
 * Selection lives on each SingleClassPersonal's select flag: selectByCodes writes it from a code
 * string, convert shows it, and the getters read it back as a "|"-joined code string, a
 * space-joined name string or a count.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.elbevik.app.library.support.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class GrowPathSyncObjectAdapter extends BaseQuickAdapter<SingleClassPersonal, BaseViewHolder> {

    public GrowPathSyncObjectAdapter(@Nullable List<SingleClassPersonal> data) {
        super(R.layout.list_item_sync_object, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SingleClassPersonal item) {
        CheckBox checkBox = helper.getView(R.id.cb_select);

        // The box only mirrors the flag, and nothing here writes a tap back to the item, so
        // selection changes must go through the item itself.
        checkBox.setChecked(item.isSelect());
        checkBox.setText(item.getTrueName());

    }

    /**
     * 获取用户选择的选项，使用|分隔
     */
    public String getSelectedCodes() {
        StringBuilder stringBuilder = new StringBuilder();
        for (SingleClassPersonal obj : getData()) {
            if (obj.isSelect()) {
                stringBuilder.append(obj.getUserCode()).append("|");
            }
        }
        // Drops the trailing "|" left by the loop, so selecting codes A and C gives "A|C"; the
        // name getter below trims its trailing space the same way.
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    public String getSelectedNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (SingleClassPersonal obj : getData()) {
            if (obj.isSelect()) {
                stringBuilder.append(obj.getTrueName()).append(" ");
            }
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }


    public int getSelectedCount() {
        int count = 0;
        for (SingleClassPersonal obj : getData()) {
            if (obj.isSelect()) {
                count++;
            }
        }
        return count;
    }

    public void selectByCodes(String codes) {
        // An empty code string or an empty list leaves every flag as it was.
        if (!StringUtil.isEmpty(codes) && getData().size() > 0) {
            List<String> list = new ArrayList<>();
            if(codes.contains("|")){
                // Only a string containing "|" is split, and "|" is first turned into ",", so
                // commas also separate codes here; a string without "|" counts as one whole code.
                List<String> codeList = StringUtil.splitToList(codes.replace("|",","),",");
                if(codeList != null && codeList.size() > 0){
                    list.addAll(codeList);
                }
            }else{
                list.add(codes);
            }
            for (SingleClassPersonal obj : getData()) {
                // Each item is cleared before matching, so the selection is replaced rather than
                // added to: for "A|B", items A and B end up selected and all others unselected.
                obj.setSelect(false);
                if (list.contains(obj.getUserCode())) {
                    obj.setSelect(true);
                }
            }
        }
    }


}
