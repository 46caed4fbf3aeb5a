/*
 * Collects a vehicle plate number in a grid of cells, typed through an on-screen keyboard whose
 * layout changes with how many characters have been entered, and hands it back to the caller.
 * onCreate inflates the layout, binds the views with ButterKnife and then calls initKeyboard. That
 * method sends key presses into the grid, and sends grid changes back into plateNumber and the
 * choice of keyboard layout. The submit button accepts 7 or 8 characters and returns them as the
 * "regname" extra with RESULT_OK; any other length shows a toast. A back key press first hides the
 * keyboard before it can leave the screen.
 */
package evrerio;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

public class PlateNumberInputActivity extends AppCompatActivity {
    /**
     * Holds the binding made in onCreate so onDestroy can release the view references.
     */
    private Unbinder           unbinder;
    @BindView(R.id.lay_back)
    LinearLayout               lay_back;
    @BindView(R.id.tv_tag)
    TextView                   tv_tag;
    @BindView(R.id.gpvPlateNumber)
    GridPasswordView           gpvPlateNumber;
    @BindView(R.id.btnPasswordInput)
    Button                     btnPasswordInput;
    @BindView(R.id.view_keyboard)
    XKeyboardView              viewKeyboard;
    /**
     * Mirrors the grid's text through the change listener; it stays empty until the first change,
     * and it is the value submit checks.
     */
    private String             plateNumber ="";

    /*******************************1、界面基础设置**********************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the activity is destroyed before binding ran.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate
                (R.layout.activity_plate_number_input, null);
        setContentView(contentView);
        // Needs the content view set first, because it looks up the title bar inside it.
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById
                (R.id.ly_tittle), true, getSupportActionBar());
        // Must come after setContentView, since the bound views are looked up in that layout and
        // tv_tag and the keyboard are used right after.
        unbinder = ButterKnife.bind(this);
        tv_tag.setText("车牌号输入");
        initKeyboard();
    }

    /*******************************2、键盘设置**********************************/
    private void initKeyboard() {
        //初始化键盘
        viewKeyboard = (XKeyboardView) findViewById(R.id.view_keyboard);
        // Starts on the province layout, the same one onPasswordLength picks for length 0.
        viewKeyboard.setKeyboard(new Keyboard(this, R.xml.provice));
        viewKeyboard.setVisibility(View.VISIBLE);
        // Each key's text is appended to the grid and delete removes its last character, so the
        // grid alone holds the typed value.
        viewKeyboard.setIOnKeyboardListener(new XKeyboardView.KeyboardListener() {
            @Override
            public void onKeyInput(String text) {
                gpvPlateNumber.appendText(text);
            }
            @Override
            public void onKeyDelete() {
                gpvPlateNumber.deleteLast();
            }
        });
        //密码输入框
        gpvPlateNumber.initInput();
        // One listener both keeps plateNumber in step and picks the next keyboard layout from the
        // current length.
        gpvPlateNumber.setOnPasswordChangedListener(new GridPasswordView
                .PasswordChangedListener() {
            @Override
            public void onPasswordChanged(String psw) {
                // Both change and complete callbacks store the same text, so plateNumber always
                // matches the grid.
                plateNumber = psw;
            }
            @Override
            public void onPasswordComplete(String psw) {
                plateNumber = psw;
            }

            @Override
            public boolean onPasswordLength(int length) {
                // Returns true for lengths 0 to 7 and false from 8 on. For example, after three
                // characters the length is 3, so the letters-and-digits layout without Chinese
                // keys is shown.
                if (length == 0) {//第1位输入省份
                    viewKeyboard.setKeyboard(new Keyboard(PlateNumberInputActivity.this, R
                            .xml.provice));
                    viewKeyboard.setVisibility(View.VISIBLE);
                    return true;
                } else if (length >= 1 && length < 2) {//第2位输入字母
                    viewKeyboard.setKeyboard(new Keyboard(PlateNumberInputActivity.this, R.xml
                            .english));
                    viewKeyboard.setVisibility(View.VISIBLE);
                    return true;
                } else if (length >= 2 && length < 6) {//只输入字母或数字
                    viewKeyboard.setKeyboard(new Keyboard(PlateNumberInputActivity.this, R
                            .xml.qwerty_without_chinese));
                    viewKeyboard.setVisibility(View.VISIBLE);
                    return true;
                } else if (length >= 6 && length < 7) {//第 7位位置可能是汉字
                    // Reads the grid's current text, and compares its first two characters against
                    // the prefix.
                    if(gpvPlateNumber.getPassWord().startsWith("粤Z")){//粤Z可输入汉字
                        viewKeyboard.setKeyboard(new Keyboard
                                (PlateNumberInputActivity.this, R.xml.qwerty));
                    }else{//其他城市不能输入汉字
                        viewKeyboard.setKeyboard(new Keyboard
                                (PlateNumberInputActivity.this, R.xml.qwerty_without_chinese));
                    }
                    viewKeyboard.setVisibility(View.VISIBLE);
                    return true;
                } else if (length >= 7 && length < 8) {//第 8 位位置可能是汉字、数字
                    // Same prefix rule as the seventh position, applied to the eighth.
                    if(gpvPlateNumber.getPassWord().startsWith("粤Z")){//粤Z可输入汉字
                        viewKeyboard.setKeyboard(new Keyboard
                                (PlateNumberInputActivity.this, R.xml.qwerty));
                    }else{//其他城市不能输入汉字
                        viewKeyboard.setKeyboard(new Keyboard
                                (PlateNumberInputActivity.this, R.xml.qwerty_without_chinese));
                    }
                    viewKeyboard.setVisibility(View.VISIBLE);
                    return true;
                } else {//第 8 位位置后没有其他位置
                    // At 8 or more characters no key layout applies, so the keyboard is hidden.
                    viewKeyboard.setVisibility(View.GONE);
                    return false;
                }
            }
        });
    }

    /*******************************3、车牌号提交**********************************/
    private void submitPlateNumber() {
        // Logs the value at error level before it is checked.
        Log.e("PlateNumberActivity", "gotoPassword regname：" + plateNumber);
        // isEmpty also covers null; only lengths 7 and 8 pass, so for example six characters shows
        // the toast and the screen stays open.
        if(!TextUtils.isEmpty(plateNumber) && (plateNumber.length() == 7 || plateNumber
                .length() == 8)){
            Intent intent = new Intent();
            // The caller reads the plate number from the "regname" extra.
            intent.putExtra("regname",plateNumber);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            ToastUtil.showToast("车牌号不正确，请重新输入");
        }
    }

    /*******************************4、系统基本返回**********************************/
    /**
     * 按下键盘返回键，隐藏键盘
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keyboard is visible, the first back press only hides it and consumes the
        // event; the next one reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewKeyboard.isShown()) {
            viewKeyboard.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void onBackPressed() {
        // The lay_back click also comes through here, so both ways out share this path.
        super.onBackPressed();
        finish();
    }

    /*******************************5、点击事件**********************************/
    @OnClick({R.id.lay_back, R.id.btnPasswordInput})
    public void onClick(View view) {
        // Only the two ids named in @OnClick reach this method; it branches on the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.btnPasswordInput:
                submitPlateNumber();
                break;
            case R.id.lay_back:
                this.onBackPressed();
                break;
        }
    }
}
