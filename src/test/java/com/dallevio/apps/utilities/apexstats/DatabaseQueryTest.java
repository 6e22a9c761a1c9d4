/*
 * Checks the key and child ordering, startAt and limitToFirst rules of database queries against
 * the test's own tree. The property is set to that resource before each test and cleared after.
 * read() attaches a single-value listener and idles the main looper, so the answer is collected
 * before it returns, and an error fails the test.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The query rules the news and leaderboard paging rest on, read from a small tree of the test's
 * own (src/test/resources/query-rules.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseQueryTest {

    @Before
    public void useRulesTree() {
        System.setProperty("stubs.database", getClass().getResource("/query-rules.json").getPath());
    }

    @After
    public void restoreTree() {
        System.clearProperty("stubs.database");
    }

    @Test
    public void keysOrderIntegersFirstAndStartAtKeyWithLimit() {
        Query keys = FirebaseDatabase.getInstance().getReference("keys");
        // Keys that parse as integers come first in numeric order, so "10" follows "2". "007" is
        // not read as an integer, so it sorts with the strings, before "a".
        assertEquals(Arrays.asList("-3", "1", "2", "10", "007", "a", "b"), read(keys.orderByKey()));
        assertEquals(Arrays.asList("-3", "1"), read(keys.orderByKey().limitToFirst(2)));
        assertEquals(Arrays.asList("2", "10", "007"), read(keys.orderByKey().startAt("2").limitToFirst(3)));
    }

    @Test
    public void childOrderStartAtValueAndKeyBreakingTiesWithLimit() {
        Query scores = FirebaseDatabase.getInstance().getReference("scores");
        assertEquals(Arrays.asList("f", "d", "a", "b", "c", "e"), read(scores.orderByChild("score")));
        assertEquals(Arrays.asList("a", "b", "c", "e"), read(scores.orderByChild("score").startAt(-5)));
        // startAt(value, key) keeps children above the value, or equal to it with a key at or
        // after the given key. "d" therefore skips a, b and c, which tie at -5, leaving only e
        // under a limit of two.
        assertEquals(Arrays.asList("b", "c"), read(scores.orderByChild("score").startAt(-5, "b").limitToFirst(2)));
        assertEquals(Arrays.asList("e"), read(scores.orderByChild("score").startAt(-5, "d").limitToFirst(2)));
    }

    /**
     * The keys of the children the query answers, in its order.
     */
    private static List<String> read(Query query) {
        List<String> keys = new ArrayList<>();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    keys.add(child.getKey());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        // Idling the main looper delivers the queued answer, so keys is filled before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return keys;
    }
}
