package de.torvivex.news;

import android.content.Context;

/**
 * Stand-in for the maker's news library (news items fetched from the maker's server, which is not
 * rebuilt): the data a news dialog shows, and the hand-over of an accepted item to its listener.
 */
public class News {

    public static class NewsData {
        public String title;
        public String message;
        public String positive;
        public String negative;
    }

    public interface NewsListener {
        void onNewsHandled(NewsData data);
    }

    /**
     * Called when the user accepts the news item; tells the listener, if there is one.
     */
    public void handleNewsData(Context context, NewsData data, NewsListener listener) {
        if (listener != null) {
            listener.onNewsHandled(data);
        }
    }
}
