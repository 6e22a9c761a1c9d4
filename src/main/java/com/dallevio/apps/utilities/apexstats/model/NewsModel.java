/*
 * Loads one page of news for the user's language from Firebase and passes it to a listener as
 * NewsModel objects. The language comes from shared preferences and fills in the news path.
 * Children are ordered by key and capped at a page size. The last key read is kept in
 * SingletonInAppBilling as the cursor for the next call, with -1 meaning no page yet. Later pages
 * start at that key and ask for one extra child, which the callback skips. The listener always
 * gets a list, which is empty on a failure, the timeout or an empty node.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishNewsListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewsModel implements Serializable{
    /**
     * Set from the child key, not from the child's fields, after Firebase has mapped the rest.
     */
    int key;
    String title;
    String subtitle;
    String link;
    int date;
    String image;

    /**
     * Newest first: larger keys sort earlier, so keys 3 and 7 give 7, then 3.
     */
    public static Comparator<NewsModel> ItemByKey = new Comparator<NewsModel>() {

        public int compare(NewsModel s1, NewsModel s2) {
            //descending order
           return Float.compare(s2.getKey(), s1.getKey());
        }
    };

    public static void getNews(final Context ctx, final FinishNewsListener listener) {
        // With a null context nothing happens and the listener is never called.
        if(ctx != null) {
            SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.preferences_name),
                    Context.MODE_PRIVATE);
            // Falls back to en when no language is stored.
            String language = myPrefs.getString(ctx.getString(R.string.preferences_language), "en");

            FirebaseHelper dbGuild = SingletonInAppBilling.getFirebaseHelper();
            final AtomicBoolean loadend = new AtomicBoolean();
            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    List<NewsModel> newsModelList =new ArrayList<NewsModel>();
                    if(loadend.getAndSet(true)) return;
                    if(dataSnapshot.getValue() != null) {

                        int lastValue =0;
                        if (dataSnapshot.getValue() != null) {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                try {
                                    // A key that isn't an integer throws here. That child is
                                    // logged and skipped, and lastValue keeps the previous number.
                                    lastValue = Integer.parseInt(postSnapshot.getKey());
                                    // Skips the repeated child that an inclusive startAt returns
                                    // first. Example: with a page size of 10 and a cursor of 42,
                                    // the query returns up to 11 children starting at 42, and 42
                                    // is dropped.
                                    if (SingletonInAppBilling.Instance().getLastNewsKey() != lastValue) {
                                        NewsModel post = new NewsModel();
                                        // Firebase maps the child's fields onto a NewsModel
                                        // through its default constructor and setters.
                                        post = postSnapshot.getValue(NewsModel.class);
                                        post.setKey(lastValue);
                                        newsModelList.add(post);
                                    }
                                } catch (Exception ex) {
                                    Log.d("", ex.getMessage());
                                }
                                // Runs for every child, so the cursor ends as the last integer key
                                // of the page.
                                SingletonInAppBilling.Instance().setLastNewsKey(lastValue);
                            }
                        }

                        listener.finishFirebaseNews(newsModelList);
                    }else{
                        listener.finishFirebaseNews(new ArrayList<NewsModel>());
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if(loadend.getAndSet(true)) return;
                    listener.finishFirebaseNews(new ArrayList<NewsModel>());
                }
            };

            // First page: the lowest keys, capped at the page size.
            Query dbNews = dbGuild.getDataReference(String.format(dbGuild.getNEWS_PATH(), language)).getRef().orderByKey().limitToFirst(SingletonInAppBilling.Instance().getFIREBASE_LIMIT());
            if(SingletonInAppBilling.Instance().getLastNewsKey() != -1){
                // Firebase sorts keys that parse as 32-bit integers numerically, so starting at
                // the key's text resumes in number order.
                dbNews = dbGuild.getDataReference(String.format(dbGuild.getNEWS_PATH(), language)).getRef().orderByKey().limitToFirst(SingletonInAppBilling.Instance().getFIREBASE_LIMIT()+1).startAt(String.valueOf(SingletonInAppBilling.Instance().getLastNewsKey()));
            }
            dbNews.keepSynced(true);

            dbNews.addListenerForSingleValueEvent(valueEventListener);
            // The timeout reports an empty list, which is the same result as a failure or an empty
            // node. Only the first of the answer, the failure and the timeout is reported.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    t.cancel();
                    if(!loadend.getAndSet(true)){

                        listener.finishFirebaseNews(new ArrayList<NewsModel>());
                    }

                }
            }, 20000);
        }
    }

    public int getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public int getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
