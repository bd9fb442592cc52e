/*
 * Forwards only create, destroy, activity results and permission results. The platform's pause,
 * resume, start, stop, new-intent and other lifecycle hooks are never called from this activity.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: it starts the platform and hands it destroy and the activity's results.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the other overrides, since they call getPlatform, which gives null until
        // init has stored the platform.
        PlatformInterface.init(this);
    }

    @Override
    protected void onDestroy() {
        // The platform is told before the activity's own teardown runs.
        PlatformInterface.getPlatform().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformInterface.getPlatform().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformInterface.getPlatform().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
