/*
 * Feeds a list of Note items into a ListView, one row per note with its title and creation time.
 * It reuses the notice row layout and hides that layout's read-flag area once, when a row is first
 * inflated. Recycled rows keep the hidden state, so getView only refills the two texts.
 */
package com.evladex.xz.checkin_staff.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.entry.Note;
import com.evladex.xz.checkin_staff.second.R;

import java.util.List;

/**
 * 小纸条列表：标题和时间（行布局与通知公告相同，不显示已读标记）
 */
public class NoteAdapter extends BaseAdapter {
	private List<Note> list;
	private Context context;

	public NoteAdapter(List<Note> list, Context context) {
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
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item_layout, null);
			// Done only on inflation: a recycled row comes back already hidden, so this line need
			// not run again.
			convertView.findViewById(R.id.readFlagLayout).setVisibility(View.GONE);
		}
		Note note = list.get(position);
		((TextView) convertView.findViewById(R.id.notice_title)).setText(note.getTitle());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(note.getCreatetime());
		return convertView;
	}
}
