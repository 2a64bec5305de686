/*
 * Shows an overlay-permission guide whose button opens the settings page chosen by the EXTRA_TYPE
 * intent extra.
 */
package com.melvator.boxgame.activitys;

import android.os.Bundle;
import android.view.View;

import com.melvator.boxgame.R;
import com.melvator.boxgame.util.PermissionUtils;

/**
 * 悬浮窗权限引导页：说明要允许什么，按钮打开对应类型的设置页.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_open_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The type is read on each click; a missing extra or any value besides the three matched
        // types opens the generic overlay settings.
        switch (getIntent().getIntExtra(PermissionUtils.EXTRA_TYPE, PermissionUtils.TYPE_OVERLAY)) {
            case PermissionUtils.TYPE_APPOPS:
                PermissionUtils.openXiaomiPermissionSettings(this);
                break;
            case PermissionUtils.TYPE_HUAWEI:
                PermissionUtils.openHuaweiPermissionSettings(this);
                break;
            case PermissionUtils.TYPE_VIVO:
                PermissionUtils.openVivoPermissionSettings(this);
                break;
            default:
                PermissionUtils.openOverlaySettings(this);
                break;
        }
    }
}
