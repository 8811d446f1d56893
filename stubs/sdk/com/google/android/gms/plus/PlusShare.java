// Stand-in for Google Play services (com.google.android.gms.plus.PlusShare): builds the share screen's intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public final class PlusShare {
    public static final String PACKAGE = "com.google.android.apps.plus";

    private PlusShare() {}

    public static Person createPerson(String id, String displayName) {
        return new Person(id, displayName, null, null);
    }

    public static class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE);

        public Builder(Activity activity) {
            mIntent.putExtra("from", activity.getPackageName());
        }

        /** setText. */
        public Builder a(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        /** setType. */
        public Builder a(String type) {
            mIntent.setType(type);
            return this;
        }

        /** setContentUrl. */
        public Builder b(Uri url) {
            mIntent.putExtra("content_url", url);
            return this;
        }

        /** addStream. */
        public Builder a(Uri stream) {
            // Each call replaces the one stream extra, so only the last URI stays, unlike the
            // library's addStream, which keeps every added stream and sends several at once.
            mIntent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        /** setRecipients. */
        public Builder a(Person user, List<Person> recipients) {
            ArrayList<String> ids = new ArrayList<String>();
            ArrayList<String> names = new ArrayList<String>();
            for (Person p : recipients) {
                ids.add(p.N_());
                names.add(p.M_());
            }
            mIntent.putExtra("sender", user.N_()).putStringArrayListExtra("recipient_ids", ids).putStringArrayListExtra("recipient_names", names);
            return this;
        }

        /** getIntent. */
        public Intent a() {
            return mIntent;
        }
    }
}
