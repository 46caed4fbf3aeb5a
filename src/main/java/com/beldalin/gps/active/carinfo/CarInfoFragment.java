/*
 * Runs a vehicle or company certification form: a tab type set before the view is created picks
 * which of two layouts is bound and shown. Tapping a photo row records a slot in pendingType and
 * opens a camera-or-album dialog. The returned picture is size-gated, cropped or compressed if
 * needed, previewed and uploaded on a worker thread, and the reply stores a URL and ID pair per
 * photo type. For two photo types a recognition request follows, and its parsed result reaches a
 * Handler that fills form fields. Picker activities return other choices through onActivityResult,
 * setDriverAuth or setManagerAuth can prefill the form from server data, and the host reads
 * everything back through the public getters.
 */
package com.beldalin.gps.active.carinfo;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.CarInfoTypeAndLengthActivity;
import com.beldalin.gps.active.DriverCarInfoTypeAndLengthActivity;
import com.beldalin.gps.bean.CityBean;
import com.beldalin.gps.bean.GetAuthenticateDriver;
import com.beldalin.gps.bean.GetAuthenticateManager;
import com.beldalin.gps.bean.GetCorpBusinessLicence;
import com.beldalin.gps.bean.GetVehicleLicense;
import com.beldalin.gps.bean.GetVehicleStructureList;
import com.beldalin.gps.bean.GetVehicleTypeList;
import com.beldalin.gps.bean.Image;
import com.beldalin.gps.bean.LongLinesList;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.bean.VehicleLengthList;
import com.beldalin.gps.bean.VehicleTypeList;
import com.beldalin.gps.dialog.PhotoPickerDialog;
import com.beldalin.gps.etms.storage.CachePaths;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.register.CommonLineActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.AuthorityUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.ycyhe6gps.gps.R;

import image.compress.core.ImageCompressor;
import image.compress.core.OnCompressListener;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import evrerio.PlateNumberInputActivity;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance serves either the personal form (tabType 1) or the company form (tabType 2), never
 * both, so the view fields of the other form stay null and every text getter falls back to a
 * default. It listens for clicks on every tappable row and receives the PhotoPickerDialog choice.
 */
public class CarInfoFragment extends Fragment implements View.OnClickListener, PhotoPickerDialog.PhotoPickerListener {
    private static final String TAG = "DEVLOG";

    /**
     * Personal-form views, looked up only in initCarViews; with tabType 2 they stay null, which is
     * why fillDriverInfo and the handler check each one before touching it.
     */
    private ImageView drivingLicenseImage;
    private ImageView qzxImage;

    private ImageView qzxErrorImage;
    private ImageView drivingErrorImage;
    private ImageView transportImage;
    private ImageView transportErrorImage;
    private ImageView carPhotoImage;
    private ImageView carPhotoErrorImage;
    /**
     * A TextView rather than an EditText: its text comes from the plate picker, from a recognised
     * driving licence or from fillDriverInfo.
     */
    private TextView plateNumberValue;
    private ImageView twoDrivingCheck;
    private ImageView customsCheck;
    private EditText safeLoadInput;
    private EditText volumeInput;
    private TextView structureValue;
    /**
     * The manager rows belong to the company form and are bound in initCompanyViews;
     * onActivityResult and fillManagerInfo write their display text.
     */
    private RelativeLayout managerStructureLayout;
    private RelativeLayout managerLineLayout;
    private TextView managerStructureValue;
    private TextView managerLineValue;

    /**
     * 1 selects the personal form and 2 the company form. It is read only in onCreateView, so
     * setTabType must be called before the view is created.
     */
    private int tabType;
    /**
     * Inflated layout that both init methods search for their views.
     */
    private View rootView;

    /**
     * Company-form photo row views: the label that shows the document name, the placeholder label,
     * the preview image and an error marker shown when server data flags that photo.
     */
    private TextView tradingCertLabel;
    private TextView tradingCertBackLabel;
    private ImageView tradingCertImage;
    private ImageView tradingCertErrorImage;

    private TextView transferNameLabel;
    private TextView transferBackLabel;
    private ImageView transferImage;
    private ImageView transferErrorImage;

    private TextView companyNameLabel;
    private TextView companyAddressLabel;
    private TextView safeLoadLabel;
    private TextView volumeLabel;
    private TextView structureLabel;

    private TextView userLineLabel;

    private TextView vehicleTypeLabel;
    private TextView vehicleTypeValue;

    private RelativeLayout tradingCertLayout;
    private RelativeLayout managerTransferLayout;

    /**
     * Company text inputs, filled by the user, by fillManagerInfo, and for name, address and
     * organisation code also by a business licence recognition result.
     */
    private EditText companyNameInput;
    private EditText companyAddressInput;
    private EditText orgCodeInput;
    private EditText roadNumberInput;

    /**
     * Loading dialog shown while an upload runs. It is created in onCreateView and dismissed and
     * nulled in onDestroyView, so each use checks it for null.
     */
    private Dialog progressDialog;

    /**
     * Created on the first photo tap and then reused; showPhotoDialog refreshes its type and
     * listener each time.
     */
    private PhotoPickerDialog photoDialog;

    /**
     * Server records handed in through setDriverAuth and setManagerAuth; kept only to feed the
     * fill methods.
     */
    private GetAuthenticateDriver driverAuth;
    private GetAuthenticateManager managerAuth;

    private RelativeLayout drivingLayout;
    private RelativeLayout qzxLayout;
    private RelativeLayout transportLayout;
    private RelativeLayout certificationLayout;
    private RelativeLayout plateLayout;
    private RelativeLayout vehicleTypeLayout;
    private RelativeLayout safeLoadLayout;
    private RelativeLayout volumeLayout;
    private RelativeLayout structureLayout;

    private TextView drivingLabel;
    private TextView qzxLabel;
    private TextView drivingBackLabel;
    private TextView qzxBackLabel;
    private TextView transportLabel;
    private TextView transportBackLabel;
    private TextView certificationBackLabel;
    private TextView plateLabel;

    /**
     * Photo type codes sent as the photoType upload parameter and compared with the type codes in
     * server image lists. They are a different numbering from the pendingType slots 3 to 8 used by
     * the UI, and they must stay distinct because doUpload picks one branch by equality.
     */
    private int tradingCertType = 61;
    private int roadTransportType = 73;
    private int transportLicenseType = 71;
    private int drivingLicenseType = 11;
    private int qzxLicenseType = 31;
    private int carPhotoType = 1;
    /**
     * URL and ID per photo, null until an upload succeeds or a fill method finds a matching server
     * image. An upload stores the URL with its query string removed, while fill data is stored as
     * received.
     */
    private String tradingCertUrl;
    private String tradingCertId;
    private String roadTransportUrl;
    private String roadTransportId;
    private String transportLicenseUrl;
    private String transportLicenseId;
    private String carPhotoUrl;
    private String carPhotoId;

    /**
     * Has effect only when called before onCreateView; a later call changes nothing on screen.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(UPLOAD_MESSAGE_ERROR);
            handler.removeMessages(GET_VEHICLE_LICENSE);
            handler.removeMessages(GET_CORP_BUSINESS_LICENCE);
            handler = null;
        }
        // cityList is cleared and nulled here; it is the common-line selection sent to and
        // returned from CommonLineActivity.
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_info, container, false);

        // Both layouts exist in the inflated view; only their visibility and which set of fields
        // gets bound depend on tabType.
        RelativeLayout carInfoLayout = rootView.findViewById(R.id.rl_car_info);//个人
        RelativeLayout companyInfoLayout = rootView.findViewById(R.id.rl_company_info);//企业

        // Any tabType other than 1 or 2 binds neither form, leaves both layouts at their
        // layout-file visibility and leaves every view field null.
        if (tabType == 1) {
            initCarViews();
            carInfoLayout.setVisibility(VISIBLE);
            companyInfoLayout.setVisibility(GONE);
        } else if (tabType == 2) {
            initCompanyViews();
            carInfoLayout.setVisibility(GONE);
            companyInfoLayout.setVisibility(VISIBLE);
        }
        // The loading dialog is created for every tab type; uploadInBackground shows it and the
        // success path or the error message hides it.
        progressDialog = DialogUtil.createLoadingDialog(getContext(), "识别中", false);
        // Camera and storage permissions are requested each time the view is created, before any
        // photo row can be tapped; the request is skipped when all three are already granted.
        requestPermissions();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog that is still showing is dismissed before the reference is dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Binds the company form: the two photo rows and the two selector rows get this fragment as
     * click listener, and each label is set from HTML so the field name shows in black and the
     * required marker in red. The text inputs have no listener; they are typed into or filled by
     * code.
     */
    private void initCompanyViews() {
        tradingCertLayout = rootView.findViewById(R.id.rl_take_trading_certificate);
        tradingCertLayout.setOnClickListener(this);
        tradingCertLabel = rootView.findViewById(R.id.tv_trading_certificate);
        tradingCertLabel.setText(Html.fromHtml("<font color='#000000'>营业执照</font><font color='#FF0000'>(必传)</font>"));
        tradingCertBackLabel = rootView.findViewById(R.id.tv_trading_certificate_back);
        tradingCertImage = rootView.findViewById(R.id.iv_trading_certificate_back);
        tradingCertErrorImage = rootView.findViewById(R.id.iv_err_trading_certificate_back);

        managerTransferLayout = rootView.findViewById(R.id.rl_take_manager_transfer_card);
        managerTransferLayout.setOnClickListener(this);
        transferNameLabel = rootView.findViewById(R.id.tv_manager_transfer_name);
        transferNameLabel.setText(Html.fromHtml("<font color='#000000'>道路运输许可证</font><font color='#FF0000'>(必传)</font>"));
        transferBackLabel = rootView.findViewById(R.id.tv_manager_transfer_back);
        transferImage = rootView.findViewById(R.id.iv_manager_transfer_back);
        transferErrorImage = rootView.findViewById(R.id.iv_err_manager_transfer_back);

        companyNameLabel = rootView.findViewById(R.id.tv_company_name);
        companyNameLabel.setText(Html.fromHtml("<font color='#000000'>企业名称</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        companyNameInput = rootView.findViewById(R.id.edt_company_name);

        // The address, credit code and permit number inputs sit under view IDs named after other
        // fields, so match each view by its variable, which the getters and fill code use, and not
        // by its ID.
        companyAddressLabel = rootView.findViewById(R.id.tv_manager_identify);
        companyAddressLabel.setText(Html.fromHtml("<font color='#000000'>企业地址</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        companyAddressInput = rootView.findViewById(R.id.edt_manager_identify);

        safeLoadLabel = rootView.findViewById(R.id.tv_manager_safe_load);
        safeLoadLabel.setText(Html.fromHtml("<font color='#000000'>统一社会信用代码</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        orgCodeInput = rootView.findViewById(R.id.edt_manager_safe_load);

        volumeLabel = rootView.findViewById(R.id.tv_manager_volume);
        volumeLabel.setText(Html.fromHtml("<font color='#000000'>道路运输许可证号</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        roadNumberInput = rootView.findViewById(R.id.edt_manager_volume);

        // The structure and line rows are not typed into; tapping them opens a picker and the
        // result is written back into the value views.
        managerStructureLayout = rootView.findViewById(R.id.rl_manager_structure);
        managerStructureLayout.setOnClickListener(this);
        structureLabel = rootView.findViewById(R.id.tv_manager_structure);
        structureLabel.setText(Html.fromHtml("<font color='#000000'>主要车型</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        managerStructureValue = rootView.findViewById(R.id.edt_manager_structure);

        managerLineLayout = rootView.findViewById(R.id.rl_manager_user_line);
        managerLineLayout.setOnClickListener(this);
        userLineLabel = rootView.findViewById(R.id.tv_manager_user_line);
        userLineLabel.setText(Html.fromHtml("<font color='#000000'>常跑线路</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        managerLineValue = rootView.findViewById(R.id.edt_manager_user_line);
    }

    /**
     * Binds the personal form: four photo rows, three selector rows, the weight and volume rows
     * and two toggle images all get this fragment as click listener. onClick has no case for the
     * weight and volume rows, so a tap there falls through to default and only the EditText itself
     * takes input.
     */
    private void initCarViews() {
        drivingLayout = rootView.findViewById(R.id.rl_take_drive_card);
        drivingLayout.setOnClickListener(this);
        drivingLabel = rootView.findViewById(R.id.tv_identify_name);
        drivingLabel.setText(Html.fromHtml("<font color='#000000'>行驶证</font><font color='#FF0000'>(必传)</font>"));
        qzxLayout = rootView.findViewById(R.id.rl_take_qzx_card);
        qzxLayout.setOnClickListener(this);
        qzxLabel = rootView.findViewById(R.id.tv_qzx_name);
        qzxLabel.setText(Html.fromHtml("<font color='#000000'>车辆强制险</font><font color='#FF0000'>(必传)</font>"));

        drivingBackLabel = rootView.findViewById(R.id.tv_identify_back);
        qzxBackLabel = rootView.findViewById(R.id.tv_qzx_back);

        drivingLicenseImage = rootView.findViewById(R.id.iv_identify_back);
        qzxImage = rootView.findViewById(R.id.iv_qzx_back);

        qzxErrorImage = rootView.findViewById(R.id.iv_err_qzx_back);
        drivingErrorImage = rootView.findViewById(R.id.iv_err_identify_back);

        // The transport permit label carries no required marker, unlike the driving licence and
        // insurance labels, and the vehicle photo row gets no label text here at all.
        transportLayout = rootView.findViewById(R.id.rl_take_transfer_card);
        transportLayout.setOnClickListener(this);
        transportLabel = rootView.findViewById(R.id.tv_driver_name);
        transportLabel.setText(Html.fromHtml("<font color='#000000'>运输许可证</font>"));

        transportBackLabel = rootView.findViewById(R.id.tv_driver_back);
        transportImage = rootView.findViewById(R.id.iv_driver_back);

        transportErrorImage = rootView.findViewById(R.id.iv_err_driver_back);

        certificationLayout = rootView.findViewById(R.id.rl_take_certification_card);
        certificationLayout.setOnClickListener(this);

        certificationBackLabel = rootView.findViewById(R.id.tv_certification_back);
        carPhotoImage = rootView.findViewById(R.id.iv_certification_back);

        carPhotoErrorImage = rootView.findViewById(R.id.iv_err_certification_back);

        plateLayout = rootView.findViewById(R.id.rl_name);
        plateLayout.setOnClickListener(this);
        plateLabel = rootView.findViewById(R.id.tv_name);
        plateLabel.setText(Html.fromHtml("<font color='#000000'>车牌号</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        plateNumberValue = rootView.findViewById(R.id.edt_name);

        vehicleTypeLayout = rootView.findViewById(R.id.rl_identify);
        vehicleTypeLayout.setOnClickListener(this);
        vehicleTypeLabel = rootView.findViewById(R.id.tv_identify);
        vehicleTypeLabel.setText(Html.fromHtml("<font color='#000000'>车型车长</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>"));
        vehicleTypeValue = rootView.findViewById(R.id.edt_identify);

        safeLoadLayout = rootView.findViewById(R.id.rl_safe_load);
        safeLoadLayout.setOnClickListener(this);
        safeLoadInput = rootView.findViewById(R.id.edt_safe_load);

        volumeLayout = rootView.findViewById(R.id.rl_volume);
        volumeLayout.setOnClickListener(this);
        volumeInput = rootView.findViewById(R.id.edt_volume);

        structureLayout = rootView.findViewById(R.id.rl_structure);
        structureLayout.setOnClickListener(this);
        structureValue = rootView.findViewById(R.id.edt_structure);

        // Toggle images; their flags start false and are flipped in onClick or set from server
        // data in fillDriverInfo.
        twoDrivingCheck = rootView.findViewById(R.id.img_shuangjia);
        twoDrivingCheck.setOnClickListener(this);

        customsCheck = rootView.findViewById(R.id.img_jianguan);
        customsCheck.setOnClickListener(this);
    }

    /**
     * pendingType must be set before this call: the dialog receives it, and openCamera and
     * showPhoto later read the same field to decide which slot the picture belongs to. setListener
     * routes the user's choice back to onCameraSelected or onAlbumSelected.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoPickerDialog(getActivity());
        }
        photoDialog.setCanceledOnTouchOutside(false);
        photoDialog.setType(pendingType);
        photoDialog.setListener(this);
        photoDialog.create();
        photoDialog.show();
    }

    /**
     * Getters read by the host when it submits the form; the URL and ID getters return null until
     * an upload succeeds or fill data supplies the value.
     */
    public String getTradingCertUrl() {
        return tradingCertUrl;
    }

    public String getTradingCertId() {
        return tradingCertId;
    }

    public String getRoadTransportUrl() {
        return roadTransportUrl;
    }

    public String getRoadTransportId() {
        return roadTransportId;
    }

    /**
     * Each text getter returns an empty string when its view was never bound, which is the case
     * for every field of the form that is not shown.
     */
    public String getCompanyName() {
        return companyNameInput != null ? companyNameInput.getText().toString() : "";
    }

    public String getCompanyAddress() {
        return companyAddressInput != null ? companyAddressInput.getText().toString() : "";
    }

    public String getOrgCode() {
        return orgCodeInput != null ? orgCodeInput.getText().toString() : "";
    }

    public String getRoadNumber() {
        return roadNumberInput != null ? roadNumberInput.getText().toString() : "";
    }

    public String getManagerStructure() {
        return managerStructureValue != null ? managerStructureValue.getText().toString() : "";
    }

    public String getManagerLine() {
        return managerLineValue != null ? managerLineValue.getText().toString() : "";
    }

    public String getDrivingLicenseUrl() {
        return drivingLicenseUrl;
    }

    public String getDrivingLicenseId() {
        return drivingLicenseId;
    }

    public String getQzxLicenseUrl() {
        return qzxLicenseUrl;
    }

    public String getQzxLicenseId() {
        return qzxLicenseId;
    }

    public String getTransportLicenseUrl() {
        return transportLicenseUrl;
    }

    public String getTransportLicenseId() {
        return transportLicenseId;
    }

    public String getCarPhotoUrl() {
        return carPhotoUrl;
    }

    public String getCarPhotoId() {
        return carPhotoId;
    }

    public String getPlateNumber() {
        return plateNumberValue != null ? plateNumberValue.getText().toString() : "";
    }

    public String getVehicleTypeText() {
        return vehicleTypeValue != null ? vehicleTypeValue.getText().toString() : "";
    }

    /**
     * The ternary returns vehicleLength either way, since the 0 branch also yields 0. The value is
     * -1 until a length is picked or filled in.
     */
    public double getVehicleLength() {
        return !(vehicleLength == 0) ? vehicleLength : 0;
    }

    /**
     * These two fall back to "0" rather than an empty string when the view is missing; an empty
     * input still returns an empty string.
     */
    public String getWeight() {
        return safeLoadInput != null ? safeLoadInput.getText().toString() : "0";
    }

    public String getVolume() {
        return volumeInput != null ? volumeInput.getText().toString() : "0";
    }

    public String getStructureText() {
        return structureValue != null ? structureValue.getText().toString() : "";
    }

    /**
     * The toggle flags are turned into 1 or 0 for the request.
     */
    public int getTwoDriving() {
        return twoDriving ? 1 : 0;
    }

    public int getCustomsSupervised() {
        return customsSupervised ? 1 : 0;
    }

    private boolean twoDriving = false;//双驾驶
    private boolean customsSupervised = false;//海关监管

    /**
     * Current selections: the type and length names start as "0" and are joined with a comma into
     * the vehicle type row, and the codes start at -1 until a picker result or fill data arrives.
     */
    public String vehicleTypeName = "0";    //车型
    public String vehicleLengthName = "0";    //车长
    public int vehicleTypeCode = -1;
    public double vehicleLength = -1;
    public int structureCode = -1;
    /**
     * Company main types, lengths and common lines. onActivityResult clears and refills these same
     * instances, but fillManagerInfo replaces them with the server's lists, so a reference taken
     * before that call no longer sees later changes.
     */
    public List<VehicleTypeList> vehicleTypeList = new ArrayList<>();
    public List<VehicleLengthList> vehicleLengthList = new ArrayList<>();
    public List<LongLinesList> longLinesList = new ArrayList<>();

    /**
     * Handler message codes; onDestroy removes exactly these three.
     */
    private static final int GET_VEHICLE_LICENSE = 1010;
    private static final int GET_CORP_BUSINESS_LICENCE = 1011;
    private static final int UPLOAD_MESSAGE_ERROR = 1017;

    /**
     * Request codes for the picker activities. The camera, album, plate and crop requests use the
     * literals 1003, 1004, 1005 and 1018 instead, and all codes must stay distinct because
     * onActivityResult dispatches on them.
     */
    private static final int requestCode_carInfoSelectCode = 1006;
    private static final int requestCode_vehicleAttributeSelectCode = 1007;
    private static final int requestCode_vehicleWithLenghtSelectCode = 1008;
    private static final int REQUEST_COMMONLINE = 1009;

    /**
     * Toggle images flip their flag and icon; selector rows launch a picker for a result; photo
     * rows set pendingType to a slot and open the photo dialog. Slots map as 3 driving licence, 4
     * transport permit, 5 vehicle photo, 6 business licence, 7 road transport permit and 8
     * compulsory insurance, the same mapping openCamera and showPhoto use.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_jianguan:
                if (customsSupervised) {
                    customsCheck.setImageResource(R.mipmap.unselected);
                    customsSupervised = false;
                } else {
                    customsSupervised = true;
                    customsCheck.setImageResource(R.mipmap.selected);
                }
                break;
            case R.id.img_shuangjia:
                if (twoDriving) {
                    twoDrivingCheck.setImageResource(R.mipmap.unselected);
                    twoDriving = false;
                } else {
                    twoDriving = true;
                    twoDrivingCheck.setImageResource(R.mipmap.selected);
                }
                break;
            case R.id.rl_identify: {//车长信息
                Intent intent = new Intent(getContext(), DriverCarInfoTypeAndLengthActivity.class);
                startActivityForResult(intent, requestCode_carInfoSelectCode);
            }
            break;
            // CarInfoTypeAndLengthActivity is opened with type 1 here and type 2 for the structure
            // row; each reply returns under its own request code and is parsed differently in
            // onActivityResult.
            case R.id.rl_manager_structure: {//主要车型
                Intent intent = new Intent(getContext(), CarInfoTypeAndLengthActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, requestCode_vehicleWithLenghtSelectCode);
            }
            break;
            case R.id.rl_manager_user_line: {//常跑线路
                Intent intent = new Intent(getContext(), CommonLineActivity.class);
                // The current cityList goes along with the request; the reply replaces it in
                // onActivityResult.
                intent.putExtra("cityList", cityList);
                startActivityForResult(intent, REQUEST_COMMONLINE);
            }
            break;
            case R.id.rl_name: {//车牌号
                Intent intent = new Intent(getContext(), PlateNumberInputActivity.class);
                startActivityForResult(intent, 1005);
            }
            break;
            case R.id.rl_structure: {//车属性
                Intent intent = new Intent(getContext(), CarInfoTypeAndLengthActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, requestCode_vehicleAttributeSelectCode);
            }
            break;
            case R.id.rl_take_certification_card: {//拍摄车辆照片
                pendingType = 5;
                showPhotoDialog();
            }
            break;
            case R.id.rl_take_drive_card: {//拍摄行驶证
                pendingType = 3;
                showPhotoDialog();
            }
            break;
            case R.id.rl_take_manager_transfer_card: {//拍摄道路运输许可证
                pendingType = 7;
                showPhotoDialog();
            }
            break;
            case R.id.rl_take_qzx_card: {//拍摄强制险
                pendingType = 8;
                showPhotoDialog();
            }
            break;
            case R.id.rl_take_trading_certificate: {//拍摄营业执照
                pendingType = 6;
                showPhotoDialog();
            }
            break;
            case R.id.rl_take_transfer_card: {//拍摄运输许可证
                pendingType = 4;
                showPhotoDialog();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Asked for together; the request is skipped only when all three are granted.
     */
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * requireNonNull throws if the fragment has no context; it is called from onCreateView, while
     * the fragment is attached.
     */
    private void requestPermissions() {
        if (!EasyPermissions.hasPermissions(Objects.requireNonNull(getContext()), permissions)) {
            EasyPermissions.requestPermissions(CarInfoFragment.this, "需要以下权限", 1000, permissions);
        }
    }

    @Override
    public void onCameraSelected() {
        openCamera();
    }

    @Override
    public void onAlbumSelected() {
        openGallery();
    }

    /**
     * Does nothing when external storage is not mounted. The file name is the current time in
     * milliseconds followed by a slot suffix, so a time of 12345 in slot 5 gives 12345car.jpg.
     * photoPath is stored before launching because the capture screen writes to the EXTRA_OUTPUT
     * location and the result branch reads the file from this field.
     */
    private void openCamera() {
        if (isSdCardMounted()) {
            File dir = new File(photoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A pendingType outside 3 to 8 leaves the name empty, so the output file resolves to
            // the directory path itself.
            String photoName = "";
            if (pendingType == 3) {
                photoName = System.currentTimeMillis() + "driving_license.jpg";
            } else if (pendingType == 4) {
                photoName = System.currentTimeMillis() + "transport_license.jpg";
            } else if (pendingType == 5) {
                photoName = System.currentTimeMillis() + "car.jpg";
            } else if (pendingType == 6) {
                photoName = System.currentTimeMillis() + "trading_certificate.jpg";
            } else if (pendingType == 7) {
                photoName = System.currentTimeMillis() + "road_transport_license.jpg";
            } else if (pendingType == 8) {
                photoName = System.currentTimeMillis() + "qzx_license.jpg";
            }

            File outputFile = new File(photoDir, photoName);
            photoPath = outputFile.getAbsolutePath();

            Intent intent;
            // From API 24 a file URI may not be passed to another app, so a FileProvider content
            // URI is built; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()), AuthorityUtil.getFileProviderAuthority(Objects.requireNonNull(getContext())), outputFile);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoUri = Uri.fromFile(outputFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The capture result returns as request code 1003.
            startActivityForResult(intent, 1003);
        }
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED, which means it is mounted with
     * read and write access.
     */
    public static boolean isSdCardMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens an image picker on the external images collection; the chosen item's content URI comes
     * back as request code 1004.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1004);
    }

    /**
     * Slot of the photo row last tapped, -1 before any tap. It must survive the trip to the
     * camera, album and crop screens, because showPhoto reads it only when the picture comes back.
     */
    private int pendingType = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {//摄像头
            // photoPath was set by openCamera just before the capture started.
            File photoFile = new File(photoPath);

            // A picture of 1,048,577 bytes or more is sent to ImageCropActivity with its path and
            // the showCompress flag; the crop result returns as 1018 and nothing is uploaded yet.
            if (AppUtils.getFileSize(photoFile) > 1024 * 1024) {
                ToastUtil.show("图片过大，请先进行裁剪!");
                startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", photoPath).putExtra("isShowCompress", showCompress), 1018);
                return;
            }
            showPhoto(photoPath);
        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {//相册
            try {
                // Resolves the picked content URI to a file path through the DATA column so it can
                // be size-checked and uploaded as a File. Any failure, such as a null cursor or a
                // missing column, falls into the catch, is logged and is reported with a toast.
                Uri photoUri = Objects.requireNonNull(data).getData();
                // Only the DATA column is requested; its value is used as the file path on disk.
                String[] proj = {MediaStore.Images.Media.DATA};

                Cursor managedCursor = Objects
                        .requireNonNull(getActivity()).getContentResolver()
                        .query(Objects.requireNonNull(photoUri), proj, null, null, null);
                Objects.requireNonNull(managedCursor);
                String photoPath;
                // The cursor is closed in finally even when reading the column throws; the outer
                // catch then logs the error and shows the read-failure toast.
                try {
                    int column_index = managedCursor.getColumnIndex(proj[0]);
                    managedCursor.moveToFirst();
                    photoPath = managedCursor.getString(column_index);
                } finally {
                    managedCursor.close();
                }

                // Same size gate as the camera branch, using the resolved file path.
                File photoFile = new File(photoPath);
                if (AppUtils.getFileSize(photoFile) > 1024 * 1024) {
                    ToastUtil.show("图片过大，请先进行裁剪!");
                    startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", photoPath).putExtra("isShowCompress", showCompress), 1018);
                    return;
                }
                showPhoto(photoPath);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("图片读取失败，请重试!");
            }
        } else if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {//拍照/相册图片剪切
            // The crop screen returns its output file path under head_path.
            if (data != null) {
                String photoPath = data.getStringExtra("head_path");
                File photoFile = new File(photoPath);
                Log.e(TAG, "CROP_PHOTO_REQUSET lenght:" + AppUtils.getFileSize(photoFile));
                // A cropped picture still over the limit is compressed instead of being sent to
                // cropping again, so this branch cannot loop.
                if (AppUtils.getFileSize(photoFile) > 1024 * 1024) {
                    compressAndShow(photoFile);
                    return;
                }
                showPhoto(photoPath);
            }
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // The plate picker returns its text under regname, shown as it is.
            if (data != null) {
                String plateNumber = data.getStringExtra("regname");
                plateNumberValue.setText(plateNumber);
            }
        } else if (requestCode == requestCode_carInfoSelectCode && resultCode == Activity.RESULT_OK) {// 车长车型
            // Type and length are each optional: a missing one keeps its previous name and code.
            // With nothing chosen before and only a type named Van returned, the row reads
            // "Van,0", because the length name still holds its initial "0".
            if (data != null) {
                GetVehicleTypeList.VehicleTypeList chooseCarTypeModel = (GetVehicleTypeList.VehicleTypeList) data.getSerializableExtra("chooseCarTypeModel");
                GetVehicleTypeList.VehicleLengthList chooseCarLengthModel = (GetVehicleTypeList.VehicleLengthList) data.getSerializableExtra("chooseCarLengthModel");
                if (chooseCarTypeModel != null) {
                    vehicleTypeName = chooseCarTypeModel.getName();
                    vehicleTypeCode = chooseCarTypeModel.getValue();
                }
                if (chooseCarLengthModel != null) {
                    vehicleLengthName = chooseCarLengthModel.getName();
                    vehicleLength = chooseCarLengthModel.getValue();
                }
                vehicleTypeValue.setText(vehicleTypeName + "," + vehicleLengthName);
            }
        } else if (requestCode == requestCode_vehicleAttributeSelectCode && resultCode == Activity.RESULT_OK) {//车属性
            if (data != null) {
                ArrayList<GetVehicleStructureList.Da> structureList = (ArrayList<GetVehicleStructureList.Da>) data.getSerializableExtra("chooseCarStructureList");
                if (structureList != null && structureList.size() > 0) {
                    String str = structureList.get(0).getName();
                    structureCode = structureList.get(0).getValue();
                    structureValue.setText(str);
                }
            }
        } else if (requestCode == requestCode_vehicleWithLenghtSelectCode && resultCode == Activity.RESULT_OK) {//主要车型
            // Builds both company lists and one display string in a single pass: type names first,
            // then each length value with a metre suffix, all followed by commas. For types Van
            // and Box and one length of 9.6 the builder holds "Van,Box,9.6米," before trimming.
            if (data != null) {
                ArrayList<GetVehicleTypeList.VehicleTypeList> chooseCarTypeModel = (ArrayList<GetVehicleTypeList.VehicleTypeList>) data.getSerializableExtra("chooseCarTypeModel");
                StringBuilder builder = new StringBuilder();
                // The list is cleared first, so each picker result replaces the earlier choice
                // instead of adding to it.
                vehicleTypeList.clear();
                for (GetVehicleTypeList.VehicleTypeList item : chooseCarTypeModel) {
                    if (item != null) {
                        builder.append(item.getName());
                        builder.append(",");
                        String typeName = item.getName();
                        int id = item.getValue();
                        // Each picker item is copied into the request-side type; its value goes to
                        // setType and its name to setName.
                        VehicleTypeList vehicle = new VehicleTypeList();
                        vehicle.setType(id);
                        vehicle.setName(typeName);
                        vehicleTypeList.add(vehicle);
                    }
                }

                ArrayList<GetVehicleTypeList.VehicleLengthList> chooseCarLengthModel = (ArrayList<GetVehicleTypeList.VehicleLengthList>) data.getSerializableExtra("chooseCarLengthModel");
                vehicleLengthList.clear();
                for (GetVehicleTypeList.VehicleLengthList item : chooseCarLengthModel) {
                    if (item != null) {
                        String name = item.getName();
                        double value = item.getValue();
                        VehicleLengthList lengthValue = new VehicleLengthList();
                        lengthValue.setName(name);
                        lengthValue.setLength(value);
                        vehicleLengthList.add(lengthValue);
                        // The display uses the numeric length here, while fillManagerInfo shows
                        // the length names.
                        builder.append(item.getValue());
                        builder.append("米");
                        builder.append(",");
                    }
                }
                // Drops the trailing comma, e.g. "Van,9.6米," becomes "Van,9.6米". If no item at all
                // was appended, the builder is empty and the text is set to "".
                String car = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
                managerStructureValue.setText(car);
            }
        } else if (requestCode == REQUEST_COMMONLINE && resultCode == Activity.RESULT_OK) { //常跑线路选择
            // The returned checkList replaces cityList and is turned into longLinesList, one entry
            // per map, reading the fromcity and tocity keys. An empty city ID becomes 0, so IDs
            // "12" and "" give from 12 and to 0, and a missing city leaves that side of the entry
            // unset. The commonlineid extra is read but its value is not kept.
            if (data != null) {
                data.getStringExtra("commonlineid");
                String nameStr = data.getStringExtra("commonlinename");
                cityList = (ArrayList<Map<String, CityBean>>) data
                        .getSerializableExtra("checkList");
                longLinesList.clear();
                for (int i = 0; i < cityList.size(); i++) {
                    Map<String, CityBean> mapData = cityList.get(i);
                    CityBean fromCity = mapData.get("fromcity");
                    CityBean toCity = mapData.get("tocity");
                    LongLinesList longLine = new LongLinesList();
                    if (fromCity != null) {
                        String cityName = fromCity.getName();
                        longLine.setFromCityName(cityName);
                        String cityId = fromCity.getId();
                        longLine.setFromCityId(TextUtils.isEmpty(cityId) ? 0 : Integer.parseInt(cityId));
                    }
                    if (toCity != null) {
                        String toCityName = toCity.getName();
                        longLine.setToCityName(toCityName);
                        String toCityId = toCity.getId();
                        longLine.setToCityId(TextUtils.isEmpty(toCityId) ? 0 : Integer.parseInt(toCityId));
                    }
                    longLinesList.add(longLine);
                }
                // The row shows the picker's own name string, not text built from longLinesList.
                managerLineValue.setText(nameStr);
            }
        }
    }

    /**
     * Camera output folder inside the public DCIM directory, computed once when the fragment is
     * constructed; openCamera creates it on demand.
     */
    private String photoDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
            + "/hdc";
    /**
     * Path of the pending camera file and its URI, set in openCamera; the 1003 branch reads the
     * path.
     */
    private String photoPath;
    private Uri photoUri;

    /**
     * Current common-line selection as maps from fromcity and tocity to CityBean; sent to
     * CommonLineActivity, replaced by its result and cleared in onDestroy.
     */
    private ArrayList<Map<String, CityBean>> cityList = new ArrayList<>();

    /**
     * For the slot in pendingType, hides the placeholder label and the error marker, previews the
     * local file with Glide and uploads it tagged with that slot's photo type code. The error
     * marker disappears as soon as a new picture is picked, before the upload result is known. A
     * pendingType outside 3 to 8 shows and uploads nothing.
     */
    private void showPhoto(String photoPath) {
        if (pendingType == 3) {//行驶证
            drivingBackLabel.setVisibility(GONE);
            drivingLicenseImage.setVisibility(VISIBLE);
            drivingErrorImage.setVisibility(GONE);
            Glide.with(CarInfoFragment.this).load(photoPath).into(drivingLicenseImage);
            // The bean carries only the path and the type code to doUpload, which picks the
            // storage fields and any recognition request from the code.
            final UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(photoPath);
            bean.setPhotoType(drivingLicenseType);
            uploadInBackground(bean);
        } else if (pendingType == 4) {//运输许可证
            transportBackLabel.setVisibility(GONE);
            transportImage.setVisibility(VISIBLE);
            transportErrorImage.setVisibility(GONE);
            Glide.with(CarInfoFragment.this).load(photoPath).into(transportImage);
            final UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(photoPath);
            bean.setPhotoType(transportLicenseType);
            uploadInBackground(bean);
        } else if (pendingType == 5) {//拍摄车辆
            certificationBackLabel.setVisibility(GONE);
            carPhotoImage.setVisibility(VISIBLE);
            carPhotoErrorImage.setVisibility(GONE);
            Glide.with(CarInfoFragment.this).load(photoPath).into(carPhotoImage);
            final UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(photoPath);
            bean.setPhotoType(carPhotoType);
            uploadInBackground(bean);
        } else if (pendingType == 6) {//营业执照
            tradingCertBackLabel.setVisibility(GONE);
            tradingCertImage.setVisibility(VISIBLE);
            tradingCertErrorImage.setVisibility(GONE);
            Glide.with(CarInfoFragment.this).load(photoPath).into(tradingCertImage);
            final UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(photoPath);
            bean.setPhotoType(tradingCertType);
            uploadInBackground(bean);
        } else if (pendingType == 7) {//道路运输许可证
            transferBackLabel.setVisibility(GONE);
            transferImage.setVisibility(VISIBLE);
            transferErrorImage.setVisibility(GONE);
            Glide.with(CarInfoFragment.this).load(photoPath).into(transferImage);
            final UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(photoPath);
            bean.setPhotoType(roadTransportType);
            uploadInBackground(bean);
        } else if (pendingType == 8) {//车辆强制险
            qzxBackLabel.setVisibility(GONE);
            qzxImage.setVisibility(VISIBLE);
            qzxErrorImage.setVisibility(GONE);
            Glide.with(CarInfoFragment.this).load(photoPath).into(qzxImage);
            final UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(photoPath);
            bean.setPhotoType(qzxLicenseType);
            uploadInBackground(bean);
        }
    }

    /**
     * Without a network an event string is posted on the default EventBus and a toast appears; no
     * upload starts and the loading dialog is not shown.
     */
    private void uploadInBackground(@NonNull final UploadPhotoBean bean) {

        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        // The dialog is shown on the calling thread and later hidden either by the success path or
        // by the error message in the handler.
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The upload runs on a new thread that prepares a Looper in doUpload, presumably for the
        // HTTP libraries' callbacks, and quits it once the request is sent.
        new Thread(() -> doUpload(bean)).start();
    }

    /**
     * Driving licence and insurance URL and ID, written from the upload callback and by
     * fillDriverInfo, and read by their getters.
     */
    private String drivingLicenseUrl;
    private String drivingLicenseId;
    private String qzxLicenseUrl;
    private String qzxLicenseId;
    /**
     * Runs on the worker thread. It posts a multipart form with userID and userType "0", the app
     * version code, the photo type code and the file. A 200 reply is parsed for imgurl and
     * photoID, the URL's query string is cut, and the pair is stored in the fields matching the
     * photo type. For the driving licence and business licence codes the cleaned URL is also sent
     * to a recognition endpoint whose result reaches the handler.
     */
    private void doUpload(@NonNull UploadPhotoBean bean) {
        // Looper.prepare may run only once per thread; every upload gets a fresh thread, so it
        // never runs twice here.
        Looper.prepare();
        Log.e(TAG, "bean:" + bean);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userID", "0");
        params.addBodyParameter("userType", "0");
        params.addBodyParameter("vc", String.valueOf(AppUtils.getVersionCode()));
        params.addBodyParameter("photoType", String.valueOf(bean.photoType));
        params.addBodyParameter("file", new File(bean.photoPath));
        new com.lidroid.xutils.HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_PHOTO_URL, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
                // Failures go through the handler, which cancels the dialog and toasts obj; when
                // the message text is empty the exception text is shown instead. Once onDestroy
                // has nulled the handler the failure is dropped.
                if (handler != null) {
                    Message message = new Message();
                    message.what = UPLOAD_MESSAGE_ERROR;
                    message.obj = TextUtils.isEmpty(msg) ? exception.toString() : msg;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            // Cancels the dialog only when it is showing; the success path calls it through
            // runOnUiThread.
            private void dismissProgressDialog() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                Log.e(TAG, "responseInfo:" + responseInfo);
                if (responseInfo != null) {
                    int status = responseInfo.statusCode;
                    Log.e(TAG, "responseInfo.statusCode:" + responseInfo.statusCode);
                    Log.e(TAG, "responseInfo.result:" + responseInfo.result);
                    // Only status 200 counts as success; the body is parsed as JSON and both
                    // imgurl and photoID may be missing, giving null.
                    if (status == 200) {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        String photoUrl = jsonObject.getString("imgurl");
                        String photoId = jsonObject.getString("photoID");
                        // Cuts the query string, so "a/b.jpg?x=1" becomes "a/b.jpg"; a null URL or
                        // one without "?" stays as it is.
                        if (photoUrl != null && photoUrl.contains("?")) {
                            photoUrl = photoUrl.substring(0, photoUrl.indexOf("?"));
                        }

                        // The cleaned URL becomes the ImagePath parameter of the recognition GET
                        // used by the two branches below.
                        AjaxParams ajaxParams = new AjaxParams();
                        ajaxParams.put("ImagePath", photoUrl);

                        // Branches compare the bean's type code with each type field; the codes
                        // are all distinct, so at most one branch runs.
                        if (bean.getPhotoType() == drivingLicenseType) {//行驶证
                            drivingLicenseUrl = photoUrl;
                            drivingLicenseId = photoId;
                            // The reply is JSON with a status field s: "1" parses the licence and
                            // posts it as GET_VEHICLE_LICENSE, "0" or "2" call onFailure with
                            // field m as the toast text, and any other value posts nothing.
                            new FinalHttp().get(ApiUrls.RECOGNIZE_VEHICLE_LICENSE_URL, ajaxParams, new AjaxCallBack() {
                                @Override
                                public void onSuccess(Object obj) {
                                    String objStr = (String) obj;
                                    parseResult(objStr);
                                }

                                @Override
                                public void onFailure(Throwable throwable, String strMsg) {
                                    if (handler != null) {
                                        Message message = new Message();
                                        message.what = UPLOAD_MESSAGE_ERROR;
                                        message.obj = strMsg;
                                        handler.sendMessage(message);
                                    }
                                }

                                public void parseResult(String objStr) {
                                    JSONObject jsonObject = JSONObject
                                            .parseObject(objStr);
                                    if ("1".equals(jsonObject.getString("s"))) {// 成功
                                        GetVehicleLicense getVehicleLicense = JsonUtil
                                                .parse(objStr,
                                                        GetVehicleLicense.class);
                                        if (handler != null) {
                                            Message message = new Message();
                                            message.what = GET_VEHICLE_LICENSE;
                                            message.obj = getVehicleLicense;
                                            handler.sendMessage(message);
                                        }
                                    } else if ("0".equals(jsonObject
                                            .getString("s"))
                                            || "2".equals(jsonObject
                                            .getString("s"))) {
                                        onFailure(new Exception(
                                                "network break exception"),
                                                jsonObject.getString("m"));
                                    }
                                }
                            });
                        } else if (bean.getPhotoType() == tradingCertType) {// 营业执照
                            tradingCertUrl = photoUrl;
                            tradingCertId = photoId;
                            // Same flow for the business licence, except that every status other
                            // than "1" counts as a failure and an empty message falls back to the
                            // throwable's text.
                            new FinalHttp().get(ApiUrls.RECOGNIZE_BUSINESS_LICENCE_URL, ajaxParams, new AjaxCallBack() {
                                @Override
                                public void onSuccess(Object obj) {
                                    String resultStr = (String) obj;
                                    parseResult(resultStr);
                                }

                                @Override
                                public void onFailure(Throwable throwable, String strMsg) {
                                    if (handler != null) {
                                        Message message = new Message();
                                        message.what = UPLOAD_MESSAGE_ERROR;
                                        message.obj = TextUtils.isEmpty(strMsg) ? throwable.toString() : strMsg;
                                        handler.sendMessage(message);
                                    }
                                }

                                public void parseResult(String objStr) {
                                    JSONObject jsonObject = JSONObject
                                            .parseObject(objStr);
                                    if ("1".equals(jsonObject.getString("s"))) {// 成功
                                        GetCorpBusinessLicence getCorpBusinessLicence = JsonUtil
                                                .parse(
                                                        objStr,
                                                        GetCorpBusinessLicence.class);
                                        if (handler != null) {
                                            Message message = new Message();
                                            message.what = GET_CORP_BUSINESS_LICENCE;
                                            message.obj = getCorpBusinessLicence;
                                            handler.sendMessage(message);
                                        }

                                    } else {
                                        onFailure(new Exception(
                                                "network break exception"),
                                                jsonObject.getString("m"));
                                    }
                                }
                            });
                        } else if (bean.getPhotoType() == transportLicenseType) {// 运输许可证
                            // The other four photo types only store their URL and ID; no
                            // recognition request follows.
                            transportLicenseUrl = photoUrl;
                            transportLicenseId = photoId;
                        } else if (bean.getPhotoType() == roadTransportType) {// 道路运输许可证
                            roadTransportUrl = photoUrl;
                            roadTransportId = photoId;
                        } else if (bean.getPhotoType() == carPhotoType) {// 车辆照片
                            carPhotoUrl = photoUrl;
                            carPhotoId = photoId;
                        } else if (bean.getPhotoType() == qzxLicenseType) {// 车辆强制险
                            qzxLicenseUrl = photoUrl;
                            qzxLicenseId = photoId;
                        }
                        // The dialog is dismissed right after storing, while any recognition
                        // request is still running; when the fragment is detached getActivity
                        // returns null and the dismissal is skipped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(this::dismissProgressDialog);
                        }
                    } else {
                        // A non-200 status and a null response both end in onFailure with the same
                        // upload-error message.
                        onFailure(new com.lidroid.xutils.exception.HttpException("network break exception"), "图片上传异常，请稍后重试!");
                    }
                } else {
                    onFailure(new com.lidroid.xutils.exception.HttpException("network break exception"), "图片上传异常，请稍后重试!");
                }
            }
        });
        // The Looper prepared above is quit once the request has been handed to the HTTP library;
        // Looper.loop is not entered in this method, so the worker thread ends when doUpload
        // returns.
        Looper.myLooper().quit();
    }

    /**
     * Created as a field, so it is bound to the Looper of the thread that constructs the fragment;
     * upload callbacks post here to reach the views. The error case cancels the dialog and toasts
     * obj cast to String. The two recognition cases copy the parsed plate number, or the company
     * name, address and organisation code, into whichever of those views exist.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int requestType = msg.what;
            switch (requestType) {

                case UPLOAD_MESSAGE_ERROR:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    ToastUtil.show((String) msg.obj);
                    break;
                case GET_VEHICLE_LICENSE: {
                    GetVehicleLicense carLicense = (GetVehicleLicense) msg.obj;
                    // The recognised plate number overwrites whatever was entered before,
                    // including a value chosen in the plate picker.
                    if (carLicense != null) {
                        GetVehicleLicense.Da da = carLicense.getDa();
                        if (da != null) {
                            if (plateNumberValue != null) {
                                plateNumberValue.setText(da.getVehicleNo());
                            }
                        }
                    }
                }
                break;
                case GET_CORP_BUSINESS_LICENCE: {
                    GetCorpBusinessLicence corpBusinessLicence = (GetCorpBusinessLicence) msg.obj;
                    // Recognised company fields overwrite the inputs; the permit number input is
                    // left as it is.
                    if (corpBusinessLicence != null) {
                        GetCorpBusinessLicence.Da companyInfo = corpBusinessLicence.getDa();
                        if (companyInfo != null) {
                            if (companyNameInput != null) {
                                companyNameInput.setText(companyInfo.getCorpName());
                            }
                            if (companyAddressInput != null) {
                                companyAddressInput.setText(companyInfo.getAddress());
                            }
                            if (orgCodeInput != null) {
                                orgCodeInput.setText(companyInfo.getOrgCode());
                            }
                        }
                    }
                }
                break;
            }
        }

    };

    /**
     * Passed to the crop screen as isShowCompress; nothing in this class sets it to true.
     */
    private boolean showCompress = false;

    /**
     * Stores the record and fills the personal form at once. The data fields are set in any case,
     * but views are updated only if they already exist, and nothing applies the record again when
     * the views are created later.
     */
    public void setDriverAuth(GetAuthenticateDriver driverAuth) {
        this.driverAuth = driverAuth;
        fillDriverInfo();
    }

    /**
     * Copies the vehicle record into the selection fields, the photo URL and ID pairs and the
     * views. imageArray lists type codes whose photos get the error marker shown; each image entry
     * with a non-empty path and one of the four personal codes sets that slot's URL, ID and
     * preview. Then the text rows and both toggles are set.
     */
    private void fillDriverInfo() {
        if (driverAuth != null && driverAuth.getDa() != null) {
            GetAuthenticateDriver.Vehicle vehicle = driverAuth.getDa().getVehicle();
            if (vehicle != null) {
                // vehicleLengthName is not updated here; the vehicle type row below is built from
                // the numeric length instead.
                vehicleLength = vehicle.getVehicleLength();
                vehicleTypeCode = vehicle.getVehicleType();
                vehicleTypeName = vehicle.getVehicleTypeName();
                structureCode = vehicle.getStructure();
                List<Integer> imageArray = vehicle.getImageArray();
                List<Image> imageList = vehicle.getImage();
                if (imageArray != null) {
                    for (Integer type : imageArray) {
                        if (type == drivingLicenseType) {
                            if (drivingErrorImage != null) {
                                drivingErrorImage.setVisibility(VISIBLE);
                            }
                        }
                        if (type == transportLicenseType) {
                            if (transportErrorImage != null) {
                                transportErrorImage.setVisibility(VISIBLE);
                            }
                        }
                        if (type == carPhotoType) {
                            if (carPhotoErrorImage != null) {
                                carPhotoErrorImage.setVisibility(VISIBLE);
                            }
                        }
                        if (type == qzxLicenseType) {
                            if (qzxErrorImage != null) {
                                qzxErrorImage.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
                if (imageList != null) {
                    for (Image imageModel : imageList) {
                        if (imageModel != null) {
                            int type = imageModel.getType();
                            String url = imageModel.getImagePath();
                            int id = imageModel.getId();
                            // The placeholder is hidden and the preview is loaded from the remote
                            // URL; a later entry with the same type overwrites an earlier one.
                            if (drivingLicenseType == type && !TextUtils.isEmpty(url)) {
                                drivingLicenseUrl = url;
                                drivingLicenseId = String.valueOf(id);
                                if (drivingLicenseImage != null) {
                                    drivingLicenseImage.setVisibility(VISIBLE);
                                    Glide.with(getActivity()).load(url).into(drivingLicenseImage);
                                }
                                if (drivingBackLabel != null) {
                                    drivingBackLabel.setVisibility(GONE);
                                }
                            }
                            if (transportLicenseType == type && !TextUtils.isEmpty(url)) {
                                transportLicenseUrl = url;
                                transportLicenseId = String.valueOf(id);
                                if (transportImage != null) {
                                    transportImage.setVisibility(VISIBLE);
                                    Glide.with(getActivity()).load(url).into(transportImage);
                                }
                                if (transportBackLabel != null) {
                                    transportBackLabel.setVisibility(GONE);
                                }
                            }
                            if (carPhotoType == type && !TextUtils.isEmpty(url)) {
                                carPhotoUrl = url;
                                carPhotoId = String.valueOf(id);
                                if (carPhotoImage != null) {
                                    carPhotoImage.setVisibility(VISIBLE);
                                    Glide.with(getActivity()).load(url).into(carPhotoImage);
                                }
                                if (certificationBackLabel != null) {
                                    certificationBackLabel.setVisibility(GONE);
                                }
                            }
                            if (qzxLicenseType == type && !TextUtils.isEmpty(url)) {
                                qzxLicenseUrl = url;
                                qzxLicenseId = String.valueOf(id);
                                if (qzxImage != null) {
                                    qzxImage.setVisibility(VISIBLE);
                                    Glide.with(getActivity()).load(url).into(qzxImage);
                                }
                                if (qzxBackLabel != null) {
                                    qzxBackLabel.setVisibility(GONE);
                                }
                            }
                        }
                    }
                }
                if (plateNumberValue != null) {
                    plateNumberValue.setText(vehicle.getVehicleNo());
                }
                if (vehicleTypeValue != null) {
                    // The row joins the type name and the numeric length with a metre suffix, so
                    // name Van and length 9.6 give "Van,9.6米".
                    vehicleTypeValue.setText(vehicle.getVehicleTypeName()
                            + "," + vehicle.getVehicleLength() + "米");
                }
                if (safeLoadInput != null) {
                    // Appending an empty string turns the numeric weight and volume into text.
                    safeLoadInput.setText(vehicle.getWeight() + "");
                }
                if (volumeInput != null) {
                    volumeInput.setText(vehicle.getVolume() + "");
                }
                if (structureValue != null) {
                    structureValue.setText(vehicle.getStructureStr());
                }
                // A value other than 1 or 0 leaves the toggle flag and icon unchanged. The
                // two-driving icon is loaded through Glide while the customs icon is set directly;
                // both use the same two resources.
                if (vehicle.getIsTwoDriving() == 1) {
                    twoDriving = true;
                    if (twoDrivingCheck != null) {
                        Glide.with(getActivity()).load(R.mipmap.selected).into(twoDrivingCheck);
                    }
                } else if (vehicle.getIsTwoDriving() == 0) {
                    twoDriving = false;
                    if (twoDrivingCheck != null) {
                        Glide.with(getActivity()).load(R.mipmap.unselected).into(twoDrivingCheck);
                    }
                }
                if (vehicle.getIsCustomsSupervision() == 1) {
                    customsSupervised = true;
                    if (customsCheck != null) {
                        customsCheck.setImageResource(R.mipmap.selected);
                    }
                } else if (vehicle.getIsCustomsSupervision() == 0) {
                    customsSupervised = false;
                    if (customsCheck != null) {
                        customsCheck.setImageResource(R.mipmap.unselected);
                    }
                }
            }
        }
    }

    /**
     * Stores the company record and fills the company form at once, with the same rule as
     * setDriverAuth: views that do not exist yet are skipped and are not filled later.
     */
    public void setManagerAuth(GetAuthenticateManager managerAuth) {
        this.managerAuth = managerAuth;
        fillManagerInfo();
    }

    /**
     * Same pattern as fillDriverInfo for the company record and its two photo codes; afterwards it
     * replaces the three company lists, builds the main vehicle type text from type and length
     * names, and sets the line, name, address, code and permit rows.
     */
    private void fillManagerInfo() {
        if (managerAuth != null && managerAuth.getDa() != null) {
            GetAuthenticateManager.Corp corp = managerAuth.getDa().getCorp();
            if (corp != null) {
                List<Image> imageList = corp.getImage();
                List<Integer> imageArray = corp.getImageArray();
                if (imageArray != null) {
                    for (Integer imageType : imageArray) {
                        // Marks the business licence or road transport permit photo with the error
                        // marker when its code is listed in imageArray.
                        if (imageType == tradingCertType) {
                            if (tradingCertErrorImage != null) {
                                tradingCertErrorImage.setVisibility(VISIBLE);
                            }
                        }
                        if (imageType == roadTransportType) {
                            if (transferErrorImage != null) {
                                transferErrorImage.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
                if (imageList != null) {
                    for (Image image : imageList) {
                        if (image != null) {
                            int type = image.getType();
                            String url = image.getImagePath();
                            int id = image.getId();
                            // Only entries with a non-empty path count; the URL is kept as
                            // received, including any query string.
                            if (tradingCertType == type && !TextUtils.isEmpty(url)) {
                                tradingCertUrl = url;
                                tradingCertId = String.valueOf(id);
                                if (tradingCertImage != null) {
                                    tradingCertImage.setVisibility(VISIBLE);
                                    Glide.with(getActivity()).load(url).into(tradingCertImage);
                                }
                                if (tradingCertBackLabel != null) {
                                    tradingCertBackLabel.setVisibility(GONE);
                                }
                            }
                            if (roadTransportType == type && !TextUtils.isEmpty(url)) {
                                roadTransportUrl = url;
                                roadTransportId = String.valueOf(id);
                                if (transferImage != null) {
                                    transferImage.setVisibility(VISIBLE);
                                    Glide.with(getActivity()).load(url).into(transferImage);
                                }
                                if (transferBackLabel != null) {
                                    transferBackLabel.setVisibility(GONE);
                                }
                            }

                        }
                    }
                }

                // These lists are replaced by the server's instances, or by empty lists when the
                // server sends none, so the later clear() calls stay safe.
                vehicleTypeList = corp.getVehicleTypeList() != null ? corp.getVehicleTypeList() : new ArrayList<>();
                vehicleLengthList = corp.getVehicleLengthList() != null ? corp.getVehicleLengthList() : new ArrayList<>();
                longLinesList = corp.getLongLinesList() != null ? corp.getLongLinesList() : new ArrayList<>();
                // For types Van and Box and a length named 9.6米 the builder holds "Van,Box,9.6米,"
                // and the shown text drops the last comma.
                StringBuilder builder = new StringBuilder();
                if (vehicleTypeList != null) {
                    for (VehicleTypeList item : vehicleTypeList) {
                        if (item != null) {
                            builder.append(item.getName());
                            builder.append(",");
                        }
                    }
                }
                if (vehicleLengthList != null) {
                    for (VehicleLengthList item : vehicleLengthList) {
                        if (item != null) {
                            builder.append(item.getName());
                            builder.append(",");
                        }
                    }
                }
                // A length above 1 means at least one real name was appended; with no items, or
                // one item with an empty name leaving a lone comma, the row keeps its previous
                // text.
                if (builder.length() > 1) {
                    String text = builder.substring(0, builder.length() - 1);
                    if (managerStructureValue != null) {
                        managerStructureValue.setText(text);
                    }
                }
                // The line row shows the server's longLines string; cityList is not rebuilt from
                // the record, so CommonLineActivity is still given the earlier selection.
                if (managerLineValue != null) {
                    managerLineValue.setText(corp.getLongLines());
                }
                if (companyNameInput != null) {
                    companyNameInput.setText(corp.getCorpName());
                }
                if (companyAddressInput != null) {
                    companyAddressInput.setText(corp.getAddress());
                }
                if (orgCodeInput != null) {
                    orgCodeInput.setText(corp.getOrgCode());
                }
                if (roadNumberInput != null) {
                    roadNumberInput.setText(corp.getRoadTransportNumber());
                }
            }
        }
    }

    /**
     * Compresses the file into the cache compress directory and, on success, passes the new file's
     * path to showPhoto, which previews and uploads it under the current pendingType. The
     * ignoreBy, target directory and listener settings must come before launch, which starts the
     * work.
     */
    private void compressAndShow(File photoFile) {
        String targetDir = CachePaths.getCompressDir();
        ImageCompressor.with(getContext())
                .load(photoFile)                        // 传入要压缩的图片
                .ignoreBy(1024)
                .setTargetDir(targetDir)                     // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() {                    //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e(TAG, "CarInfoFragment CompressWithLuban onSuccess file:" + file);
                        Log.e(TAG, "CarInfoFragment CompressWithLuban onSuccess file getAbsolutePath:" + (file != null ? file.getAbsolutePath() : "null"));
                        Log.e(TAG, "CarInfoFragment CompressWithLuban onSuccess file getName:" + (file != null ? file.getName() : "null"));
                        Log.e(TAG, "CarInfoFragment CompressWithLuban onSuccess file length:" + (file != null ? file.length() : "0"));
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (file == null) {
                            // With no result file, nothing is previewed or uploaded.
                            return;
                        }
                        showPhoto(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only a log entry is written: the picture is neither shown nor
                        // uploaded and no toast appears.
                        Log.e(TAG, "CarInfoFragment CompressWithLuban onError Throwable:" + e);
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }
}
