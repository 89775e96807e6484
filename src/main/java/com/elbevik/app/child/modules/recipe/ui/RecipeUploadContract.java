package com.elbevik.app.child.modules.recipe.ui;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

/**
 * 新增食谱契约
 */
public class RecipeUploadContract {

    /**
     * 新增食谱显示层
     */
    public interface RecipeUploadView extends MvpContract.View2<RecipePresenter> {
        /**
         * 关闭界面
         */
        void finishView();

        /**
         * 显示数据进度
         */
        void showProgress();

        /**
         * 显示消息内容
         *
         * @param msg 消息内容
         */
        void showMessage(String msg);

        /**
         * 用户输入或选择的数据是否有效
         *
         * @return true or false
         */
        boolean isInputValid();
    }

    /**
     * 编辑食谱数据交互层
     */
    interface RecipeUploadPresenter {
        /**
         * 仅提交食谱内容数据
         *
         * @param school   学校编码
         * @param userId   用户id
         * @param userName 用户名称
         * @param title    标题
         * @param content  内容
         * @param fileUrl  图片地址
         * @param unixTime unix时间
         * @param isSms    是否发送短信
         */
        void submitRecipe(String school, String userId, String userName, String title, String content, String fileUrl, String unixTime, String isSms);

        /**
         * 仅上传图片
         *
         * @param images 图片路径列表
         */
        void uploadImages(ArrayList<ImageItem> images);

        /**
         * 提交带多张图片的食谱
         *
         * @param images   图片对象集合
         * @param userId   用户id
         * @param userName 用户名称
         */
        void uploadImagesAndSubmit(ArrayList<ImageItem> images, String userId, String userName);

        /**
         * 重置
         */
        void reset();
    }
}
