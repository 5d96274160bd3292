/*
 * Binds a list of Notice items to rows of the shared notice layout, showing title, creation time
 * and a read/unread label. Unlike the note list, the read-flag view stays visible here. It is
 * rewritten on every call, because a recycled row still carries the previous notice's label and
 * colour.
 */
package com.evladex.xz.checkin_staff.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.entry.Notice;
import com.evladex.xz.checkin_staff.second.R;

import java.util.List;

/**
 * 通知公告列表：标题、时间和是否已读
 */
public class NoticeAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so a caller that changes it must tell the list view to
	 * redraw.
	 */
	private List<Notice> list;
	private Context context;

	public NoticeAdapter(List<Notice> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item_layout, null);
		}
		Notice notice = list.get(position);
		((TextView) convertView.findViewById(R.id.notice_title)).setText(notice.getTitle());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(notice.getCreatetime());
		TextView readFlagTv = (TextView) convertView.findViewById(R.id.readFlagTv);
		// 0 未读，1 已读
		boolean isRead = notice.getIsRead() == 1;
		readFlagTv.setText(isRead ? "已读" : "未读");
		readFlagTv.setTextColor(isRead ? Color.parseColor("#666666") : Color.parseColor("#ff0000"));
		return convertView;
	}
}
