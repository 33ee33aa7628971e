package com.zaltetro.lib.ui.adapter;

import android.text.util.Linkify;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;

/**
 * Turns a link found in a message into the query value of the app's own url scheme.
 */
class LinkifyListener implements Linkify.TransformFilter
{
    final ChatAdapter adapter;

    LinkifyListener(ChatAdapter chatadapter)
    {
        adapter = chatadapter;
    }

    @Override
    public String transformUrl(Matcher match, String url)
    {
        try {
            // The whole link is form-encoded so it fits in a query value, e.g. "a b/c" becomes
            // "a+b%2Fc".
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so the raw url is returned only in theory.
            return url;
        }
    }
}
