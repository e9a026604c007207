// Stand-in for Google+ PlusShare (play-services-plus, not served): Google+ is not installed, so
// asking for the share intent fails as starting it would.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setText(CharSequence text) {
            return this;
        }

        public Builder setType(String mimeType) {
            return this;
        }

        public Builder addStream(Uri streamUri) {
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            return this;
        }

        public Intent getIntent() {
            throw new ActivityNotFoundException("Google+ is not installed");
        }
    }
}
