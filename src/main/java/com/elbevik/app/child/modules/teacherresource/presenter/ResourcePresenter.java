/*
 * Connects the resource details screen to its web page and to the share service. Between
 * createView and destroyView it listens for ACTION_HTML5 broadcasts. The share module calls
 * showShare, but only once a TeacherResource has been fetched. The player module starts the video
 * player with a one-item playlist. onShareUrl parses a subject and an id from a page URL and
 * fetches the resource asynchronously. The result is kept in resource and returned by getResource,
 * so the fetch has to complete before a share broadcast has any effect.
 */
package com.elbevik.app.child.modules.teacherresource.presenter;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.child.modules.common.view.activity.NewVideoPlayAct;
import com.elbevik.app.child.modules.teacherresource.manager.ResourceShareRequest;
import com.elbevik.app.child.modules.teacherresource.model.TeacherResource;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ResourcePresenter extends BasePresenter<ResourceContract.View2> implements ResourceContract.ShareCallback {

    private ResourceReceiver receiver;
    private Activity activity;
    private ResourceShareRequest shareRequest;
    private TeacherResource resource;

    public ResourcePresenter(ResourceContract.View2 view,Activity activity) {
        super(view);
        this.activity = activity;
        this.shareRequest = new ResourceShareRequest();
    }

    @Override
    public void createView() {
        // The receiver is registered only here, so broadcasts sent before createView are missed.
        registerReceiver();
    }

    @Override
    public void destroyView(){
        if(receiver!=null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        super.destroyView();
    }

    private void registerReceiver(){
        if (receiver == null) {
            receiver = new ResourceReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    static class ResourceReceiver extends BaseBroadcastReceiver {

        /**
         * A weak reference, so the registered receiver does not keep the presenter or its activity
         * alive.
         */
        private WeakReference<ResourcePresenter> presenterRef;

        public ResourceReceiver(ResourcePresenter presenterRef) {
            this.presenterRef = new WeakReference<ResourcePresenter>(presenterRef);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            ResourcePresenter presenter = presenterRef.get();
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if(module.equals(ReceiverModuleEnum.RECV_MUDULE_TEACHER_RESOURCE_SHARE.getModule())&& presenter!=null){
                    presenter.refreshShare();
                }
                // The player path reads the "path" and "name" extras put in the bundle by the
                // video bridge call.
                if(module.equals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule())){
                    String videoUrl=bundle.getString("path");
                    String tilte =bundle.getString("name");
                    if(presenter!=null){
                        presenter.playVideo(videoUrl,tilte);
                    }
                }
            }
        }
    }

    /**
     * Declared as an inner class so that it can write the enclosing presenter's resource field.
     */
    class ShareResponseCallback extends ApiCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<TeacherResource> result = (ApiResponse<TeacherResource>) response;
            saveResource(result);
        }

        /**
         * Errors are ignored, so resource keeps its previous value, and share broadcasts stay
         * without effect if it was never set.
         */
        @Override
        public void onError(int errorCode, String errorMessage, String statusCode) {

        }

        public void saveResource( ApiResponse<TeacherResource> result) {
            try {
                // Each successful response replaces the stored resource, even when getValue()
                // returns null.
                resource = result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShareUrl(String url) {
        // URLs without both a slash and an equals sign, or without a question mark after the last
        // slash, are ignored.
        if(url.lastIndexOf("/")==-1||url.lastIndexOf("=")==-1||url.indexOf("?")<url.lastIndexOf("/"))return;
        // 从地址中解析科目和资源id
        String subject = url.substring(url.lastIndexOf("/")+1,url.indexOf("?"));
        String id = url.substring(url.lastIndexOf("=")+1);
        // The result arrives later through ShareResponseCallback, and until then getResource
        // returns the earlier value.
        shareRequest.fetchShare(TAG,subject,id,new ShareResponseCallback());
    }

    public TeacherResource getResource() {
        return resource;
    }

    private void refreshShare(){
        // Without a fetched resource, the share broadcast has no effect.
        if(resource!=null){
            getView().showShare();
        }
    }



    private void playVideo(String url ,String tilte){
        ArrayList<Video> videos = new ArrayList<>();
        Video video = new Video();
        video.setIsstart(true);
        video.setTitle(tilte);
        video.setUrl(url);
        video.setVid("");
        videos.add(video);
        PlayList playList = new PlayList();
        playList.setFrom(2);
        playList.setPlaylist(videos);

        // Opens the player on a list that holds only the requested video, with that video marked
        // as the starting one.
        NewVideoPlayAct.start(activity,playList);
    }
}
