/*
 * Binds friend records into rows that show a nickname and a head image, grouped under sticky
 * headers keyed by the first character of each friend's first-letter string. Rows whose
 * first-letter value is exactly "通讯录" form a group of their own, with that text as the header.
 * Counts, items and headers read mData, the list reference getmDatas() returned at construction.
 * notifyDataChanged and the section lookups call getmDatas() again. The section lookups let an
 * index bar jump to the first row whose uppercased first character matches a char code.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.dao.table.T_Friend;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendsListAdapter extends CommonSwipeAdapter<T_Friend> implements StickyListHeadersAdapter,
        SectionIndexer, IDataAdapter<List<T_Friend>> {
    private LayoutInflater inflater;
    private List<T_Friend> mData;
    public  FriendsListAdapter(Context context, List<T_Friend> list) {
        super(context, list, R.layout.listitem_friends_list,false);
        this.inflater = LayoutInflater.from(context);
        // The reference is taken once here. getCount, getItem and both header methods use it
        // instead of calling getmDatas() each time.
        this.mData=getmDatas();
    }
    @Override
    public void convert(ViewHolder holder, int position, T_Friend item) {
        // The photo loads as a square, with the IMG_NORMAL size used for both width and height.
        holder.setText(R.id.tv_name,item.getNickname());
        holder.setImage(R.id.iv_head,item.getPhoto(),ENUM_IMGSIZE.IMG_NORMAL.size(),ENUM_IMGSIZE.IMG_NORMAL.size());

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns 0 for every position in place of a swipe layout resource id.
        return 0;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T_Friend getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a row's id changes when rows above it are added or
        // removed.
        return i;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder = null;
        // A recycled header view brings its HeaderViewHolder in the view tag. A new header is
        // inflated and tagged only when convertView is null.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.listitem_friends_title, viewGroup, false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // A position past the end takes the last row's first letter. Otherwise the header shows
        // the row's first character uppercased, so a first-letter value of "m" shows "M".
        if(i>=mData.size()){
            String headerText = "" + mData.get(mData.size()-1).getFirstLetter().subSequence(0, 1).charAt(0);
            holder.text.setText(headerText.toUpperCase());
        }else{
            if(mData.get(i).getFirstLetter().equals("通讯录")){
                holder.text.setText("通讯录");
            }else{
                String headerText = "" + mData.get(i).getFirstLetter().subSequence(0, 1).charAt(0);
                holder.text.setText(headerText.toUpperCase());
            }
        }

return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // All "通讯录" rows share header id 1000. Other rows use the char code of the first
        // letter the header shows, e.g. "A" gives 65.
        if(mData.get(i).getFirstLetter().equals("通讯录")){
            return 1000;
        }else{
            // A position past the end uses the last row's letter, the same fallback getHeaderView
            // uses. Otherwise the id is the unconverted first char, so "m" gives 109.
            return i>=mData.size()?mData.get(mData.size()-1).getFirstLetter().subSequence(0, 1).charAt(0):mData.get(i).getFirstLetter().subSequence(0,1).charAt(0);
        }
    }
    /**
     * Caches the header's title view on the view tag, so recycled headers skip findViewById.
     */
    class HeaderViewHolder {
        TextView text;
    }

    /**
     * When isRefresh is true the list is replaced; when it is false the new friends are appended.
     */
    @Override
    public void notifyDataChanged(List<T_Friend> t_friends, boolean isRefresh) {
        if(isRefresh){getmDatas().clear();}
        getmDatas().addAll(t_friends);
        // Runs after the list edit, so the list view redraws from the updated rows.
        notifyDataSetChanged();
    }

    @Override
    public List<T_Friend> getData() {
        return getmDatas();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose uppercased first character equals
        // sectionIndex. For example, 65 matches the first row starting with "a" or "A". An empty
        // list or no match gives -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getmDatas().get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first-letter string as stored, without uppercasing, so "b"
        // gives 98.
        return getmDatas().get(position).getFirstLetter().charAt(0);
    }
}
