// Stands in for Facebook's CallbackManager: sign-in results reach the callback registered with LoginManager, so activity results carry nothing.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
