// Stand-in for Google Play services (com.google.android.gms.plus.model.people.PersonBuffer): one page of people.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonBuffer implements Iterable<Person> {
    private List<Person> mPeople;

    public PersonBuffer(List<Person> people) {
        mPeople = new ArrayList<Person>(people);
    }

    /** getCount. */
    public int a() {
        return mPeople.size();
    }

    /** release: the buffer is empty afterwards. */
    public void c() {
        mPeople = new ArrayList<Person>();
    }

    @Override
    public Iterator<Person> iterator() {
        return mPeople.iterator();
    }
}
