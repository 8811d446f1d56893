// Stand-in for Google Play services (the people API that Plus.e holds, under its obfuscated names): the stand-in
// user and the people in the user's circles, paged PAGE_SIZE at a time.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class People {
    static final int PAGE_SIZE = 2;
    private static final Person ME = new Person("person-local-1", "Local", "User", "content://com.google.android.gms.plus/images/person-local-1");
    private static final List<Person> CIRCLES = Arrays.asList(
            new Person("person-friend-1", "Ann", "Lee", "content://com.google.android.gms.plus/images/person-friend-1"),
            new Person("person-friend-2", "Bo", null, null),
            new Person("person-friend-3", "Cy", "Dunn", "content://com.google.android.gms.plus/images/person-friend-3"),
            new Person("person-friend-4", "Di", "Eck", null),
            new Person("person-friend-5", "Ed", "Fox", "content://com.google.android.gms.plus/images/person-friend-5"));

    People() {}

    public interface LoadPeopleResult extends Result {
        /** getStatus. */
        Status b();

        /** getPersonBuffer. */
        PersonBuffer a();

        /** getNextPageToken: null on the last page. */
        String c();
    }

    /** getCurrentPerson. */
    public Person a(GoogleApiClient client) {
        GoogleApiClient.check(client, Plus.API);
        return ME;
    }

    /** loadVisible: one page of the user's circles; the page token is the index to start at. */
    public PendingResult<LoadPeopleResult> a(GoogleApiClient client, String pageToken) {
        GoogleApiClient.check(client, Plus.API);
        int from;
        try {
            from = pageToken == null ? 0 : Integer.parseInt(pageToken);
        } catch (NumberFormatException e) {
            from = -1;
        }
        if (from < 0 || from > CIRCLES.size()) return result(13, Collections.<Person>emptyList(), null);
        int to = Math.min(from + PAGE_SIZE, CIRCLES.size());
        return result(0, CIRCLES.subList(from, to), to < CIRCLES.size() ? String.valueOf(to) : null);
    }

    /** load: the people with the given ids that the user can see (the user and the circles). */
    public PendingResult<LoadPeopleResult> a(GoogleApiClient client, String[] ids) {
        GoogleApiClient.check(client, Plus.API);
        List<Person> found = new ArrayList<Person>();
        List<String> wanted = Arrays.asList(ids);
        if (wanted.contains(ME.N_())) found.add(ME);
        for (Person p : CIRCLES) {
            if (wanted.contains(p.N_())) found.add(p);
        }
        return result(0, found, null);
    }

    private static PendingResult<LoadPeopleResult> result(int code, List<Person> people, final String next) {
        final Status status = new Status(code);
        final PersonBuffer buffer = new PersonBuffer(people);
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            @Override
            public Status b() {
                return status;
            }

            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public PersonBuffer a() {
                return buffer;
            }

            @Override
            public String c() {
                return next;
            }
        });
    }
}
