// Stand-in for Google Play services (com.google.android.gms.plus.model.people.Person), under the obfuscated names
// the callers use.
package com.google.android.gms.plus.model.people;

public class Person {
    private final String mId;
    private final Name mName;
    private final Image mImage;

    public Person(String id, String givenName, String familyName, String imageUrl) {
        mId = id;
        mName = new Name(givenName, familyName);
        mImage = new Image(imageUrl);
    }

    /** getId. */
    public String N_() {
        return mId;
    }

    /** getDisplayName. */
    public String M_() {
        // Builds the display name from the given and family names, while the library's Person
        // returns the profile's own display name.
        return mName.f() ? mName.g() + " " + mName.e() : mName.g();
    }

    /** hasImage. */
    public boolean f() {
        return mImage.f();
    }

    /** getImage. */
    public Image e() {
        return mImage;
    }

    /** hasName. */
    public boolean j() {
        return mName.h();
    }

    /** getName. */
    public Name i() {
        return mName;
    }

    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        /** getUrl. */
        public String e() {
            return mUrl;
        }

        /** hasUrl. */
        public boolean f() {
            return mUrl != null;
        }
    }

    public static class Name {
        private final String mGiven;
        private final String mFamily;

        Name(String given, String family) {
            mGiven = given;
            mFamily = family;
        }

        /** hasGivenName / getGivenName. */
        public boolean h() {
            return mGiven != null;
        }

        public String g() {
            return mGiven;
        }

        /** hasFamilyName / getFamilyName. */
        public boolean f() {
            return mFamily != null;
        }

        public String e() {
            return mFamily;
        }
    }
}
