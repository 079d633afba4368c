/*
 * The empty shadows keep Robolectric's own tab shadows out, so the real TabActivity, TabHost and
 * TabSpec code runs. Their superclasses still shadow the ordinary Activity and ViewGroup
 * behaviour, and SandboxShadow answers one SDK 34+ check.
 */
package net.cyneren.foreignExchange;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabActivity, TabHost and its tab specs with shadows that never start a tab's
 * activity. These empty shadows take their place, so the real Android classes build the tabs.
 */
public class TabShadows
{
    /**
     * Extends ShadowActivity, as ActivityGroup extends Activity, so the activity behaviour stays
     * shadowed.
     */
    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivity
    {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ActivityGroupShadow
    {
    }

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup
    {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow
    {
    }

    /** LocalActivityManager's launch fails on this SDK 34+ check under Robolectric. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class SandboxShadow
    {
        /**
         * Always false, so the launch goes on as an ordinary activity intent.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            return false;
        }
    }
}
