package com.evvarix.jldd;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's activity shadow answers getParent() from a field of its own that only tests set;
 * an activity that an ActivityGroup embeds has its real parent in mParent, as on a device.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
