package com.beldalin.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Emoticon keyboard: a grid of the emoji of EmojiSpanner followed by a delete key. A tap on an
 * emoji reports its key, a tap on the delete key reports onDelete().
 */
public class EmoticonView extends GridView {

    private static final String DELETE = "⌫";
    private OnEmoticonTapListener listener;

    public EmoticonView(Context context) {
        super(context);
        init();
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(8);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EmojiSpanner.LAST - EmojiSpanner.FIRST + 2;
            }

            @Override
            public Object getItem(int position) {
                return position == getCount() - 1 ? null : Integer.toHexString(EmojiSpanner.FIRST + position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
                String key = (String) getItem(position);
                cell.setText(key == null ? DELETE : EmojiSpanner.getInstance(getContext()).keyToText(key));
                return cell;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                String key = (String) parent.getItemAtPosition(position);
                if (key == null) {
                    listener.onDelete();
                } else {
                    listener.onEmoticonTap(key);
                }
            }
        });
    }

    public void setOnEmoticonTapListener(OnEmoticonTapListener listener) {
        this.listener = listener;
    }

    public interface OnEmoticonTapListener {
        void onEmoticonTap(String key);

        void onDelete();
    }
}
