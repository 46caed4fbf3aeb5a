/*
 * Collects a person's identity card, driving licence and qualification certificate photos for an
 * authentication form, uploads each chosen photo, and hands the resulting image URLs, photo IDs,
 * name and ID number back to the hosting activity through getters. A tap on one of the three photo
 * areas sets photoType and opens a camera-or-album dialog. The capture or pick comes back through
 * onActivityResult, where photos over 1 MB are cropped or compressed before showPhoto previews and
 * uploads them. Uploads run on a worker thread; an identity photo is then sent for recognition,
 * and results or errors reach the views through the handler as messages 1003 and 1007. Existing
 * server data is shown by setAuthenticateDriver or setAuthenticateManager, so setNickname,
 * setPhoneNumber and setListener must be called before those, and setUserType before onCreateView.
 */
package com.beldalin.gps.active.carinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.camera.CameraActivity;
import com.beldalin.gps.bean.GetAuthenticateDriver;
import com.beldalin.gps.bean.GetAuthenticateManager;
import com.beldalin.gps.bean.GetIdCard;
import com.beldalin.gps.bean.Image;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.dialog.PhotoPickerDialog;
import com.beldalin.gps.etms.storage.CachePaths;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.AuthorityUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import image.compress.core.ImageCompressor;
import image.compress.core.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>通过控制证件照来，填充表单内容,再把填充的内容返回给外部activity</p>
 * {@link #setUserType(int)}设置用户类型
 * {@link #setEditMode(int)}设置编辑区域是否可用
 * {@link #setListener(OnImagesChangedListener)} 获取表单图片集合变化
 * {@link #getIdentifyImagePath()}{@link #getIdentifyPhotoId()}{@link #getDriverImagePath()}{@link #getDriverPhotoId()}获取表单中的证照
 */
public class DriverInfoFragment extends Fragment implements View.OnClickListener ,
        PhotoPickerDialog.PhotoPickerListener{
    private static final String TAG = "DEVLOG";
    /**
     * Request code shared by both camera paths: the system camera for licence and certificate
     * photos, and CameraActivity for identity photos. For this code, onActivityResult reads the
     * file at currentPhotoPath rather than anything in the result intent.
     */
    private static final int TAKE_MANAGER_PHOTOS = 1001;
    /**
     * Request code for the album pick; its result URI is turned into a file path through the
     * MediaStore DATA column.
     */
    private static final int ALBUM_REQUEST_CODE = 1002;
    /**
     * Request code for the crop screen, which returns the cropped file path in the head_path
     * extra.
     */
    private static final int CROP_PHOTO_REQUSET = 1008;
    /**
     * 0、身份证  1、驾驶证  2、资格证
     */
    private int photoType;
    /**
     * Values of photoType. showPhoto maps them to the upload types 41, 51 and 72, which are the
     * same codes that the server image lists use in fillDriverInfo.
     */
    private static final int IDENTIFY_PHOTO = 0;
    private static final int DRIVER_PHOTO = 1;
    private static final int CERTIFICATE_PHOTO = 2;
    private View rootView;
    private TextView identifyNameText, driverNameText, nameText, identifyText,
            identifyBackText, driverBackText, certificationBackText, nicknameText, phoneNumberTipText;
    /**
     * 身份证照片正面
     */
    private ImageView identifyBackImage;
    /**
     * 身份证照片异常标识
     */
    private ImageView errIdentifyBackImage;
    /**
     * 驾驶证照片
     */
    private ImageView driverBackImage;
    /**
     * 驾驶证照片异常标识
     */
    private ImageView errDriverBackImage;
    /**
     * 资格证照片
     */
    private ImageView certificationBackImage;
    /**
     * 资格证照片异常标识
     */
    private ImageView errCertificationBackImage;
    /**
     * 拍照保存的文件夹
     */
    private String imageDir = Environment.getExternalStoragePublicDirectory
            (Environment.DIRECTORY_DCIM).getAbsolutePath()+ "/hdc";
    /**
     * Requested together in checkPermissions when any one of the three is missing.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Output location handed to the system camera: a FileProvider content URI on API 24 and later,
     * and a file URI before that.
     */
    private Uri photoUri;
    private RelativeLayout takeIdentifyCardLayout, takeDriverCardLayout,
            takeCertificationCardLayout, nicknameLayout, phoneNumberLayout;
    /**
     * Receives the type 112 images each time fillDriverInfo or fillUserInfo runs, so it must be
     * set before those calls or that list is never delivered.
     */
    private OnImagesChangedListener listener;
    /**
     * 当前文件路径
     */
    private String currentPhotoPath;
    /**
     * 此参数控制跳转图片裁剪后，是否显示压缩按钮
     */
    private boolean showCompress = false;
    private PhotoPickerDialog photoDialog;
    /**
     * Shown while an upload runs. It is closed by the upload success path or by handler message
     * 1007, and it is set to null in onDestroyView.
     */
    private Dialog loadingDialog;
    /**
     * 用户类型
     */
    private int userType = -1;
    /**
     * 1时显示编辑区域，其它值隐藏
     */
    private int editMode = 0;
    /**
     * 昵称
     */
    private EditText nicknameEdit;
    private EditText identifyEdit, nameEdit;
    private TextView phoneNumberText;
    private LinearLayout editLayout;
    private GetAuthenticateDriver authenticateDriver;
    private GetAuthenticateManager authenticateManager;
    /**
     * identifyNumber and driverName cache the last text read from the edit fields, so their
     * getters still return a value once the view is gone.
     */
    private String identifyNumber;
    private String driverName;
    /**
     * nickname and phoneNumber are written into the views only by fillDriverInfo and fillUserInfo,
     * so setNickname and setPhoneNumber must come before setAuthenticateDriver or
     * setAuthenticateManager.
     */
    private String nickname;
    private String phoneNumber;
    /**
     * 认证照片（身份证正面）
     */
    private String identifyImagePath;
    /**
     * Stays -1 until a server image of this type is loaded or an upload returns a photoID.
     * driverPhotoId and certificationPhotoId follow the same rule.
     */
    private String identifyPhotoId = "-1";
    /**
     * 认证照片（驾驶证）
     */
    private String driverImagePath;
    private String driverPhotoId = "-1";
    /**
     * 认证照片（资格证）
     */
    private String certificationImagePath;
    private String certificationPhotoId = "-1";
    /**
     * 驾驶员认证状态
     */
    private int driverIdentityStatus = 0;
    /**
     * 管理员认证状态
     */
    private int userIdentityStatus = 0;

    /**
     * Stores the response and fills the form at once. Widget updates are skipped while the views
     * are still null, but paths, IDs, status and the listener call still happen. initViews does
     * not call fillDriverInfo again, so a call made before the view exists leaves the widgets
     * empty.
     */
    public void setAuthenticateDriver(GetAuthenticateDriver authenticateDriver) {
        this.authenticateDriver = authenticateDriver;
        fillDriverInfo();
    }

    @Override
    public void onDestroy() {
        // Pending recognition and error messages are removed and the handler is dropped. Upload
        // and recognition callbacks that arrive later find handler null and post nothing.
        super.onDestroy();
        if(handler != null){
            handler.removeMessages(1007);
            handler.removeMessages(1003);
            handler = null;
        }
    }

    /**
     * 填充用户返回信息
     */
    private void fillDriverInfo(){
        // Both the response and its da part must be non-null, otherwise the form is left as it is.
        if(authenticateDriver != null && authenticateDriver.getDa() != null){
            GetAuthenticateDriver.Driver driver = authenticateDriver.getDa().getDriver();
            if(driver != null){
                String driverNumber = driver.getDriverName();
                String idNumber = driver.getIdCard();
                // Kept in a field because it decides below whether the name and ID fields are
                // locked.
                driverIdentityStatus = driver.getIdentityStatus();

                List<Image> images = driver.getImage();
                List<Integer> capableImages = driver.getImageArray();
                // getImageArray lists the type codes the server marks as faulty, and each matching
                // code shows its error mark. Nothing here hides a mark, so a mark shown earlier
                // stays until showPhoto replaces that photo.
                if(capableImages != null){
                    for(int capable : capableImages){
                        if(capable == 41){
                            // 身份证照片异常
                            if(errIdentifyBackImage != null){
                                errIdentifyBackImage.setVisibility(View.VISIBLE);
                            }
                        }
                        if(capable == 51){
                            // 驾驶证照片异常
                            if(errDriverBackImage != null){
                                errDriverBackImage.setVisibility(View.VISIBLE);
                            }
                        }
                        if(capable == 72){
                            // 资格证照片异常
                            if(errCertificationBackImage != null){
                                errCertificationBackImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // For types 41, 51 and 72, an entry with a non-empty path replaces the stored path
                // and ID and previews the image, and a later entry of the same type overwrites an
                // earlier one. Type 112 entries go into op whatever their path.
                List<Image> op = new ArrayList<>();
                // A null image list is read as empty, so the listener below is still called, then
                // with an empty list.
                for(Image im : images != null ? images : new ArrayList<Image>()){
                    if(im != null){
                        int type = im.getType();
                        String path = im.getImagePath();
                        int photoId = im.getId();

                        if(41 == type && !TextUtils.isEmpty(path)){
                            identifyImagePath = path;
                            identifyPhotoId = String.valueOf(photoId);
                            // 身份证照片（正面）
                            if(identifyBackImage != null){
                                identifyBackImage.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(path).into(identifyBackImage);
                            }
                            if(identifyBackText != null){
                                identifyBackText.setVisibility(View.GONE);
                            }
                        }
                        if(51 == type && !TextUtils.isEmpty(path)){
                            driverImagePath = path;
                            driverPhotoId = String.valueOf(photoId);
                            // 驾驶证
                            if(driverBackImage != null){
                                driverBackImage.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(path).into(driverBackImage);
                            }
                            if(driverBackText != null){
                                driverBackText.setVisibility(View.GONE);
                            }
                        }
                        if(72 == type && !TextUtils.isEmpty(path)){
                            certificationImagePath = path;
                            certificationPhotoId = String.valueOf(photoId);
                            // 资格证照片
                            if(certificationBackImage != null){
                                certificationBackImage.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(path).into(certificationBackImage);
                            }
                            if(certificationBackText != null){
                                certificationBackText.setVisibility(View.GONE);
                            }
                        }
                        if(112 == type){
                            Image showImage = new Image();
                            showImage.setType(112);
                            showImage.setImagePath(path);
                            showImage.setId(photoId);
                            // List.contains compares with Image.equals, so what counts as a
                            // duplicate depends on that method.
                            if(!op.contains(showImage)){
                                op.add(showImage);
                            }
                        }
                    }
                }
                // Called whenever the driver is present. For example, images of types 41, 112 and
                // 112 with unequal entries give the listener a list of two.
                if(listener != null){
                    listener.onImagesChanged(op);
                }
                // 姓名
                if(nameEdit != null){
                    nameEdit.setText(driverNumber);
                }
                // 身份证号
                if(identifyEdit != null){
                    identifyEdit.setText(idNumber);
                }
                // Status 1 or 2 locks the name and ID fields fully, including setEnabled(false).
                // Other statuses leave the fields as they are, so a lock from an earlier call is
                // not undone here.
                if(driverIdentityStatus == 1 || driverIdentityStatus == 2){
                    // 认证状态为1或2时，不可再编辑
                    if(nameEdit != null){
                        nameEdit.clearFocus();
                        nameEdit.setClickable(false);
                        nameEdit.setEnabled(false);
                    }
                    if(identifyEdit != null){
                        identifyEdit.clearFocus();
                        identifyEdit.setClickable(false);
                        identifyEdit.setEnabled(false);
                    }
                }
                // 用户昵称
                if(nicknameEdit != null){
                    // Writes whatever setNickname stored last, null included. The phone number
                    // below works the same way.
                    nicknameEdit.setText(nickname);
                }
                // 电话号码
                if(phoneNumberText != null){
                    phoneNumberText.setText(phoneNumber);
                }
            }

        }

    }

    public void setAuthenticateManager(GetAuthenticateManager authenticateManager) {
        this.authenticateManager = authenticateManager;
        fillUserInfo();
    }

    /**
     * 填充管理员信息
     */
    private void fillUserInfo(){
        // Follows the pattern of fillDriverInfo for an administrator, but only the identity photo
        // (41) and the type 112 images are handled. Licence and certificate codes in the lists are
        // ignored.
        if(authenticateManager != null && authenticateManager.getDa() != null){
            GetAuthenticateManager.User user = authenticateManager.getDa().getUser();
            if(user != null){
                String idNumber = user.getIdCard();
                String userName = user.getUserName();
                userIdentityStatus = user.getIdentityStatus();

                List<Image> images = user.getImage();
                List<Integer> capableImages = user.getImageArray();
                if(capableImages != null){
                    for(int capable : capableImages){
                        if(capable == 41){
                            // 身份证照片异常
                            if(errIdentifyBackImage != null){
                                errIdentifyBackImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Unlike fillDriverInfo, a null image list skips the listener call entirely.
                if(images != null){
                    List<Image> op = new ArrayList<>();
                    for(Image im : images){
                        if(im != null){
                            int type = im.getType();
                            String path = im.getImagePath();
                            int photoId = im.getId();

                            if(41 == type && !TextUtils.isEmpty(path)){
                                identifyImagePath = path;
                                identifyPhotoId = String.valueOf(photoId);
                                // 身份证照片（正面）
                                if(identifyBackImage != null){
                                    identifyBackImage.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity()).load(path).into(identifyBackImage);
                                }
                                if(identifyBackText != null){
                                    identifyBackText.setVisibility(View.GONE);
                                }
                            }

                            if(112 == type){
                                Image showImage = new Image();
                                showImage.setType(112);
                                showImage.setImagePath(path);
                                showImage.setId(photoId);
                                if(!op.contains(showImage)){
                                    op.add(showImage);
                                }
                            }
                        }
                    }
                    if(listener != null){
                        listener.onImagesChanged(op);
                    }
                }

                // 姓名
                if(nameEdit != null){
                    nameEdit.setText(userName);
                }
                // 身份证号
                if(identifyEdit != null){
                    identifyEdit.setText(idNumber);
                }
                // Only setClickable(false) is applied here, so the fields stay enabled, whereas
                // the driver path also disables them.
                if(userIdentityStatus == 1 || userIdentityStatus == 2){
                    // 认证状态为1或2时，不可再点击
                    if(nameEdit != null){
                        nameEdit.setClickable(false);
                    }
                    if(identifyEdit != null){
                        identifyEdit.setClickable(false);
                    }
                }
                // 用户昵称
                if(nicknameEdit != null){
                    nicknameEdit.setText(nickname);
                }
                // 电话号码
                if(phoneNumberText != null){
                    phoneNumberText.setText(phoneNumber);
                }
            }
        }
    }

    /**
     * Reads the live text when the view exists and caches it. After the view is gone it returns
     * the last value read, or null if the text was never read.
     */
    public String getIdentifyNumber() {
        if(identifyEdit != null){
            identifyNumber = identifyEdit.getText().toString();
        }
        return identifyNumber;
    }

    public String getDriverName() {
        if(nameEdit != null){
            driverName = nameEdit.getText().toString();
        }
        return driverName;
    }

    /**
     * Holds the URL from the server data or from the last upload, with any query part removed on
     * the upload path. It is null until one of them sets it, and the other path getters behave the
     * same way.
     */
    public String getIdentifyImagePath() {
        return identifyImagePath;
    }

    public String getIdentifyPhotoId() {
        return identifyPhotoId;
    }

    public String getDriverImagePath() {
        return driverImagePath;
    }
    public String getDriverPhotoId() {
        return driverPhotoId;
    }

    public String getCertificationImagePath() {
        return certificationImagePath;
    }
    public String getCertificationPhotoId() {
        return certificationPhotoId;
    }

    /**
     * Read only by initViews, so it must be set before onCreateView. The value 2 hides the licence
     * and certificate areas.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
    /**
     * Updates the edit area at once when the view exists. initViews does not read editMode, so a
     * call made before the view is created has no visible effect.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        if(editLayout != null){
            editLayout.setVisibility(editMode == 1? View.VISIBLE:View.GONE);
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_driver_info, container,false);
        // A new loading dialog is made with each view, matching onDestroyView, which nulls it.
        loadingDialog = DialogUtil.createLoadingDialog(getContext(), "识别中", false);
        initViews();
        // Runs every time the view is created, so a missing permission is asked for again on each
        // rebuild.
        checkPermissions();
        return rootView;
    }

    private void initViews() {
        // 标题控件
        identifyNameText = rootView.findViewById(R.id.tv_identify_name);
        driverNameText = rootView.findViewById(R.id.tv_driver_name);
        nameText = rootView.findViewById(R.id.tv_name);
        identifyText = rootView.findViewById(R.id.tv_identify);
        identifyBackText = rootView.findViewById(R.id.tv_identify_back);
        driverBackText = rootView.findViewById(R.id.tv_driver_back);
        certificationBackText = rootView.findViewById(R.id.tv_certification_back);
        identifyBackImage = rootView.findViewById(R.id.iv_identify_back);
        errIdentifyBackImage = rootView.findViewById(R.id.iv_err_identify_back);
        driverBackImage = rootView.findViewById(R.id.iv_driver_back);
        errDriverBackImage = rootView.findViewById(R.id.iv_err_driver_back);
        certificationBackImage = rootView.findViewById(R.id.iv_certification_back);
        errCertificationBackImage = rootView.findViewById(R.id.iv_err_certification_back);
        // 拍摄控件
        takeIdentifyCardLayout = rootView.findViewById(R.id.rl_take_identify_card);
        takeDriverCardLayout = rootView.findViewById(R.id.rl_take_driver_card);
        takeCertificationCardLayout = rootView.findViewById(R.id.rl_take_certification_card);
        editLayout = rootView.findViewById(R.id.ll_edit);
        // 昵称，电话号码区域
        nicknameLayout = rootView.findViewById(R.id.rl_nickname);
        phoneNumberLayout = rootView.findViewById(R.id.rl_phone_number);
        // 姓名
        nameEdit = rootView.findViewById(R.id.edt_name);
        // 昵称
        nicknameEdit = rootView.findViewById(R.id.edt_nickname);
        // 电话号码
        phoneNumberText = rootView.findViewById(R.id.tv_phone_number);

        nicknameText = rootView.findViewById(R.id.tv_nickname);
        phoneNumberTipText = rootView.findViewById(R.id.tv_phone_number_tip);

        identifyEdit = rootView.findViewById(R.id.edt_identify);
        // Only digits and x or X can be typed into the ID number field.
        identifyEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890xX"));
        // 用户类型为2时，隐藏驾驶证照片和资格证照片布局
        if(userType == 2){
            takeDriverCardLayout.setVisibility(View.GONE);
            takeCertificationCardLayout.setVisibility(View.GONE);
        }

        // Each label is built from HTML so that the field name shows in black and the required
        // marker in red.
        nicknameText.setText(Html.fromHtml("<font color='#000000'>昵称</font><font color='#FF0000'>(必传)</font>"));
        phoneNumberTipText.setText(Html.fromHtml("<font color='#000000'>电话</font><font color='#FF0000'>(必传)</font>"));
        identifyNameText.setText(Html.fromHtml("<font color='#000000'>身份证</font><font color='#FF0000'>(必传)</font>"));
        driverNameText.setText(Html.fromHtml("<font color='#000000'>驾驶证</font><font color='#FF0000'>(必传)</font>"));
        nameText.setText(Html.fromHtml("<font color='#000000'>姓名</font><font color='#FF0000'>(必传)</font><font color='#000000'>:</font>"));
        identifyText.setText(Html.fromHtml("<font color='#000000'>身份证号</font><font color='#FF0000'>(必传)</font><font color='#000000'>:</font>"));

        // These three areas are the only views given this fragment as click listener, so onClick
        // sees one of their IDs.
        takeIdentifyCardLayout.setOnClickListener(this);
        takeDriverCardLayout.setOnClickListener(this);
        takeCertificationCardLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // photoType is the shared state that openCamera and showPhoto read later, after the
        // camera, album or crop screen returns. It must stay unchanged between the click and that
        // result.
        switch (view.getId()){
            case R.id.rl_take_identify_card:
                // 身份证
                photoType = IDENTIFY_PHOTO;
                break;
            case R.id.rl_take_driver_card:
                // 驾驶证
                photoType = DRIVER_PHOTO;
                break;
            case R.id.rl_take_certification_card:
                // 资格证
                photoType = CERTIFICATE_PHOTO;
                break;
            default:
                break;
        }
        showPhotoDialog();
    }

    /**
     * 弹出拍照框
     */
    private void showPhotoDialog(){
        // The dialog is created once and reused. Its type and listener are set again before every
        // show so that it reflects the current photoType.
        if(photoDialog == null){
            photoDialog = new PhotoPickerDialog(getActivity());
        }
        photoDialog.setCanceledOnTouchOutside(false);
        photoDialog.setType(photoType);
        photoDialog.setListener(this);
        photoDialog.create();
        photoDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The limit is 1024 * 1024 = 1,048,576 bytes. A 1,500,000-byte photo goes to the crop
        // screen, while a 900,000-byte one is previewed and uploaded directly.
        if(requestCode == TAKE_MANAGER_PHOTOS && resultCode == Activity.RESULT_OK){
            try {
                // 照片文件大小不可大于1M
                File photoFile = new File(currentPhotoPath);
                Log.e(TAG, "TAKE_MANAGER_PHOTO lenght:"+ AppUtils.getFileSize(photoFile));
                if (AppUtils.getFileSize(photoFile) > (1024 * 1024)) {
                    // 照片大小大于1M
                    ToastUtil.show("图片过大，请先进行裁剪!");
                    // showCompress is always false in this class, so the crop screen is started
                    // with isShowCompress false.
                    startActivityForResult(new Intent(getContext(), ImageCropActivity.class)
                            .putExtra("photoPath", currentPhotoPath).putExtra("isShowCompress", showCompress), CROP_PHOTO_REQUSET);
                } else {
                    showPhoto(currentPhotoPath);
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.show("请重新选择图片");
            }


        }else if(requestCode == ALBUM_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // The album path applies the same 1 MB limit as the camera path, but to the file path
            // resolved from the picked URI.
            try {
                assert data != null;
                Uri uri = data.getData();
                String []prams = {MediaStore.Images.Media.DATA};
                assert uri != null;
                // The picked URI is resolved to a file path through the DATA column so the size
                // check and upload can read the file directly. Any failure here, including a
                // failed assert, is caught and the user is asked to pick the image again.
                Cursor cursor = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, prams, null, null, null);
                assert cursor != null;
                String path;
                try {
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(prams[0]));
                } finally {
                    cursor.close();
                }
                File photoFile = new File(path);
                Log.e(TAG, "TAKE_MANAGER_PHOTO lenght:"+ AppUtils.getFileSize(photoFile));
                if (AppUtils.getFileSize(photoFile) > (1024 * 1024)) {
                    // 照片大小大于1M
                    ToastUtil.show("图片过大，请先进行裁剪!");
                    startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", path)
                            .putExtra("isShowCompress", showCompress),CROP_PHOTO_REQUSET);
                } else {
                    showPhoto(path);
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.show("请重新选择图片");
            }
        }else if(requestCode == CROP_PHOTO_REQUSET && resultCode == Activity.RESULT_OK && data != null){
            // The result needs a head_path extra from the crop screen. A cropped file still over 1
            // MB is compressed, and compressAndUpload then hands it to showPhoto.
            String path = data.getStringExtra("head_path");
            File file = new File(path);
            Log.e(TAG, "CROP_PHOTO_REQUSET lenght:"+AppUtils.getFileSize(file));
            if (AppUtils.getFileSize(file) > (1024 * 1024)) {
                // 照片大小大于1M，先压缩
                compressAndUpload(file);
            }else {
                showPhoto(path);
            }
        }
    }

    /**
     * Maps photoType to the upload type (identity 41, licence 51, certificate 72), previews the
     * local file, hides that photo's error mark and starts the upload. The stored path and ID
     * change only when the upload answers. Any other photoType does nothing.
     */
    private void showPhoto(String path){
        if(photoType == IDENTIFY_PHOTO){
            // 身份证照片
            // 显示上传图片
            identifyBackText.setVisibility(View.GONE);
            identifyBackImage.setVisibility(View.VISIBLE);
            // 隐藏异常感叹号
            errIdentifyBackImage.setVisibility(View.GONE);
            Glide.with(this).load(path).into(identifyBackImage);
            UploadPhotoBean photoBean = new UploadPhotoBean();
            photoBean.setPhotoPath(path);
            photoBean.setPhotoType(41);
            uploadPhoto(photoBean);
        }else if(photoType == DRIVER_PHOTO){
            // 驾驶证照片
            driverBackText.setVisibility(View.GONE);
            driverBackImage.setVisibility(View.VISIBLE);
            // 隐藏异常感叹号
            errDriverBackImage.setVisibility(View.GONE);
            Glide.with(this).load(path).into(driverBackImage);
            UploadPhotoBean photoBean = new UploadPhotoBean();
            photoBean.setPhotoPath(path);
            photoBean.setPhotoType(51);
            uploadPhoto(photoBean);
        }else if(photoType == CERTIFICATE_PHOTO){
            // 资格证照片
            certificationBackText.setVisibility(View.GONE);
            certificationBackImage.setVisibility(View.VISIBLE);
            // 隐藏异常感叹号
            errCertificationBackImage.setVisibility(View.GONE);
            Glide.with(this).load(path).into(certificationBackImage);
            UploadPhotoBean photoBean = new UploadPhotoBean();
            photoBean.setPhotoPath(path);
            photoBean.setPhotoType(72);
            uploadPhoto(photoBean);
        }
    }
    /**
     * Asks for all three permissions with request code 1000 when any one is missing.
     */
    private void checkPermissions() {
        if (!EasyPermissions.hasPermissions(Objects.requireNonNull(getContext()), requiredPermissions)) {
            EasyPermissions.requestPermissions(this, "需要以下权限", 1000, requiredPermissions);
        }
    }

    /**
     * Called by PhotoPickerDialog. The album choice below works the same way, and both rely on
     * photoType set in onClick.
     */
    @Override
    public void onCameraSelected() {
        openCamera();
    }

    @Override
    public void onAlbumSelected() {
        openGallery();
    }

    /**
     * 调用相机拍照
     */
    private void openCamera(){
        // Licence and certificate photos use the system camera, which writes to photoUri. Identity
        // photos use CameraActivity with the IDCardFront content type. Both return under
        // TAKE_MANAGER_PHOTOS with the image expected at currentPhotoPath. For licence and
        // certificate photos, nothing starts and no message is shown when external storage is
        // unavailable.
        if(photoType == CERTIFICATE_PHOTO || photoType == DRIVER_PHOTO){
            // 调用系统相机
            if(AppUtils.hasExternalStorage()){
                // 创建一个文件夹
                String name = "";
                File file = new File(imageDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // File names are the current time in milliseconds followed by a fixed suffix
                // chosen by photoType.
                if(photoType == DRIVER_PHOTO){
                    name = System.currentTimeMillis() + "certification.jpg";
                }else if(photoType == CERTIFICATE_PHOTO){
                    name = System.currentTimeMillis() + "driver.jpg";
                }
                file = new File(imageDir, name);
                currentPhotoPath = file.getAbsolutePath();
                Intent cIntent;
                // On API 24 and later, passing a file URI to another app throws
                // FileUriExposedException, so a FileProvider content URI is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    photoUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()), AuthorityUtil.getFileProviderAuthority(Objects
                                    .requireNonNull(getContext())),
                            file);
                } else {
                    cIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoUri = Uri.fromFile(file);
                }
                cIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(cIntent, TAKE_MANAGER_PHOTOS);
            }
        }else {
            File file = new File(imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String name = "";
            // For example, a time value of 123456 gives 123456identify.jpg inside imageDir.
            if(photoType == IDENTIFY_PHOTO){
                name = System.currentTimeMillis() + "identify.jpg";
            }
            file = new File(imageDir, name);
            currentPhotoPath = file.getAbsolutePath();
            // CameraActivity is told where to write through outputFilePath. onActivityResult then
            // reads the same path from currentPhotoPath.
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("outputFilePath", currentPhotoPath);
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, TAKE_MANAGER_PHOTOS);
        }

    }

    /**
     * 打开相册获取图片
     */
    private void openGallery(){
        // 打开系统相册
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        // Picks from the external image store. onActivityResult receives the URI and turns it into
        // a file path.
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");//设置筛选出所有图片类型数据
        startActivityForResult(albumIntent, ALBUM_REQUEST_CODE);
    }

    private void uploadPhoto(UploadPhotoBean uploadPhotoBean){
        // With no network it posts the NET_STATE_CHANGED event, shows an error and returns before
        // the loading dialog appears.
        if(!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        // A null bean or path stops the upload before any thread starts.
        if (uploadPhotoBean == null || uploadPhotoBean.getPhotoPath() == null) {
            ToastUtil.show("图片有误,请重新选择一张图!");
            return;
        }
        // The dialog shown here is closed on the success path or by handler message 1007.
        if (loadingDialog != null) loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This worker thread gets its own message queue before the request is sent, so
                // callbacks the HTTP library posts back to the calling thread have a Looper to run
                // on. The queue is quit at the end, so the thread ends once the request is sent.
                Looper.prepare();
                RequestParams params = new RequestParams();
                // userID and userType are sent as the fixed string 0. The fragment's userType
                // field is not used in this request.
                params.addBodyParameter("userID", "0");
                params.addBodyParameter("userType", "0");
                params.addBodyParameter("vc", String.valueOf(AppUtils.getVersionCode()));
                params.addBodyParameter("photoType", String.valueOf(uploadPhotoBean.photoType));
                // The local file is sent as a multipart part named file.
                params.addBodyParameter("file", new File(uploadPhotoBean.photoPath));
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_PHOTO_URL, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            if (responseInfo.statusCode == 200) {
                                // A 200 response is parsed as JSON with the fields imgurl and
                                // photoID. Any other status, or a null response, is sent to
                                // onFailure with a fixed message.
                                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                String imgUrl = jsonObject.getString("imgurl");
                                String photoId = jsonObject.getString("photoID");
                                // 去除URL中的参数
                                if(imgUrl != null && imgUrl.contains("?")){
                                    // indexOf finds the first question mark, so a/b.jpg?t=5&s=1
                                    // becomes a/b.jpg.
                                    imgUrl = imgUrl.substring(0, imgUrl.indexOf("?"));
                                }

                                AjaxParams ap = new AjaxParams();
                                ap.put("ImagePath", imgUrl);

                                // Only identity photos are sent for recognition, with the cleaned
                                // URL as ImagePath. Licence and certificate uploads just store
                                // their URL and ID.
                                if(uploadPhotoBean.getPhotoType() == 41){
                                    // 身份证照片识别
                                    identifyImagePath = imgUrl;
                                    identifyPhotoId = photoId;
                                    new FinalHttp().get(ApiUrls.ID_CARD_OCR_URL, ap, new AjaxCallBack() {

                                        @Override
                                        public void onSuccess(Object t) {
                                            parseResponse((String) t);
                                        }

                                        public void parseResponse(String t) {
                                            JSONObject jsonObject = JSONObject.parseObject(t);
                                            // An s value of "1" means success: the whole body is
                                            // mapped to a GetIdCard and sent as message 1003. Any
                                            // other value routes the m field through onFailure as
                                            // message 1007.
                                            String status = jsonObject.getString("s");
                                            if ("1".equals(status)) {
                                                GetIdCard getIdCard = JsonUtil.fromJson(t, GetIdCard.class);
                                                if (handler != null) {
                                                    Message message = new Message();
                                                    message.what = 1003;
                                                    message.obj = getIdCard;
                                                    handler.sendMessage(message);
                                                }
                                            } else {
                                                onFailure(new Exception("network break exception"),
                                                        jsonObject.getString("m"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t, String strMsg) {
                                            if (handler != null) {
                                                Message message = new Message();
                                                message.what = 1007;
                                                // A non-empty message from the server or library is
                                                // shown, and an empty one falls back to the
                                                // throwable's text.
                                                message.obj = TextUtils.isEmpty(strMsg) ? t.toString() : strMsg;
                                                handler.sendMessage(message);
                                            }
                                        }

                                    });
                                }else if(uploadPhotoBean.getPhotoType() == 51){
                                    // 驾驶证（只上传，不识别）
                                    driverImagePath = imgUrl;
                                    driverPhotoId = photoId;
                                }else if(uploadPhotoBean.getPhotoType() == 72){
                                    // 资格证照片（只上传，不识别）
                                    certificationImagePath = imgUrl;
                                    certificationPhotoId = photoId;
                                }
                                // 仅在fragment仍附着于activity时关闭加载框
                                if(getActivity() != null){
                                    getActivity().runOnUiThread(() -> {
                                        cancelLoading();
                                    });
                                }
                            } else {
                                onFailure(new HttpException("network break exception"),
                                        "图片上传异常，请稍后重试!");
                            }
                        } else {
                            onFailure(new HttpException("network break exception"),
                                    "图片上传异常，请稍后重试!");
                        }
                    }

                    // Reached through runOnUiThread. loadingDialog is null after onDestroyView,
                    // which the null check handles.
                    private void cancelLoading() {
                        if(loadingDialog != null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.cancel();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String strMsg) {
                        // Goes through the handler rather than touching views, so the toast and
                        // the dialog cancel run on the handler's thread. After onDestroy the
                        // handler is null and the failure is dropped.
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 1007;
                            message.obj = TextUtils.isEmpty(strMsg) ? exception.toString() : strMsg;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onLoading(long total, long arg1, boolean arg2) {
                    }
                });
                Looper.myLooper().quit();
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. Worker-thread and HTTP callbacks post here to reach the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1003:
                    // 身份证识别成功，填充姓名和身份证号
                    GetIdCard getIdCard = (GetIdCard) msg.obj;
                    // A null GetIdCard is shown as a network failure, while a non-null one without
                    // data changes nothing.
                    if(getIdCard != null){
                        GetIdCard.Da data = getIdCard.getDa();
                        if(data != null){
                            if(nameEdit != null){
                                // Recognition overwrites the name and ID text, including fields
                                // disabled by fillDriverInfo, because setText does not depend on
                                // the enabled state.
                                nameEdit.setText(data.getName());
                            }
                            if(identifyEdit != null){
                                identifyEdit.setText(data.getIdNumber());
                            }
                        }
                    }else {
                        ToastUtil.show("请求失败，请检查网络!");
                    }
                    break;
                case 1007:
                    // 上传或识别失败
                    if(loadingDialog != null) loadingDialog.cancel();
                    // The toast text is the String put in msg.obj by one of the onFailure methods.
                    ToastUtil.show((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed and its reference dropped with the view. The callbacks check for
        // null, so they skip it after this point.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * 压缩照片后显示并上传
     */
    private void compressAndUpload(File file){
        // Output goes to the shared image cache directory. The compressor calls back with the new
        // file, which showPhoto previews and uploads for the current photoType.
        String cacheDir = CachePaths.getImageCacheDir();
        ImageCompressor.with(getContext())
                .load(file)
                .ignoreBy(1024)
                .setTargetDir(cacheDir)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File result) {
                        Log.e(TAG, "DriverInfoFragment CompressWithLuban onSuccess file:"+result);
                        Log.e(TAG, "DriverInfoFragment CompressWithLuban onSuccess file getAbsolutePath:"+(result != null ? result.getAbsolutePath() : "null"));
                        Log.e(TAG, "DriverInfoFragment CompressWithLuban onSuccess file getName:"+(result != null ? result.getName() : "null"));
                        Log.e(TAG, "DriverInfoFragment CompressWithLuban onSuccess file length:"+(result != null ? result.length() : "0"));
                        // A null result or an error is only logged, so nothing is shown or
                        // uploaded and the user has to pick the photo again.
                        if(result != null){
                            showPhoto(result.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "DriverInfoFragment CompressWithLuban onError Throwable:"+e);
                    }
                }).launch();
    }

    /**
     * Must be set before setAuthenticateDriver or setAuthenticateManager, because those are the
     * only paths that call onImagesChanged.
     */
    public void setListener(OnImagesChangedListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the type 112 images from the server data, deduplicated with List.contains.
     * fillDriverInfo and fillUserInfo are its only callers.
     */
    public interface OnImagesChangedListener{
        /**
         * 表单其它照片集合变更监听事件
         */
        void onImagesChanged(List<Image> images);
    }
}
