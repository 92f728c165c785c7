package de.torvivex.news;

import android.content.Context;

/**
 * Stand-in for the maker's news library (news items fetched from the maker's server, which is not
 * rebuilt): the data a news dialog shows; an accepted item goes nowhere.
 */
public class News {

    public static class NewsData {
        public String title;
        public String message;
        public String positive;
        public String negative;
    }

    public interface NewsListener {
    }

    /**
     * Called when the user accepts the news item; without the maker's news server there is
     * nothing to hand it on to.
     */
    public void handleNewsData(Context context, NewsData data, NewsListener listener) {
    }
}
