/*
 * Keeps one reusable WebView for article pages, created lazily on the application context so it is
 * not tied to any one activity. prepare builds it ahead of time; get builds it if needed and then
 * returns the same instance on every call. destroy releases it, so the next get builds a new one.
 */
package com.qualeto.android.model.service;

import android.app.*;
import android.content.*;
import android.text.*;
import android.webkit.*;

import com.google.inject.*;
import com.qualeto.android.model.domain.*;

@Singleton
public class ArticlePageFactory {
    public static class ArticlePage extends WebView {
        public ArticlePage(Context context) {
            super(context);
        }

        public void load(ArticleInfo articleInfo) {
            // The title is HTML-escaped and wrapped in a heading, while the content is appended as
            // HTML just as it is.
            loadDataWithBaseURL(null, "<h1>" + TextUtils.htmlEncode(articleInfo.getTitle()) + "</h1>"
                    + articleInfo.getContent(), "text/html", "utf-8", null);
        }
    }

    @Inject
    private Application application;

    private ArticlePage page;

    public void prepare() {
        if (page == null) {
            page = new ArticlePage(application);
        }
    }

    public ArticlePage get() {
        prepare();
        return page;
    }

    public void destroy() {
        if (page != null) {
            page.destroy();
            page = null;
        }
    }
}
