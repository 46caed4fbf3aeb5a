/*
 * Shows a grid picker for one list whose first element sets the mode: CarModel items, CarModel1
 * items, long strings, or short length strings that can also be typed in. The constructor builds
 * the dialog and wires every listener; callers then set the item, submit and dismiss listeners and
 * call show(). A grid tap hands the tapped element to the item listener, while the submit button
 * hands the typed text to the length listener and closes through dismiss(). Both ways of closing
 * reach the dismiss listener, because the dialog's own dismiss callback forwards to it.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.bean.CarModel;
import com.beldalin.gps.bean.CarModel1;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;

/**
 * Function 车辆型号 车长选择器
 */
public class CarModelDialog {

    /**
     * Set to null by dismiss(); the grid click handler closes through it directly instead.
     */
    private Dialog dialog;
    private LinearLayout carLengthLayout;
    private LinearLayout mainLayout;
    private GridView gridView;
    private CarModelDialog.LengthListener submitListener;
    private CarModelDialog.ItemSelectListener itemListener;
    private CarModelDialog.DismissListener dismissListener;
    /**
     * Created only when the list is non-empty; the grid tap reads the element back through the
     * grid's adapter.
     */
    private CarModelAdapter adapter;
    private TextView titleText;
    private TextView lengthText;
    /**
     * Free-text length entry: its trimmed emptiness drives the submit button, and its raw text is
     * what onSubmitClick sends.
     */
    private EditText lengthInput;

    /**
     * type matters only in the short-string branch, where 1 shows the extra entry link and any
     * other value hides it.
     */
    public CarModelDialog(Activity activity, ArrayList<?> list, int type) {
        dialog = new Dialog(activity, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dlg_car_model, null);

        dialog.setContentView(view);
        // Forwards every close, whether from dismiss(), a grid tap or the system, to the optional
        // dismiss listener; the null check lets callers leave it unset.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null)
                    dismissListener.onDismissed();
            }
        });

        // Must be assigned before dismiss() can run, because dismiss() hides the keyboard
        // through it.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        mainLayout = (LinearLayout) view.findViewById(R.id.lay_main);
        gridView = (GridView) view.findViewById(R.id.gridview);
        final TextView extraText = (TextView) view.findViewById(R.id.tv_extra);
        carLengthLayout = (LinearLayout) view.findViewById(R.id.lay_carlength);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        lengthText = (TextView) view.findViewById(R.id.tv_vechile_length);
        lengthInput = (EditText) view.findViewById(R.id.tv_activity_user_profile_car_length);
        Button submitBtn = (Button) view.findViewById(R.id.btn_submit);

        // With a null or empty list nothing in this block runs: no adapter, no title change and no
        // text watcher, so the submit button stays disabled.
        if (list != null && !list.isEmpty()) {
            adapter = new CarModelAdapter(activity, list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(itemClickListener);
            // The mode is chosen from the first element only, so every element is expected to be
            // of the same kind.
            if (list.get(0) instanceof CarModel) {
                titleText.setText("选择车型");
                extraText.setVisibility(View.GONE);
                carLengthLayout.setVisibility(View.GONE);
            }else if (list.get(0) instanceof CarModel1) {
                titleText.setText("选择构造");
                extraText.setVisibility(View.GONE);
                carLengthLayout.setVisibility(View.GONE);
            }
            else 
            {
            	// Other items are told apart by the length of toString(): more than four
            	// characters picks the plate title, so "ABC12345" (8 chars) lands here while "4.2"
            	// (3 chars) falls to the length branch.
            	if(list.get(0).toString().length()>4){
            		titleText.setText("选择车牌");
            		extraText.setVisibility(View.GONE);
                    carLengthLayout.setVisibility(View.GONE);	
            	}else {
            		titleText.setText("请选择车长");
                    if (type == 1) {
                        extraText.setVisibility(View.VISIBLE);
                    } else {
                        extraText.setVisibility(View.GONE);
                    }
            	}
                
            }
            /**
             * 选择外署车长
             */
            extraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout listener removes itself on the first layout pass after this tap
                    // and does nothing else.
                    lengthText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            lengthText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    // Shows the typed-length row in place of the link that opened it; nothing in
                    // this class shows the link again.
                    carLengthLayout.setVisibility(View.VISIBLE);
                    extraText.setVisibility(View.GONE);
                    lengthInput.requestFocus();

                    // The keyboard toggle is posted so it runs after this click is handled, once
                    // the row is visible and the input has focus; toggleSoftInput flips the
                    // keyboard's state rather than always showing it.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            lengthInput.requestFocus();
                        }
                    });
                }
            });

            lengthInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only input counts as empty, so "  " keeps submit disabled while "
                    // 5" enables it.
                    if ("".equals(lengthInput.getText().toString().trim())) {
                        submitBtn.setEnabled(false);
                    } else {
                        submitBtn.setEnabled(true);
                    }
                }
            });
        }

        // Starts disabled in every mode; only the text watcher above turns it on.
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Sends the untrimmed input, so " 5 " reaches the listener with its spaces, and notifies
     * before closing.
     */
    private void onSubmitClick(View v) {
        if (submitListener != null)
            submitListener.onLengthSubmitted(lengthInput.getText().toString());

        // Submit always closes through dismiss(), which hides the keyboard.
        dismiss();
    }

    /**
     * Shows each list element as one grid cell, labelled by the same kind and length rules the
     * constructor uses to pick the title.
     */
    class CarModelAdapter extends BaseAdapter {
        private ArrayList<?> items;
        private Activity activity;

        public CarModelAdapter(Activity activity, ArrayList<?> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; getItem returns the raw element.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and only its text is rewritten below.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.spinner_item, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_item_name);
            if (items.get(position) instanceof CarModel) {
                textView.setText(((CarModel) items.get(position)).getName());
            } else if (items.get(position) instanceof CarModel1) {
                textView.setText(((CarModel1) items.get(position)).getName());
            }
            else
            {
            	// Strings longer than four characters and the literal "不限" are shown unchanged;
            	// any other short value gets the metre suffix, so "4.2" shows as "4.2米".
            	if(items.get(position).toString().length()>4)
            	{
            		textView.setText(items.get(position).toString());
            	}
            	else if("不限".equals(items.get(position).toString())){
            		textView.setText(items.get(position).toString());
            	}else {
            		textView.setText(items.get(position).toString() + "米");
            	}
            }

            return convertView;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes with dialog.dismiss() directly, skipping the keyboard hide in
                    // dismiss(). The dismiss listener still fires.
                    dialog.dismiss();

                    // The listener gets the element itself, read back through the grid's adapter
                    // after the dialog has closed.
                    if (itemListener != null)
                        itemListener.onItemSelect(gridView.getAdapter().getItem(position));
                }
            };

    /**
     * Assigned in the constructor before any view setup; used by the posted keyboard toggle and by
     * dismiss().
     */
    private InputMethodManager inputMethodManager;

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSubmitListener(LengthListener listener) {
        this.submitListener = listener;
    }

    public void setDismissListener(CarModelDialog.DismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // hideSoftInputFromWindow only hides the keyboard; if it is already hidden, nothing
        // changes.
        inputMethodManager.hideSoftInputFromWindow(lengthInput.getWindowToken(), 0);
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Receives the tapped element unconverted, so callers cast it according to the list they
     * passed in.
     */
    public interface ItemSelectListener {
        void onItemSelect(Object object);
    }

    /**
     * Receives the input text exactly as typed, without trimming.
     */
    public interface LengthListener {
        void onLengthSubmitted(String length);
    }

    /**
     * Called from the dialog's own dismiss callback on every close.
     */
    public interface DismissListener {
        void onDismissed();
    }

}
