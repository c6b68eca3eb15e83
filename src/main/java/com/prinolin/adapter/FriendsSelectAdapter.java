/*
 * Shows friends as checkable rows under the same sticky first-letter headers as the plain friends
 * list. While rows are bound, it keeps a list of selected friends in step with each friend's
 * isSelect() flag. When the caller passes a list, that list is used and shared; otherwise the
 * adapter starts an empty one. Friends whose rows have not been bound keep whatever place they
 * already had in the list. Callers read the result through getSelectDatas().
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.dao.table.T_Friend;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendsSelectAdapter extends CommonSwipeAdapter<T_Friend> implements StickyListHeadersAdapter,
        SectionIndexer, IDataAdapter<List<T_Friend>> {
    private LayoutInflater inflater;
    private List<T_Friend> mData;
    private List<T_Friend> selectDatas;
    private CheckListener checkListener;

    /**
     * selectSource may be null. Rows are inflated from listitem_friends_select.
     */
    public FriendsSelectAdapter(Context context, List<T_Friend> list,List<T_Friend> selectSource) {
        super(context, list, R.layout.listitem_friends_select, false);
        this.inflater = LayoutInflater.from(context);
        this.mData = getmDatas();
        // A non-null selectSource is kept by reference, so the adds and removes made in convert
        // change the caller's own list.
        if(selectSource==null){
            selectDatas=new ArrayList<>();
        }else{
            this.selectDatas=selectSource;
        }
    }

    public void setCheckListener(CheckListener checkListener){
        this.checkListener=checkListener;
    }

    @Override
    public void convert(ViewHolder holder, int position, T_Friend item) {
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setImage(R.id.iv_head, item.getPhoto(), ENUM_IMGSIZE.IMG_NORMAL.size(), ENUM_IMGSIZE.IMG_NORMAL.size());
        // Each bind sets the box in both branches below, so a recycled row does not carry over the
        // previous friend's check state.
        CheckBox checkBox=(CheckBox)holder.getView(R.id.cb_friselect);
        // isSelect() drives both the box and selectDatas. A selected friend is added only if
        // contains() is false, which keeps it from being added twice. An unselected friend is
        // removed.
        if(item.isSelect()){
            checkBox.setChecked(true);
            if(!selectDatas.contains(item)){
            selectDatas.add(item);}
        }else{
            checkBox.setChecked(false);
            if(selectDatas.contains(item)){
                selectDatas.remove(item);
            }
        }
        // A friend that contains() still finds after the sync is shown checked. For example, when
        // the caller's list held two equal entries, remove() takes out only the first.
        if(selectDatas!=null&&selectDatas.contains(item)){
            checkBox.setChecked(true);
        }
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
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
        return i;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder = null;
        // A header view is inflated and tagged only when no recycled view is offered; otherwise
        // its holder comes from the tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.listitem_friends_title, viewGroup, false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Past the end, the last row's letter is used. The "通讯录" group shows its full text, and
        // other rows show their first character uppercased, so "k" shows "K".
        if (i >= mData.size()) {
            String headerText = "" + mData.get(mData.size() - 1).getFirstLetter().subSequence(0, 1).charAt(0);
            holder.text.setText(headerText.toUpperCase());
        } else {
            if (mData.get(i).getFirstLetter().equals("通讯录")) {
                holder.text.setText("通讯录");
            } else {
                String headerText = "" + mData.get(i).getFirstLetter().subSequence(0, 1).charAt(0);
                holder.text.setText(headerText.toUpperCase());
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // All "通讯录" rows share id 1000. Other ids are the char code of the first letter the
        // header shows.
        if (mData.get(i).getFirstLetter().equals("通讯录")) {
            return 1000;
        } else {
            // The letter id is the raw char code, so "k" gives 107. A position past the end falls
            // back to the last row.
            return i >= mData.size() ? mData.get(mData.size() - 1).getFirstLetter().subSequence(0, 1).charAt(0) : mData.get(i).getFirstLetter().subSequence(0, 1).charAt(0);
        }
    }

    class HeaderViewHolder {
        TextView text;
    }

    /**
     * When isRefresh is true the list is replaced; when it is false the new friends are appended.
     */
    @Override
    public void notifyDataChanged(List<T_Friend> t_friends, boolean isRefresh) {
        // A refresh empties the rows before the append, so the list becomes exactly t_friends.
        if (isRefresh) {
            getmDatas().clear();
        }
        getmDatas().addAll(t_friends);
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
        // Linear scan for the first row whose uppercased first char equals sectionIndex, returning
        // -1 if none does.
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
        // The char code is taken without uppercasing.
        return getmDatas().get(position).getFirstLetter().charAt(0);
    }

    /**
     * Returns the field itself, the same list convert edits, rather than a snapshot.
     */
    public List<T_Friend> getSelectDatas(){
        return selectDatas;
    }

    /**
     * Callback for reporting a friend added to the selection (isAdd true) or taken out of it
     * (isAdd false).
     */
    public interface CheckListener{
        public void isSelect(boolean isAdd,T_Friend friend);
    }
}
