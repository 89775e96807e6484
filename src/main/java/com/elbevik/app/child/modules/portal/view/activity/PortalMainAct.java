/*
 * Shows a school's portal home: a full-screen background image, the school name and description,
 * three quick entries for the first three modules, and a fourth entry that opens a popup of all
 * modules. The presenter, built from the user code, pushes data back through showModules,
 * showBackground and showSchoolInfo. The modules list keeps what it last delivered and is read by
 * every menu click. Choosing a module routes by its type string to a list, detail or image-grid
 * screen, passing the module's type, name and data id. Tapping either arrow view or swiping left
 * closes the screen.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.image.ImageLoader;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.popmenu.MenuPopupWindow;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.model.PortalModule;
import com.elbevik.app.child.modules.portal.presenter.PortalMainContract;
import com.elbevik.app.child.modules.portal.presenter.PortalMainPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园门户
 */
public class PortalMainAct extends BaseAppMVPActivity<PortalMainPresenter> implements PortalMainContract.View2 {

    @BindView(R.id.ly_portal_menu1)
    LinearLayout lyMenu1;
    @BindView(R.id.ly_portal_menu2)
    LinearLayout lyMenu2;
    @BindView(R.id.ly_portal_menu3)
    LinearLayout lyMenu3;
    @BindView(R.id.ly_portal_menu4)
    LinearLayout lyMenu4;
    @BindView(R.id.ly_portal_arrow_right)
    LinearLayout lyArrowRight;
    @BindView(R.id.act_portal)
    FrameLayout lyFrame;
    @BindView(R.id.tv_portal_menu1)
    TextView tvMenu1;
    @BindView(R.id.tv_portal_menu2)
    TextView tvMenu2;
    @BindView(R.id.tv_portal_menu3)
    TextView tvMenu3;
    @BindView(R.id.iv_portal_arrow_right)
    ImageView ivFinishIcon;
    @BindView(R.id.iv_portal_bg)
    ImageView ivBackground;

    @BindView(R.id.tv_portal_school)
    TextView tvSchoolName;
    @BindView(R.id.tv_portal_desc)
    TextView tvSchoolDecription;

    private String userId;

    private MenuPopupWindow menuPopup;
    /**
     * Starts empty, so the quick entries ignore taps and the fourth entry asks the presenter to
     * load until showModules fills this list.
     */
    private List<PortalModule> modules = new ArrayList<>();

    @Override
    public PortalMainPresenter newPresenter() {
        userId = AccountPreferences.getUserCode(context);
        return new PortalMainPresenter(this, context, userId);
    }

    /**
     * Helper for other screens to open the portal home from an Activity.
     */
    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, PortalMainAct.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_portal;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The background is sized to the whole display in pixels, for example 1080 by 1920 on a
        // screen of that size.
        Display display = this.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        ViewGroup.LayoutParams lp = ivBackground.getLayoutParams();
        lp.height = screenHeight;
        lp.width = screenWidth;
        ivBackground.setLayoutParams(lp);

        // The URL cached by the last showBackground is shown right away, so the image appears
        // before the presenter answers. Nothing is loaded when no URL has been saved.
        String url = AppSpUtil.getPortalImageBg(context);
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.displayImage(context, url, ivBackground, ImageGlideOptionsUtil.optImagePortalHome());
        }
    }

    private void showMenu(View view) {
        // The popup is built and given modules only on first use; later calls reuse the same
        // popup.
        if (menuPopup == null) {
            menuPopup = new MenuPopupWindow(this);
            menuPopup.init(modules);
        }
        menuPopup.showMoreWindow(view);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        lyMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size check keeps a quick entry from indexing past the list. For example,
                // with two modules the third entry does nothing.
                if (!ViewUtils.isFastClick() && modules.size() >= 1) {
                    PortalModule module = modules.get(0);
                    openModule(module);
                }
            }
        });

        lyMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick() && modules.size() >= 2) {
                    PortalModule module = modules.get(1);
                    openModule(module);
                }
            }
        });

        lyMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick() && modules.size() >= 3) {
                    PortalModule module = modules.get(2);
                    openModule(module);
                }
            }
        });

        lyMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded, a tap starts a load instead of opening an empty popup; the
                // popup opens only on a later tap, after showModules has run.
                if (modules == null || modules.size() <= 0) {
                    getPresenter().loadModules();
                } else {
                    showMenu(v);
                }
            }
        });

        // 向左滑动超过一定距离时关闭页面
        lyFrame.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture start position, reset on every ACTION_DOWN.
            private int startX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // startX comes from getX, which is relative to the frame, while the move
                        // uses the on-screen getRawX. With the frame at the screen's left edge, a
                        // press at 400 that moves to 240 gives -160, which passes -150, so the
                        // screen closes.
                        if (event.getRawX() - this.startX < -150.0F) {
                            PortalMainAct.this.finish();
                        }
                        break;
                }
                // Returning true consumes every event, so the frame keeps receiving the MOVE
                // events of the gesture.
                return true;
            }
        });

        ivFinishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortalMainAct.this.finish();
            }
        });
        lyArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortalMainAct.this.finish();
            }
        });
    }

    @Override
    public void showModules(List<PortalModule> _modules) {
        modules.clear();
        modules.addAll(_modules);
        for (PortalModule module : modules) {
            // The test is on the list's total size, not on the position. Fewer than 13 modules
            // each get the icon at their own index; with 13 or more, every module gets icons[4].
            if (modules.size() < 13) {
                module.setModuleIcon(PortalModule.icons[modules.indexOf(module)]);
                // Only the first three modules label the quick entries; the fourth entry's text is
                // never changed here.
                if (modules.indexOf(module) == 0) {
                    tvMenu1.setText(module.getModuleName());
                } else if (modules.indexOf(module) == 1) {
                    tvMenu2.setText(module.getModuleName());
                } else if (modules.indexOf(module) == 2) {
                    tvMenu3.setText(module.getModuleName());
                }
            } else {
                module.setModuleIcon(PortalModule.icons[4]);
            }
        }
    }

    @Override
    public void showBackground(String url) {
        // The URL is saved so that the next initViews can show it without waiting.
        AppSpUtil.setPortalImageBg(context, url);
        ImageLoader.displayImage(context, url, ivBackground, ImageGlideOptionsUtil.optImagePortalHome());
    }

    @Override
    public void showSchoolInfo(String schoolName, String desc) {
        // The update is skipped when either view field is null, as they are after unbind.
        if (tvSchoolName != null && tvSchoolDecription != null) {
            tvSchoolName.setText(schoolName);
            tvSchoolDecription.setText(desc);
        }
    }

    private void openModule(PortalModule module) {
        Intent intent = null;
        // Types "1" and "2" open the list screen, "3" opens the detail screen as type 1, and "4"
        // opens the image grid. Any other value, including null, opens nothing.
        if ("1".equals(module.getModuleType()) || "2".equals(module.getModuleType())) {
            intent = new Intent(this, PortalListAct.class);
        } else if ("3".equals(module.getModuleType())) {
            intent = new Intent(this, PortalDetailAct.class);
            intent.putExtra("type", 1);
        } else if ("4".equals(module.getModuleType())) {
            intent = new Intent(this, PortalImageGridAct.class);
        } else {
            return;
        }
        intent.putExtra("ModuleType", module.getModuleType());
        intent.putExtra("ModuleName", module.getModuleName());
        intent.putExtra("DataId", module.getDataId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The popup is torn down before super.onDestroy. The shared module list is emptied
        // afterwards.
        if (menuPopup != null) {
            menuPopup.destroy();
        }
        super.onDestroy();
        modules.clear();
    }
}
