package com.elbevik.app.child.modules.frame.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elbevik.app.child.modules.frame.view.fragment.GardenCourseFragment;

/**
 * 园本 tab 的宿主：GardenCourseFragment 在 androidx 一侧，MainFrameAct 的 tab 通过
 * AppNavigationEnum.GardenCourseTab 把本页嵌入为子窗口。
 */
public class GardenCourseHostAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, GardenCourseFragment.newInstance()).commit();
        }
    }
}
