package com.prinolin.utils;

import static org.junit.Assert.assertEquals;

import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.user.param.RecvGetFriends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Friends get their first letter from the pinyin of their nickname and sort by it. */
@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

	@Test
	public void chineseLatinAndEmptyNamesSortByFirstLetter() {
		assertEquals("zhangsanlv", CharacterParser.getInstance().getSelling("张三绿"));
		assertEquals("Bob li", CharacterParser.getInstance().getSelling("Bob 李"));

		String[] names = { "张三", "", "alice", "李四", "", "Bob", "王五", "" };
		List<T_Friend> friends = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			RecvGetFriends.ProInfo info = new RecvGetFriends.ProInfo();
			info.setUid("u" + i);
			info.setNickname(names[i % names.length]);
			friends.add(HttpToDb.rgfProInfo2TFriend(info));
		}
		PinyinComparator comparator = new PinyinComparator();
		for (T_Friend a : friends) {
			for (T_Friend b : friends) {
				assertEquals(Integer.signum(comparator.compare(a, b)), -Integer.signum(comparator.compare(b, a)));
			}
		}
		Collections.shuffle(friends, new java.util.Random(7));
		Collections.sort(friends, comparator);

		StringBuilder order = new StringBuilder();
		for (T_Friend friend : friends) {
			if (order.length() == 0 || order.charAt(order.length() - 1) != friend.getFirstLetter().charAt(0)) {
				order.append(friend.getFirstLetter());
			}
		}
		assertEquals("ABLWZ#", order.toString());
	}
}
