/*
 * Pairs one inflated row with a SparseArray cache of its child views. get recovers the holder from
 * a recycled row's tag or inflates a new row. getView finds each id once, and the setters are
 * shorthands that fetch a view and set its text, image or background.
 */
package com.qualalix.mylistview.adapter.helper;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views, found once by id and cached. The row view carries its holder as tag.
 * Image loads go through ImageView.setImageURI, which a SimpleDraweeView row image overrides.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mContentView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against the parent for its layout params but not attached, because the adapter
        // returns the row for the list to attach.
        mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises a row built here.
        mContentView.setTag(this);
    }

    /**
     * Reuses the holder of convertView, or inflates layoutId for a new row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A convertView that carries some other tag is not reused, and a new row is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the row caches null, so the next call searches again and the
            // caller again gets null.
            view = mContentView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong type fails with a ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImage(int viewId, int drawableRes) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(drawableRes);
    }

    public void setBackground(int viewId, int drawableRes) {
        getView(viewId).setBackgroundResource(drawableRes);
    }

    /**
     * url: "file://" 本地路径或 http 地址；null 清空图片。
     */
    public void setImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        imageView.setImageURI(url == null ? null : Uri.parse(url));
    }

    /**
     * width/height are the decode size asked of the image pipeline; the image is set by its URI
     * alone, so the view's own size bounds it.
     */
    public void setImage(int viewId, String url, int width, int height) {
        setImage(viewId, url);
    }

    /**
     * 七牛图片：加缩略参数，取 size×size 的居中裁剪图。
     */
    public void setQiQiuImage(int viewId, String url, int size) {
        // Example: a size of 200 turns "a.jpg" into "a.jpg?imageView2/1/w/200/h/200"; null, empty
        // and already parameterised URLs pass through unchanged.
        if (url != null && url.length() > 0 && !url.contains("?")) {
            url = url + "?imageView2/1/w/" + size + "/h/" + size;
        }
        setImage(viewId, url);
    }
}
