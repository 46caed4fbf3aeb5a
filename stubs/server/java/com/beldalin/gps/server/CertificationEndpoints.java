// Stand-in for the app's backend: the certification endpoints (photo upload, the three document
// recognitions, the driver's and manager's authentication data and its submit).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An upload is kept in "photos" (photoID, photoType, imgurl, sha1 of its bytes, dID), its bytes in "pics"
 * under the name its imgurl ends in, served at that imgurl (/photos/<photoID>.jpg). Recognition
 * looks the photo up by its imgurl and answers with the fields of the row of "documents" whose sha1
 * and kind ("idcard", "vehiclelicense", "businesslicence") match it. The authentication data is kept
 * in "authentications" per dID and role, built from the driver row until one is submitted; a captain's
 * company is his Corp in "captains", which his profile reads too.
 */
public class CertificationEndpoints {
    static final String PHOTO_URL = "http://photoup.freight.example:85/photos/";

    static void register(BackendServer server) {
        server.on("/home/appupload", CertificationEndpoints::upload);
        server.on("/photos", CommunityEndpoints::picture);
        server.on("/AppV3/GetIdCard", (req, store) -> recognize(req, store, "idcard"));
        server.on("/AppV3/GetVehicleLicense", (req, store) -> recognize(req, store, "vehiclelicense"));
        server.on("/AppV3/GetCorpBusinessLicence", (req, store) -> recognize(req, store, "businesslicence"));
        server.on("/AppV3/GetAuthenticateDriver", (req, store) -> getAuthentication(req, store, "driver"));
        server.on("/AppV3/GetAuthenticateManager", (req, store) -> getAuthentication(req, store, "manager"));
        server.on("/AppV3/AuthenticateDriver", (req, store) -> authenticate(req, store, "driver"));
        server.on("/AppV3/AuthenticateManager", (req, store) -> authenticate(req, store, "manager"));
        server.on("/AppV3/GetVehicleTypeList", CertificationEndpoints::vehicleTypes);
        server.on("/AppV3/GetVehicleStructureList", (req, store) -> options(store, "vehicleStructures"));
    }

    /** Multipart: photoType and the file part "file". Replies imgurl (with a version query) and photoID. */
    static Object upload(Request req, Store store) {
        // The app sends the picture as "file" or, from the browser's bridge, as "picStream".
        Request.Part file = req.file("file") != null ? req.file("file") : req.file("picStream");
        if (file == null || file.data.length == 0) {
            JSONObject refused = LogonEndpoints.reply(0, "图片不能为空");
            refused.put("status", 0);
            return refused;
        }
        JSONArray photos = store.list("photos");
        int id = 1;
        for (Object o : photos) {
            id = Math.max(id, ((JSONObject) o).getIntValue("photoID") + 1);
        }
        JSONObject photo = new JSONObject();
        photo.put("photoID", String.valueOf(id));
        photo.put("photoType", req.param("photoType", ""));
        photo.put("imgurl", PHOTO_URL + id + ".jpg");
        photo.put("sha1", sha1(file.data));
        photo.put("size", file.data.length);
        photos.add(photo);
        CommunityEndpoints.keepPicture(store, id + ".jpg", file.data);
        JSONObject result = LogonEndpoints.reply(1, "上传成功");
        result.put("status", 1);
        result.put("imgurl", photo.getString("imgurl"));
        result.put("photoID", String.valueOf(id));
        return result;
    }

    /** GET ImagePath: the uploaded photo's document of that kind, its fields in da; s=0 with m otherwise. */
    static Object recognize(Request req, Store store, String kind) {
        JSONObject photo = store.find("photos", "imgurl", req.param("ImagePath", ""));
        if (photo == null) {
            return LogonEndpoints.reply(0, "图片不存在，请重新上传");
        }
        for (Object o : store.list("documents")) {
            JSONObject doc = (JSONObject) o;
            if (kind.equals(doc.getString("kind")) && photo.getString("sha1").equals(doc.getString("sha1"))) {
                JSONObject result = LogonEndpoints.reply(1, "识别成功");
                result.put("da", doc.getJSONObject("fields"));
                return result;
            }
        }
        return LogonEndpoints.reply(0, "未能识别证件信息，请重新拍摄");
    }

    static Object getAuthentication(Request req, Store store, String role) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", authentication(store, driver, role));
        return result;
    }

    /** The stored authentication of that role, or one built from the driver row (nothing certified yet). */
    private static JSONObject authentication(Store store, JSONObject driver, String role) {
        for (Object o : store.list("authentications")) {
            JSONObject a = (JSONObject) o;
            if (driver.getString("dID").equals(a.getString("dID")) && role.equals(a.getString("role"))) {
                return a.getJSONObject("da");
            }
        }
        JSONObject person = new JSONObject();
        person.put("driver".equals(role) ? "DriverName" : "UserName", driver.getString("rNam"));
        person.put("IdCard", "");
        person.put("IdentityStatus", 0);
        person.put("Image", new JSONArray());
        person.put("ImageArray", new JSONArray());
        JSONObject da = new JSONObject();
        if ("driver".equals(role)) {
            JSONObject vehicle = new JSONObject();
            vehicle.put("VehicleNo", driver.getString("vNa"));
            vehicle.put("VehicleType", driver.getIntValue("vTp"));
            vehicle.put("VehicleTypeName", driver.getString("vtpStr"));
            vehicle.put("VehicleLength", driver.getDoubleValue("vLn") / 1000);
            vehicle.put("IsTwoDriving", driver.getIntValue("isdd"));
            vehicle.put("IsCustomsSupervision", driver.getIntValue("iscs"));
            vehicle.put("Image", new JSONArray());
            vehicle.put("ImageArray", new JSONArray());
            da.put("Driver", person);
            da.put("Vehicle", vehicle);
        } else {
            // A captain's company is his one record in "captains" (the profile reads it, a submit changes it).
            JSONObject captain = store.data().getJSONObject("captains").getJSONObject(driver.getString("dID"));
            JSONObject corp;
            if (captain != null) {
                corp = captain.getJSONObject("Corp");
            } else {
                corp = new JSONObject();
                corp.put("CorpName", driver.getString("orgN"));
                corp.put("VehicleTypeList", new JSONArray());
                corp.put("VehicleLengthList", new JSONArray());
                corp.put("LongLinesList", new JSONArray());
                corp.put("Image", new JSONArray());
                corp.put("ImageArray", new JSONArray());
            }
            da.put("User", person);
            da.put("Corp", corp);
        }
        return da;
    }

    /**
     * The submit: name, ID number and an uploaded ID card photo are required; every *PhotoId names
     * an uploaded photo, filed under the person (ID card, driving licence, certificate) or else under
     * the vehicle or company. The data is stored with IdentityStatus 1 (under review), the type and
     * structure names looked up from their codes, the company's main type and length lists as sent.
     */
    static Object authenticate(Request req, Store store, String role) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return LogonEndpoints.reply(2, "登录已失效，请重新登录");
        }
        if (req.param("DriverName", "").trim().isEmpty() || !req.param("IdCard", "").matches("\\d{17}[\\dxX]")) {
            return LogonEndpoints.reply(0, "请填写正确的姓名和身份证号");
        }
        JSONArray images = new JSONArray();
        JSONArray otherImages = new JSONArray();
        for (String key : req.params().keySet()) {
            String id = req.param(key);
            if (!key.endsWith("PhotoId") || "-1".equals(id) || id.isEmpty()) {
                continue;
            }
            JSONObject photo = store.find("photos", "photoID", id);
            if (photo == null) {
                return LogonEndpoints.reply(0, "照片不存在，请重新上传");
            }
            JSONObject image = new JSONObject();
            image.put("Id", photo.getIntValue("photoID"));
            image.put("Type", photo.getIntValue("photoType"));
            image.put("ImagePath", photo.getString("imgurl"));
            (key.matches("IdCard.*|DriverLicense.*|Certification.*") ? images : otherImages).add(image);
        }
        if (store.find("photos", "photoID", req.param("IdCardPhotoId", "-1")) == null) {
            return LogonEndpoints.reply(0, "请上传身份证照片");
        }
        JSONObject da = authentication(store, driver, role);
        JSONObject person = da.getJSONObject("driver".equals(role) ? "Driver" : "User");
        person.put("driver".equals(role) ? "DriverName" : "UserName", req.param("DriverName"));
        person.put("IdCard", req.param("IdCard"));
        person.put("IdentityStatus", 1);
        person.put("Image", images);
        JSONObject other = da.getJSONObject("driver".equals(role) ? "Vehicle" : "Corp");
        other.put("Image", otherImages);
        for (String key : new String[]{"VehicleNo", "VehicleType", "VehicleLength", "Weight", "Volume", "Structure",
                "IsTwoDriving", "IsCustomsSupervision", "CorpName", "Address", "OrgCode", "RoadTransportNumber", "LongLines"}) {
            if (req.param(key) != null) {
                other.put(key, req.param(key));
            }
        }
        for (String key : new String[]{"VehicleTypeList", "VehicleLengthList"}) {
            if (req.param(key) != null) {
                other.put(key, JSON.parseArray(req.param(key)));
            }
        }
        if (req.param("VehicleType") != null) {
            JSONObject type = store.find("vehicleTypes", "Value", req.param("VehicleType"));
            other.put("VehicleTypeName", type == null ? "" : type.getString("Name"));
            JSONObject structure = store.find("vehicleStructures", "Value", req.param("Structure"));
            other.put("StructureStr", structure == null ? "" : structure.getString("Name"));
        }
        store.list("authentications").removeIf(o -> driver.getString("dID").equals(((JSONObject) o).getString("dID"))
                && role.equals(((JSONObject) o).getString("role")));
        JSONObject row = new JSONObject();
        row.put("dID", driver.getString("dID"));
        row.put("role", role);
        row.put("da", da);
        store.list("authentications").add(row);
        return LogonEndpoints.reply(1, "提交成功");
    }

    /** The vehicle type and length options of the store, as {Name, Value} rows. */
    static Object vehicleTypes(Request req, Store store) {
        JSONObject da = new JSONObject();
        da.put("VehicleTypeList", store.list("vehicleTypes"));
        da.put("VehicleLengthList", store.list("vehicleLengths"));
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", da);
        return result;
    }

    static Object options(Store store, String key) {
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", store.list(key));
        return result;
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
