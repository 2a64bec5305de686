/*
 * Checks PermissionUtils under Robolectric: checkAlertPermission runs once for each of five
 * manufacturer strings, first with app op 24 ignored and then allowed, and requestPermission runs
 * before and after the permission is granted. The custom shadow makes AppOpsManager.checkOp read
 * the modes the test sets, so the boolean result and any guide intent follow from those modes.
 * Each loop step resets the toast record and takes the next started activity, so one maker's toast
 * or guide cannot satisfy the next maker's assertions.
 */
package com.melvator.boxgame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.melvator.boxgame.activitys.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionUtilsTest.ShadowCheckOp.class)
public class PermissionUtilsTest {

    /** checkOp(int, int, String), which PermissionUtils calls, answers the mode set on the shadow. */
    @Implements(AppOpsManager.class)
    public static class ShadowCheckOp extends ShadowAppOpsManager {
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            // The test stores modes under Binder.getCallingUid() and the activity's package name,
            // so a lookup by any other uid or package would not find them.
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    @Test
    public void manufacturerBranchesOpenTheirGuideWhenOverlayIsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // The arrays are parallel. For maker i, types[i] is the EXTRA_TYPE expected on the guide
        // intent, where 0 means no guide and a passing check, and toasts[i] is the expected latest
        // toast text, null when there is none.
        String[] makers = {"Xiaomi", "HUAWEI", "vivo", "Google", "smartisan"};
        int[] types = {PermissionUtils.TYPE_APPOPS, PermissionUtils.TYPE_HUAWEI, PermissionUtils.TYPE_VIVO,
                PermissionUtils.TYPE_OVERLAY, 0};
        String[] toasts = {"请允许盒子游戏显示悬浮窗", "请允许盒子游戏显示悬浮窗", "请允许盒子游戏显示悬浮窗", null, null};
        for (int i = 0; i < makers.length; i++) {
            ShadowBuild.setManufacturer(makers[i]);
            // The op is set back to MODE_IGNORED on every pass, because the previous pass ends by
            // setting it to MODE_ALLOWED.
            shadowOf(appOps).setMode(24, Binder.getCallingUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
            // Clears earlier toasts so getTextOfLatestToast reflects only this check; for the last
            // two makers it must stay null.
            ShadowToast.reset();
            boolean allowed = PermissionUtils.checkAlertPermission(activity);
            Intent guide = shadowOf(activity).getNextStartedActivity();
            // A maker with type 0 must report allowed even with the op ignored, and every other
            // maker must report denied. For example, index 3 expects false with a TYPE_OVERLAY
            // guide, and index 4 expects true with no guide.
            assertEquals(makers[i], types[i] == 0, allowed);
            // A missing guide maps to 0 so it can be compared with types[i]; a guide without
            // EXTRA_TYPE reads as -1 and fails every row.
            assertEquals(makers[i], types[i], guide == null ? 0 : guide.getIntExtra(PermissionUtils.EXTRA_TYPE, -1));
            // Any guide that is started must target GuideActivity.
            assertTrue(makers[i], guide == null || GuideActivity.class.getName().equals(guide.getComponent().getClassName()));
            assertEquals(makers[i], toasts[i], ShadowToast.getTextOfLatestToast());

            // With the app op allowed every maker passes without a guide.
            shadowOf(appOps).setMode(24, Binder.getCallingUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
            assertTrue(makers[i], PermissionUtils.checkAlertPermission(activity));
            // With the op allowed, no activity may be started, so this queue must be empty.
            assertNull(makers[i], shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void requestPermissionAsksOnlyWhenNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the grant, requestPermission returns false and issues a request for exactly this
        // permission with request code 7.
        assertEquals(false, PermissionUtils.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, 7));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once the permission is granted, requestPermission returns true without asking again, so
        // the last recorded request still carries code 7, not 8.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionUtils.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, 8));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
