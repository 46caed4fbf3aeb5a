package com.beldalin.gps.util;

import com.beldalin.gps.bean.CarModel;

import java.util.ArrayList;

/**
 * Choices for CarModelDialog: vehicle types and vehicle lengths (in metres). type is the dialog
 * type: 2 is a search filter, whose lists start with "不限" (id "0", no limit); 1 is the driver's
 * own vehicle, which has no "不限".
 */
public class PickerData {

    private static final String[] CAR_TYPES = {"平板", "高栏", "厢式", "集装箱", "自卸", "冷藏",
            "保温", "高低板", "面包车", "棉被车", "爬梯车", "飞翼车", "危险品"};
    private static final String[] CAR_LENGTHS = {"1.8", "2.7", "3.8", "4.2", "5", "6.2", "6.8",
            "7.7", "8.2", "8.7", "9.6", "11.7", "12.5", "13", "15", "16", "17.5"};

    /** Vehicle types; the id of each is its 1-based place in the list. */
    public static ArrayList<CarModel> getCarTypes(int type) {
        ArrayList<CarModel> list = new ArrayList<CarModel>();
        if (type == 2) {
            list.add(new CarModel("0", "不限"));
        }
        for (int i = 0; i < CAR_TYPES.length; i++) {
            list.add(new CarModel(String.valueOf(i + 1), CAR_TYPES[i]));
        }
        return list;
    }

    public static ArrayList<String> getCarLengths(int type) {
        ArrayList<String> list = new ArrayList<String>();
        if (type == 2) {
            list.add("不限");
        }
        for (String length : CAR_LENGTHS) {
            list.add(length);
        }
        return list;
    }
}
