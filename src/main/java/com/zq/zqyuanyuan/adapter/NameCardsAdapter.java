/*
 * Lists name cards from a cursor and shows a letter header only on the first row whose pinyin
 * starts with that letter. It reuses BaseCursorAdapter's inflater, image loader and rounded avatar
 * options. It also lets the caller decide what isEmpty reports through setEmpty.
 */
package com.zq.zqyuanyuan.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.NameCard;

public class NameCardsAdapter extends BaseCursorAdapter{
	private boolean empty=false;
	public NameCardsAdapter(Context context) {
		super(context);
	}
	
	@Override
	 public boolean isEmpty() {
	        // The cursor's row count is ignored here; this returns only what setEmpty last stored,
	        // which is false by default.
	        return empty;
	}
	
	@Override
	public NameCard getItem(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return NameCard.fromCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mLayoutInflater.inflate(R.layout.item_name_card, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		if(holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		NameCard nameCard= NameCard.fromCursor(cursor);
		// The initial is upper-cased, so 'z' and 'Z' share one header. The row position is read
		// before getLabelLocation runs, because that call moves the cursor.
		char c = nameCard.getPinyin().toUpperCase().charAt(0);
		int position = cursor.getPosition();
		int index = getLabelLocation(c);
		// If rows 0 to 2 start with A and row 3 with B, getLabelLocation('B') returns 3. So only
		// row 3 shows the B label, and rows 1 and 2 hide theirs.
		if(position == index) {
			holder.mLabelTextView.setText(c+"");
			holder.mLabelTextView.setVisibility(View.VISIBLE);
		}else {
			holder.mLabelTextView.setVisibility(View.GONE);
		}
		// Surname and name are joined with no separator.
		holder.mNameTextView.setText(nameCard.getSur()+nameCard.getName());
		holder.mJobTextView.setText(nameCard.getJob());
		holder.mCompanyTextView.setText(nameCard.getCompany());
		mImageLoader.displayImage(nameCard.getHead_url(), holder.mHeaderImageView, options);
	}

	// 返回首字母为c的第一行位置，没有则返回-1
	public int getLabelLocation(char c ) {
		// The scan starts at the first row and leaves the cursor on the match or past the last
		// row. It runs once for every row bound.
		int location  = -1;
		Cursor cursor = getCursor();
		cursor.moveToFirst();
		do {
			String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			char initial = pinyin.toUpperCase().charAt(0);
			if(c==initial) {
				location = cursor.getPosition();
				break;
			}
		}while(cursor.moveToNext());
		return location;
	}
	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
	static class Holder {
		TextView mLabelTextView;
		ImageView mHeaderImageView;
		TextView mNameTextView;
		TextView mCompanyTextView;
		TextView mJobTextView;
		public Holder(View view) {
			mLabelTextView=(TextView) view.findViewById(R.id.label);
			mHeaderImageView  = (ImageView) view.findViewById(R.id.head_img);
			mNameTextView = (TextView) view.findViewById(R.id.name);
			mCompanyTextView = (TextView) view.findViewById(R.id.company);
			mJobTextView = (TextView) view.findViewById(R.id.job);
		}
	}
}
