/*
 * Plain record for one entry in the portal module list, stored through xUtils in the
 * bxh_portal_module table. It pairs an id, name and type with an icon resource id.
 */
package com.elbevik.app.child.modules.portal.model;

import com.elbevik.app.child.R;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "bxh_portal_module")
public class PortalModule {

    private String DataId;
    private String ModuleName;
    private String ModuleType;
    private int ModuleIcon;
    /**
     * The array is static, so every instance shares it and it is not part of any row. It holds 13
     * mipmap ids, and the last two entries are the same resource. Nothing in this class copies an
     * entry into ModuleIcon.
     */
    public static final int[] icons = {
            R.mipmap.btn_portals_02,
            R.mipmap.btn_portals_03,
            R.mipmap.btn_portals_04,
            R.mipmap.btn_portals_05,
            R.mipmap.btn_portals_06,
            R.mipmap.btn_portals_07,
            R.mipmap.btn_portals_08,
            R.mipmap.btn_portals_09,
            R.mipmap.btn_portals_10,
            R.mipmap.btn_portals_11,
            R.mipmap.btn_portals_12,
            R.mipmap.btn_portals_13,
            R.mipmap.btn_portals_13
    };

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleType() {
        return ModuleType;
    }

    public void setModuleType(String moduleType) {
        ModuleType = moduleType;
    }

    public int getModuleIcon() {
        return ModuleIcon;
    }

    public void setModuleIcon(int moduleIcon) {
        ModuleIcon = moduleIcon;
    }
}
