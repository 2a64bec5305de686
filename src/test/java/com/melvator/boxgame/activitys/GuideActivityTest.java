/*
 * Checks that GuideActivity's settings button starts, for a result, the screen that matches the
 * permission type in its start intent.
 */
package com.melvator.boxgame.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.melvator.boxgame.R;
import com.melvator.boxgame.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void buttonOpensTheSettingsScreenOfItsType() {
        int[] types = {PermissionUtils.TYPE_APPOPS, PermissionUtils.TYPE_OVERLAY, PermissionUtils.TYPE_HUAWEI,
                PermissionUtils.TYPE_VIVO};
        // This array is paired by index with types. Three vendor screens are named by component
        // class, and the overlay type is named by the platform settings action.
        String[] opened = {"com.miui.permcenter.permissions.AppPermissionsEditorActivity",
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",
                "com.iqoo.secure.authority.FloatWindowManager"};
        for (int i = 0; i < types.length; i++) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                    .putExtra(PermissionUtils.EXTRA_TYPE, types[i]);
            GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
            activity.findViewById(R.id.guide_open_settings).performClick();
            // The button starts the screen for a result, so the intent is read from the for-result
            // queue.
            Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
            // Intents with a component are compared by class name and the others by action, so one
            // expected array covers both kinds.
            assertEquals(opened[i], settings.getComponent() != null
                    ? settings.getComponent().getClassName() : settings.getAction());
        }
    }
}
