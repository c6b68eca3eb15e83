/*
 * Reads the device contacts and turns them into T_Friend entries for a contact list.
 * getContactPhones queries every contact and one phone number for each into a name-to-number map.
 * getSortContactData wraps each map entry in a T_Friend and sorts the list with PinyinComparator.
 */
package com.prinolin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;

import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.table.T_Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstactUtil {
    public final static String CONTACT_HEADER = "\u901a\u8baf\u5f55";

    /**
     * Keys are display names, so contacts sharing a name keep only the later one's number, and
     * contacts without a number map to null. The HashMap does not keep the query's name order.
     */
    private static Map<String,String> getContactPhones(Context context) {
        // 联系人容器
        Map<String,String> temp = new HashMap<>();

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(Contacts.CONTENT_URI, null, null, null, "display_name COLLATE LOCALIZED ASC");

        // An empty contacts table skips the loop and returns an empty map.
        if(cursor.moveToFirst()){

            do {
                // 获取联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                String phoneNumber = null;

                // 是否有电话号码
                int phoneCount = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                if(phoneCount > 0){
                    // 获得联系人的电话号码列表
                    Cursor phonesCursor = contentResolver.query(
                            CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            CommonDataKinds.Phone.CONTACT_ID +" = ?",
                            new String[] { contactId },
                            null);
                    // Only the first phone row of a contact is used.
                    if (phonesCursor.moveToFirst())
                        phoneNumber = phonesCursor.getString(phonesCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                    phonesCursor.close();
                }
                temp.put(name,phoneNumber);
            }while(cursor.moveToNext());

        }

        cursor.close();
        return temp;
    }

    /**
     * 为ListView填充数据
     *
     * @return 排序后的通讯录联系人列表
     */
    public static ArrayList<T_Friend> getSortContactData(){
        Map<String,String> map = getContactPhones(AppApplication.getInstance());
        // 存放联系人名字
        List<String> constact = new ArrayList<>();
        String[] names = null;
        for(String key : map.keySet()) {
            constact.add(key);
        }
        names = constact.toArray(new String[0]);

        CharacterParser.getInstance();
        ArrayList<T_Friend> mSortList = new ArrayList<>();

        for (int i = 0 ; i < names.length; i++) {
            try {
                T_Friend contactSortBean = new T_Friend();
                contactSortBean.setType(ENUM_FRITYPE.CONTACT.value());
                contactSortBean.setNickname(names[i]);
                contactSortBean.setPhone(map.get(names[i]));
                // The phone number also serves as uid, so a contact without a number gets a null
                // phone and a null uid.
                contactSortBean.setUid(map.get(names[i]));
                // Every entry gets the same first letter, so PinyinComparator returns 0 for all
                // pairs and the stable sort leaves the map's iteration order unchanged.
                contactSortBean.setFirstLetter(CONTACT_HEADER);
                mSortList.add(contactSortBean);
            } catch (Exception e) {
            }
        }
        PinyinComparator pinyinComparator = new PinyinComparator();
        Collections.sort(mSortList, pinyinComparator);
        return mSortList;
    }
}
